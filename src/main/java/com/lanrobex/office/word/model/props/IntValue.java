/*
 * Wraps one int as a property value. valueOf creates one shared instance for each value from -1 to
 * 255 the first time it is asked for. Any other value gets a new object, so compare with equals,
 * not ==.
 */
package com.lanrobex.office.word.model.props;

/**
 * An int property value; values -1 to 255 are shared.
 */
public class IntValue extends PropertyValue {

	private static final long serialVersionUID = 1L;

	private static final IntValue[] CACHE = new IntValue[257];

	private final int value;

	public IntValue(int value) {
		this.value = value;
	}

	public static IntValue valueOf(int value) {
		if (value < -1 || value > 255)
			return new IntValue(value);
		synchronized (CACHE) {
			// The slot is value + 1, so -1 uses slot 0 and 255 uses slot 256, the last of the 257.
			IntValue v = CACHE[value + 1];
			if (v == null)
				CACHE[value + 1] = v = new IntValue(value);
			return v;
		}
	}

	public int getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IntValue && ((IntValue) o).value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
