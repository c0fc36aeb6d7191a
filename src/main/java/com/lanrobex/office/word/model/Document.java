package com.lanrobex.office.word.model;

import com.lanrobex.office.word.model.props.ListLevel;
import com.lanrobex.office.word.model.props.NumberingEntry;
import com.lanrobex.office.word.model.props.PropertyMap;
import com.lanrobex.office.word.style.StyleEntry;
import com.lanrobex.office.word.style.StyleSheet;

/**
 * What the formatters read of a document: its fonts, list definitions and style list. A view over
 * the imported DocumentStore.
 */
public class Document {

	private final DocumentStore store;
	private StyleSheet styleSheet;

	public Document(DocumentStore store) {
		this.store = store;
	}

	public DocumentStore getStore() {
		return store;
	}

	/** Null for an unknown id. */
	public String getFontName(int fontId) {
		return store.getFontName(fontId);
	}

	/** The id of the named font, added when new. */
	public int getFontId(String name) {
		return store.getFontId(name);
	}

	/** The list props a paragraph's 209 names, or null. */
	public PropertyMap getListDefinition(int listId) {
		return store.getListProps(listId);
	}

	/**
	 * The list level a paragraph's effective props (209 list, 210 level) name and its indents, or
	 * null when the paragraph is not in a list. The paragraph's own indents (202, 207) win over
	 * the level's.
	 */
	public NumberingEntry getNumberingEntry(PropertyMap paragraphProps) {
		PropertyMap list = getListDefinition(paragraphProps.getInt(209, -1));
		if (list == null)
			return null;
		ListLevel level = new ListLevel(store.getListProps(list.getInt(801, -1)), paragraphProps.getInt(210, 0));
		return new NumberingEntry(level, paragraphProps.getInt(202, level.getLeftIndent()),
				paragraphProps.getInt(207, level.getFirstLineIndent()));
	}

	/**
	 * The store's styles, at the same indexes, found by name. The store's defaults are the
	 * list's default props when it has any.
	 */
	public StyleSheet getStyleSheet() {
		if (styleSheet == null) {
			StyleSheet sheet = new StyleSheet();
			final int end = store.getStyleCount();
			for (int i = 0; i < end; ++i)
				sheet.addStyle(store.getStyle(i));
			if (store.getDefaultParagraphProps().size() > 0)
				sheet.setParagraphProps(store.getDefaultParagraphProps());
			if (store.getDefaultRunProps().size() > 0)
				sheet.setRunProps(store.getDefaultRunProps());
			styleSheet = sheet;
		}
		return styleSheet;
	}

	/** Adds a style to the store and to the style list; returns its index. */
	public int addStyle(StyleEntry style) {
		getStyleSheet().addStyle(style);
		return store.addStyle(style);
	}
}
