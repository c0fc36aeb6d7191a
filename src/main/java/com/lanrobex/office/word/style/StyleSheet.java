/*
 * Holds a document's styles as a name-keyed list and remembers, per style type, the default style
 * and its index as styles are added or read back. It also owns the document-wide fallback
 * paragraph and run property maps, which initDefaultProps fills where absent and writeExternal
 * writes after the list. Lookups by index return null for entries of the wrong kind. The
 * default-style fields stay null, with index -1, until a matching default style is registered.
 */
package com.lanrobex.office.word.style;

import com.lanrobex.office.util.NamedItemList;
import com.lanrobex.office.word.model.Document;
import com.lanrobex.office.word.model.props.CharacterProps;
import com.lanrobex.office.word.model.props.FontRef;
import com.lanrobex.office.word.model.props.IntValue;
import com.lanrobex.office.word.model.props.ParagraphProps;
import com.lanrobex.office.word.model.props.PropertyMap;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

public class StyleSheet extends NamedItemList {

	public static final String HYPERLINK_STYLE = "Hyperlink";

	public static final String HEADING_STYLE = "heading";
	public static final String HEADING_1_STYLE = "heading 1";
	public static final String HEADING_1_CHAR_STYLE = "Heading 1 Char";

	public static final String PLAIN_TEXT_STYLE = "Plain Text";
	public static final String PLAIN_TEXT_CHAR_STYLE = "Plain Text Char";

	private int characterStyleIndex = -1;
	private int paragraphStyleIndex = -1;
	private int tableStyleIndex = -1;
	private int numberingStyleIndex = -1;

	private ParagraphStyle paragraphStyle;
	private CharacterStyle characterStyle;
	private TableStyle tableStyle;
	private NumberingStyle numberingStyle;

	/**
	 * Fallback property maps, null until set, read back or filled by initDefaultProps.
	 */
	PropertyMap paragraphProps;
	PropertyMap runProps;

	public StyleSheet() {
	}
	
	/**
	 * Builds on the superclass copy without calling registerStyle, so the default-style fields
	 * keep their unset values.
	 */
	public StyleSheet(StyleSheet source, boolean[] mapping) {
		super(source, mapping);
	}

	/**
	 * Returns the index add assigned; the style is then registered if it is a default.
	 */
	public int addStyle(StyleEntry style) {
		int index = add(style);
		registerStyle(style, index);
		return index;
	}

	/**
	 * Only default styles are recorded, by type: 0 paragraph, 1 character, 2 numbering, 3 table. A
	 * later default of the same type replaces the earlier one, and the cast fails if the entry's
	 * class does not match its type.
	 */
	private void registerStyle(StyleEntry style, int index) {
		if (style.isDefault()) {
			switch (style.getType()) {
			case 0:
				paragraphStyle = (ParagraphStyle) style;
				paragraphStyleIndex = index;
				break;
			case 1:
				characterStyle = (CharacterStyle) style;
				characterStyleIndex = index;
				break;
			case 2:
				numberingStyle = (NumberingStyle) style;
				numberingStyleIndex = index;
				break;
			case 3:
				tableStyle = (TableStyle) style;
				tableStyleIndex = index;
				break;
			}
		}
	}

	public void onStyleMoved(int fromIndex, int toIndex) {
	}

	@Override
	protected String getKey(Serializable v) {
		return styleNameOf((StyleEntry) v);
	}

	protected String styleNameOf(StyleEntry style) {
		return style.getName();
	}

	public PropertyMap getParagraphStyleProps(int styleIndex) {
		StyleEntry style = (StyleEntry) get(styleIndex);
		// Null when the index holds no entry or holds a non-paragraph style.
		return (style != null && (style instanceof ParagraphStyle)) ? ((ParagraphStyle) style)
				.getParagraphProps() : null;
	}

	public PropertyMap getCharacterStyleProps(int styleIndex) {
		StyleEntry style = (StyleEntry) get(styleIndex);
		return (style != null && (style instanceof CharacterStyle)) ? ((CharacterStyle) style)
				.getRunProps() : null;
	}

	public StyleEntry getStyleAt(int index) {
		return (StyleEntry) get(index);

	}

	public int findStyleIndex(String styleName) {
		return indexOf(styleName);
	}

	public int getStyleCount() {
		return getSize();
	}

	public void applyStyleDefaults(Document document) {
		DefaultStyles.addDefaultParagraphStyle(document);
		DefaultStyles.addDefaultCharacterStyle(document);
		DefaultStyles.addDefaultTableStyle(document);
		DefaultStyles.addDefaultNumberingStyle(document);
		DefaultStyles.addStyle(HYPERLINK_STYLE, document);
	}

	public void initDefaultProps(Document document) {
		// Fallback paragraph and run properties, set only where none exist.
		if (paragraphProps == null) {
			ParagraphProps props = new ParagraphProps();
			props.setProperty(204, IntValue.valueOf(200));
			props.setProperty(206, IntValue.valueOf(276));
			props.setProperty(205, IntValue.valueOf(0));
			paragraphProps = props;
		}
		if (runProps == null) {
			CharacterProps props = new CharacterProps();
			props.setProperty(107,
					IntValue.valueOf(22));
			// All three font properties 100, 102 and 103 point at the font id the document returns
			// for Calibri.
			int defFontId = document
					.getFontId("Calibri");
			props.setProperty(100,
					new FontRef(
							defFontId,
							7));
			props.setProperty(102,
					new FontRef(
							defFontId,
							7));
			props.setProperty(103,
					new FontRef(
							defFontId,
							7));
			runProps = props;
		}
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		// Order matters: the superclass data, then paragraphProps, then runProps, and readExternal
		// reads them back in the same order.
		super.writeExternal(output);
		output.writeObject(paragraphProps);
		output.writeObject(runProps);
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException,
			ClassNotFoundException {
		super.readExternal(input);
		// Default-style fields and indices are not written, so they are rebuilt by scanning the
		// restored items; null slots are skipped.
		final int end = items.size();
		for (int i = 0; i < end; ++i) {
			StyleEntry entry = (StyleEntry) items.get(i);
			if (entry != null) {
				registerStyle(entry, i);
			}
		}
		paragraphProps = (PropertyMap) input.readObject();
		runProps = (PropertyMap) input.readObject();
	}

	public void setParagraphProps(PropertyMap paragraphProps) {
		this.paragraphProps = paragraphProps;
	}
	
	public PropertyMap getParagraphProps() {
		return paragraphProps;
	}

	public void setRunProps(PropertyMap runProps) {
		this.runProps = runProps;
	}
	
	public PropertyMap getRunProps() {
		return runProps;
	}

	public NumberingStyle getNumberingStyle() {
		return numberingStyle;
	}

	public int getNumberingStyleIndex() {
		return numberingStyleIndex;
	}

	public ParagraphStyle getParagraphStyle() {
		return paragraphStyle;
	}

	public int getParagraphStyleIndex() {
		return paragraphStyleIndex;
	}
	
	public CharacterStyle getCharacterStyle() {
		return characterStyle;
	}

	public int getCharacterStyleIndex() {
		return characterStyleIndex;
	}
	
	public TableStyle getTableStyle() {
		return tableStyle;
	}

	public int getTableStyleIndex() {
		return tableStyleIndex;
	}

	/**
	 * Searched by name on each call rather than cached.
	 */
	public int getHyperlinkStyleIndex() {
		return findStyleIndex(HYPERLINK_STYLE);
	}
}
