package com.lanrobex.office.word.layout.element;

/**
 * Walks the children of a container. peek() and next() both make the child they return the
 * current one, whose start (relative to the container) getOffset() gives.
 */
public class ElementIterator {
	protected final LayoutElement container;
	/** Index of the child peek() returns. */
	protected int index;
	/** Start of the child at index. */
	protected int nextOffset;
	/** Start of the current child. */
	protected int offset;

	public ElementIterator(LayoutElement container, int index, int nextOffset) {
		this.container = container;
		this.index = index;
		this.nextOffset = nextOffset;
		this.offset = nextOffset;
	}

	public boolean hasNext() {
		return index < container.children.size();
	}

	public LayoutElement peek() {
		offset = nextOffset;
		return container.children.get(index);
	}

	public LayoutElement next() {
		LayoutElement element = peek();
		nextOffset += element.length;
		index++;
		return element;
	}

	public int nextIndex() {
		return index;
	}

	public int getOffset() {
		return offset;
	}

	/** Passes a child's change in size on to the container. */
	public void adjustSize(int dw, int dh) {
		container.adjustSize(dw, dh);
	}

	public ElementIterator duplicate() {
		ElementIterator copy = new ElementIterator(container, index, nextOffset);
		copy.offset = offset;
		return copy;
	}
}
