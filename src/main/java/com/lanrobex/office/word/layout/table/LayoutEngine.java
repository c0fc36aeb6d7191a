package com.lanrobex.office.word.layout.table;

import com.lanrobex.office.word.layout.element.ElementIterator;
import com.lanrobex.office.word.layout.geometry.TextRange;
import com.lanrobex.office.word.model.TextDocument;

import java.lang.ref.WeakReference;

/**
 * Lays out the elements of a TableModel. The model is held weakly: its owner (DocumentLayout)
 * keeps it, and a layout running for a dropped document finds none.
 */
public abstract class LayoutEngine {
	protected WeakReference<TableModel> modelRef = new WeakReference<>(null);
	/** Set by layout() when it changed the size or lines of anything. */
	protected boolean layoutChanged;

	public void setModel(TableModel model) {
		modelRef = new WeakReference<>(model);
	}

	public TextDocument getDocument() {
		return modelRef.get().document;
	}

	/** The start of the top-level paragraph or table that holds offset. */
	protected int findBlockStart(int offset) {
		ElementIterator iterator = modelRef.get().rootElement.iterator(offset);
		iterator.peek();
		return iterator.getOffset();
	}

	/** Asks a running layout() to stop. */
	public abstract void cancel();

	/**
	 * Lays out the blocks from startOffset on, until the range from localStart to localEnd is laid
	 * out, and returns the range laid out.
	 */
	public abstract TextRange layout(int startOffset, int localStart, int localEnd);
}
