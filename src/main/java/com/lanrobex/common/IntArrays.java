package com.lanrobex.common;

import java.util.Arrays;

/**
 * Searches in sorted int arrays.
 */
public class IntArrays {

	/**
	 * Looks for key in a[from..to) (ascending). Returns its index when found, else the index of
	 * the first element greater than key.
	 */
	public static int binarySearch(int[] a, int key, int from, int to) {
		int i = Arrays.binarySearch(a, from, to, key);
		return i >= 0 ? i : -i - 1;
	}
}
