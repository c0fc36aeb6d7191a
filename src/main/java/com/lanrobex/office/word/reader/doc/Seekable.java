package com.lanrobex.office.word.reader.doc;

import java.io.IOException;

/**
 * A reader whose position can be set from the start, from the current position or from the end.
 */
public interface Seekable {

	enum SeekMode {
		begin, current, end
	}

	long position();

	void seek(SeekMode mode, long offset) throws IOException;
}
