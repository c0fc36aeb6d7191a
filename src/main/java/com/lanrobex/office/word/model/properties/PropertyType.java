package com.lanrobex.office.word.model.properties;

/**
 * The kinds of props a document offset has: those of its run, of its paragraph, and of the table
 * row it is in (the row's TableRowProps).
 */
public enum PropertyType {
	characterProperties,
	paragraphProperties,
	tableProperties
}
