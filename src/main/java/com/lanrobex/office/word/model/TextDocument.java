package com.lanrobex.office.word.model;

import com.lanrobex.office.word.model.properties.PropertyType;
import com.lanrobex.office.word.model.props.PropertyMap;

import java.util.ArrayList;

/**
 * What the layout reads of a document: the body's text with the props by offset, table depth and
 * run lengths. A view over the imported DocumentStore.
 */
public class TextDocument {
	private final DocumentStore store;
	private final DocumentStore.TextPart part;
	private final Document document;

	public TextDocument(DocumentStore store) {
		this.store = store;
		this.part = store.getMainSink();
		this.document = new Document(store);
	}

	/** The same model's fonts, list definitions and style list. */
	public Document getDocument() {
		return document;
	}

	public int getLength() {
		return part.length();
	}

	public String getText(int start, int end) {
		return part.getText(start, end);
	}

	public char charAt(int offset) {
		return part.charAt(offset);
	}

	/**
	 * The props of the given type at offset. Runs and paragraphs give their props with what their
	 * styles and the defaults add; a table gives the props of the row at tableDepth that holds
	 * offset, found at the row's end mark.
	 */
	public PropertyMap getProperties(int offset, int tableDepth, PropertyType type) {
		switch (type) {
		case characterProperties:
			return store.getEffectiveRunProps(part, offset);
		case paragraphProperties:
			return store.getEffectiveParagraphProps(part, offset);
		default:
			ArrayList<DocumentStore.Span> paragraphs = part.getParagraphs();
			for (int i = part.findParagraph(offset); i >= 0 && i < paragraphs.size(); i++) {
				int start = paragraphs.get(i).start;
				if (part.getTableDepth(start) == tableDepth && part.getRowProps(start) != null) {
					return part.getRowProps(start);
				}
			}
			return null;
		}
	}

	public int getTableDepth(int offset) {
		return part.getTableDepth(offset);
	}

	/** From offset to the end of the run or paragraph that holds it. */
	public int getRunLength(int offset, PropertyType type) {
		ArrayList<DocumentStore.Span> spans = type == PropertyType.characterProperties ? part.getRuns() : part.getParagraphs();
		return spans.get(DocumentStore.TextPart.find(spans, offset)).end - offset;
	}

	/** The index within its row of the cell at tableDepth that holds offset. */
	public int getCellIndex(int offset, int tableDepth) {
		ArrayList<DocumentStore.Span> paragraphs = part.getParagraphs();
		int index = 0;
		for (int i = part.findParagraph(offset) - 1; i >= 0; i--) {
			DocumentStore.Span paragraph = paragraphs.get(i);
			int depth = part.getTableDepth(paragraph.start);
			if (depth < tableDepth || depth == tableDepth && isRowEnd(paragraph.start)) {
				break;
			}
			if (depth == tableDepth && part.charAt(paragraph.end - 1) == DocumentStore.CELL_END) {
				index++;
			}
		}
		return index;
	}

	/** True when the paragraph at offset is a table row's end mark. */
	public boolean isRowEnd(int offset) {
		return part.getRowProps(offset) != null;
	}

	/** The codes of the innermost field whose result holds offset, or null. */
	public PropertyMap getFieldCodes(int offset) {
		PropertyMap codes = null;
		for (DocumentStore.Span field : part.getFields()) {
			if (field.start <= offset && offset < field.end) {
				codes = field.props;
			}
		}
		return codes;
	}
}
