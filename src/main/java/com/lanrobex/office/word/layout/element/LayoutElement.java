package com.lanrobex.office.word.layout.element;

import java.util.ArrayList;

/**
 * A block of the laid-out document: the document itself, a paragraph, a table or a cell. It covers
 * length characters; a container's length is the sum of its children's, which follow each other in
 * document order. Sizes are in pixels; children of a plain container are stacked vertically.
 */
public class LayoutElement {
	protected final ArrayList<LayoutElement> children = new ArrayList<>();
	protected int length;
	protected int width;
	protected int height;

	public void add(LayoutElement child) {
		children.add(child);
		length += child.length;
	}

	public int getChildCount() {
		return children.size();
	}

	public LayoutElement getChild(int index) {
		return children.get(index);
	}

	public int getLength() {
		return length;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * A child changed size by dw, dh. Children are stacked, so only the height takes the change;
	 * the width is the width the container was laid out at.
	 */
	public void adjustSize(int dw, int dh) {
		height += dh;
	}

	/**
	 * An iterator over the children whose next element is the child holding offset (relative to
	 * this element's start); at or past the end it has no next element.
	 */
	public ElementIterator iterator(int offset) {
		int index = 0;
		int start = 0;
		while (index < children.size() && start + children.get(index).length <= offset) {
			start += children.get(index).length;
			index++;
		}
		return new ElementIterator(this, index, start);
	}
}
