package com.lanrobex.office.word.bintable;

import java.io.IOException;
import java.util.Arrays;

/**
 * One 512-byte page of a binary Word file's property tables. The CHPX classes call the page
 * buffer, the PAPX classes data; both names hold the same array.
 */
public abstract class FkpPage {

	public static final int PAGE_SIZE = 512;

	protected byte[] data = new byte[PAGE_SIZE];

	protected byte[] buffer = data;

	/**
	 * Reads size bytes of a page from the reader's position.
	 */
	public void read(com.lanrobex.office.word.reader.doc.RandomReader in, int size) throws IOException {
		in.read(data, 0, size);
	}

	public void load(com.lanrobex.office.word.format.binary.RandomReader in, int size) throws IOException {
		read(in, size);
	}

	public void reset() {
		Arrays.fill(data, (byte) 0);
	}
}
