package com.lanrobex.sdk.view.word.util;

/**
 * The bits of a mask within an int: getValue gives them shifted down to bit 0.
 */
public class BitField {
	private final int mask;
	private final int shift;

	public BitField(int mask) {
		this.mask = mask;
		this.shift = mask == 0 ? 0 : Integer.numberOfTrailingZeros(mask);
	}

	public int getValue(int holder) {
		return (holder & mask) >>> shift;
	}
}
