package com.lanrobex.office.word.style;

import com.lanrobex.office.word.model.Document;
import com.lanrobex.office.word.model.props.CharacterProps;
import com.lanrobex.office.word.model.props.ColorValue;
import com.lanrobex.office.word.model.props.IntValue;

/**
 * Adds the styles a document's style list must hold when the document itself does not give them:
 * a default style of each type, and the built-in styles the viewer uses by name.
 */
public class DefaultStyles {

	private static void addDefault(StyleEntry style, String name, Document document) {
		style.setName(name);
		style.setId(name.replace(" ", ""));
		style.setDefault(true);
		document.addStyle(style);
	}

	public static void addDefaultParagraphStyle(Document document) {
		if (document.getStyleSheet().getParagraphStyle() == null)
			addDefault(new ParagraphStyle(), "Normal", document);
	}

	public static void addDefaultCharacterStyle(Document document) {
		if (document.getStyleSheet().getCharacterStyle() == null)
			addDefault(new CharacterStyle(), "Default Paragraph Font", document);
	}

	public static void addDefaultTableStyle(Document document) {
		if (document.getStyleSheet().getTableStyle() == null)
			addDefault(new TableStyle(), "Normal Table", document);
	}

	public static void addDefaultNumberingStyle(Document document) {
		if (document.getStyleSheet().getNumberingStyle() == null)
			addDefault(new NumberingStyle(), "No List", document);
	}

	/**
	 * Adds a character style of that name, based on the default character style, unless the list
	 * has one. The Hyperlink style is blue and underlined.
	 */
	public static void addStyle(String name, Document document) {
		StyleSheet sheet = document.getStyleSheet();
		if (sheet.findStyleIndex(name) != -1)
			return;
		CharacterStyle style = new CharacterStyle();
		style.setName(name);
		style.setId(name.replace(" ", ""));
		style.setBaseStyle(sheet.getCharacterStyleIndex());
		CharacterProps props = new CharacterProps();
		if (StyleSheet.HYPERLINK_STYLE.equals(name)) {
			props.setProperty(108, new ColorValue(0xff0563c1));
			props.setProperty(112, IntValue.valueOf(1));
		}
		style.setRunProps(props);
		document.addStyle(style);
	}
}
