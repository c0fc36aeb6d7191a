/*
 * Caches one BitField per mask in a static map, so equal masks share an object; getInstance is
 * synchronized because every caller shares that map.
 */
package com.lanrobex.sdk.view.word.util;

import java.util.HashMap;

/**
 * Gives one shared BitField per mask.
 */
public class BitFieldFactory {
	private static final HashMap<Integer, BitField> FIELDS = new HashMap<Integer, BitField>();

	public static synchronized BitField getInstance(int mask) {
		BitField field = FIELDS.get(mask);
		if (field == null) {
			field = new BitField(mask);
			FIELDS.put(mask, field);
		}
		return field;
	}
}
