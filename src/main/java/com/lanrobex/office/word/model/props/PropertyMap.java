package com.lanrobex.office.word.model.props;

import java.util.Map;
import java.util.TreeMap;

/**
 * Properties keyed by int ids, values {@link PropertyValue}s. The ids the .docx importer sets:
 * <ul>
 * <li>runs: 100-103 fonts (FontRef or IntValue font id: ascii, eastAsia, hAnsi, cs), 104 bold, 105 italic
 * (BooleanValue), 107 size in half-points, 108 colour (ColorValue), 112 underline (0 none, 1 single...), 114 strike
 * (0/1), 120 character style index, 127 superscript, 128 subscript (BooleanValue);</li>
 * <li>paragraphs: 200 paragraph style index, 201 justification (0 left, 1 center, 2 right, 3 both), 202 left
 * indent, 203 right indent, 207 first-line indent (twips, negative for hanging), 204 space after, 205 space
 * before, 206 line spacing, 209 list (the store's list id of a w:num), 210 list level, 211 table depth
 * (0 outside tables), 212 outline level;</li>
 * <li>breaks 300 (0 line, 1 page, 2 column); bookmarks 400 name, 401 hidden; fields 700 code text;</li>
 * <li>lists (ListProps): 800 start override, 801 the list definition's id, 802 its abstractNum id, 810+n
 * level n (a PropertyMap: 820 number format, 821 level text, 822 start, 823 justification, 824 suffix, 825 left
 * indent, 826 first-line indent, 827 the level's run props);</li>
 * <li>table rows (TableRowProps, held at 1010 by the row mark's paragraph props): 211 depth, 1000 table
 * width (a WidthProperty), 1001 cell count, 1002 header row, 1003 cell widths in twips and 1005 vertical
 * merges (0 none, 1 restart, 2 continue), IntValues in TextObjectLists, one a cell, 1004 table style index,
 * 1006 row height;
 * frames (images, shapes) 1300 image id, 1301 width, 1302 height (EMU), 1303 x, 1304 y, 1305
 * fill colour (ARGB), 1306 gradient stop colours (TextObjectList of IntValue), 1307 kind (0 picture,
 * 1 shape), 1308 a text box's text (StringValue);</li>
 * <li>sections 1100 page width, 1101 page height, 1102-1105 margins left/right/top/bottom, 1110-1112 header
 * ids default/first/even, 1113-1115 footer ids default/first/even, 1116 title page;</li>
 * <li>comments 1400 author, 1401 initials, 1402 date; notes 1500 note kind (0 note, 1 separator,
 * 2 continuation separator, 3 continuation notice); headers/footers 1600 category (0 default, 1 first,
 * 2 even);</li>
 * <li>document parts (DocumentPartProps): 2 text objects, 10 default tab stop, 11 even and odd headers.</li>
 * </ul>
 */
public class PropertyMap extends PropertyValue implements PropertySet {

	private static final long serialVersionUID = 1L;

	protected TreeMap<Integer, PropertyValue> values = new TreeMap<Integer, PropertyValue>();

	public PropertyValue getProperty(int id) {
		return values.get(id);
	}

	public void setProperty(int id, PropertyValue value) {
		if (value == null)
			values.remove(id);
		else
			values.put(id, value);
	}

	public boolean hasProperty(int id) {
		return values.containsKey(id);
	}

	public int size() {
		return values.size();
	}

	/**
	 * The text of a StringValue value, or def when the value is absent or of another kind.
	 */
	public String getString(int id, String def) {
		PropertyValue v = values.get(id);
		return v instanceof StringValue ? ((StringValue) v).getValue() : def;
	}

	public int getInt(int id, int def) {
		PropertyValue v = values.get(id);
		return v instanceof IntValue ? ((IntValue) v).getValue() : def;
	}

	public boolean getBoolean(int id, boolean def) {
		PropertyValue v = values.get(id);
		return v instanceof BooleanValue ? ((BooleanValue) v).booleanValue() : def;
	}

	/**
	 * Copies each property of other that this map does not hold yet (used to fill in inherited values).
	 */
	public void addMissing(PropertyMap other) {
		if (other == null)
			return;
		for (Map.Entry<Integer, PropertyValue> e : other.values.entrySet())
			if (!values.containsKey(e.getKey()))
				values.put(e.getKey(), e.getValue());
	}

	/**
	 * Copies every property of other, replacing the ones held.
	 */
	public void putAll(PropertyMap other) {
		if (other != null)
			values.putAll(other.values);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object clone() throws CloneNotSupportedException {
		PropertyMap copy = (PropertyMap) super.clone();
		copy.values = (TreeMap<Integer, PropertyValue>) values.clone();
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && ((PropertyMap) o).values.equals(values);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
