package com.lanrobex.office.word.model.props;

/**
 * One level of a list definition, read from the definition's ListProps (level n at 810+n; ids in
 * PropertyMap's comment).
 */
public class ListLevel {

	private final PropertyMap definition;
	private final int level;

	public ListLevel(PropertyMap definition, int level) {
		this.definition = definition;
		this.level = level;
	}

	private PropertyMap levelProps(int n) {
		PropertyValue v = definition != null ? definition.getProperty(810 + n) : null;
		return v instanceof PropertyMap ? (PropertyMap) v : new PropertyMap();
	}

	public int getLevel() {
		return level;
	}

	/** 0 decimal, 1 upper roman, 2 lower roman, 3 upper letter, 4 lower letter, 23 bullet. */
	public int getNumberFormat() {
		return getLevelNumberFormat(level);
	}

	/** The number format of another level of the same list. */
	public int getLevelNumberFormat(int n) {
		return levelProps(n).getInt(820, 0);
	}

	/** The text with placeholders %1 to %9, or null. */
	public StringValue getLevelText() {
		PropertyValue v = levelProps(level).getProperty(821);
		return v instanceof StringValue ? (StringValue) v : null;
	}

	public int getStart() {
		return levelProps(level).getInt(822, 0);
	}

	/** 0 left, 1 center, 2 right. */
	public int getJustification() {
		return levelProps(level).getInt(823, 0);
	}

	/** What follows the number: 0 a tab, 1 a space, 2 nothing. */
	public int getSuffix() {
		return levelProps(level).getInt(824, 0);
	}

	public int getLeftIndent() {
		return levelProps(level).getInt(825, 0);
	}

	public int getFirstLineIndent() {
		return levelProps(level).getInt(826, 0);
	}

	/** The run props the number is shown with, or null. */
	public PropertyMap getRunProps() {
		PropertyValue v = levelProps(level).getProperty(827);
		return v instanceof PropertyMap ? (PropertyMap) v : null;
	}

	/** What a placeholder of a bullet level shows. */
	public String getBulletText() {
		return "\u2022";
	}
}
