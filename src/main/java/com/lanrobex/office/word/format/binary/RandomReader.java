package com.lanrobex.office.word.format.binary;

/**
 * The page readers' name for reader.doc.RandomReader, which holds the logic.
 */
public class RandomReader extends com.lanrobex.office.word.reader.doc.RandomReader {

	public RandomReader(byte[] data) {
		super(data);
	}
}
