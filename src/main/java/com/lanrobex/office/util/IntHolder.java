package com.lanrobex.office.util;

/**
 * A mutable int, for methods that hand back more than one int through their arguments.
 */
public class IntHolder {
	public int value;
}
