package com.lanrobex.office.util;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * Objects keyed by int.
 */
public class IntObjectMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private final TreeMap<Integer, Object> map = new TreeMap<Integer, Object>();

	/** Puts the value under the key, replacing what it held. */
	public void append(int key, Object value) {
		map.put(key, value);
	}

	public Object get(int key) {
		return map.get(key);
	}

	public int size() {
		return map.size();
	}
}
