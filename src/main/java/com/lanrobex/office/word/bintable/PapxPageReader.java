/*
 * Parses one 512-byte page that maps file positions to paragraph property entries. load reads the
 * run count, run boundaries and halved entry offsets. seek then moves a cursor, and
 * currentPosition, currentEntry or emitCurrent read the selected run; the two entry readers share
 * one length-prefix parser and a reused buffer.
 */
package com.lanrobex.office.word.bintable;

import com.lanrobex.common.SearchUtil;
import com.lanrobex.office.io.BytesUtil;
import com.lanrobex.office.word.format.binary.DataSource;
import com.lanrobex.office.word.format.binary.InvalidFormatException;
import com.lanrobex.office.word.format.binary.Output;
import com.lanrobex.office.word.format.binary.RandomReader;
import com.lanrobex.office.word.format.binary.SliceBuffer;

import java.io.IOException;

/**
 * Reads the positions and entries of a 512-byte property page.
 */
public class PapxPageReader extends FkpPage {

	int reserved;

	/**
	 * Index into positions; the current run spans positions[cursor-1] up to positions[cursor].
	 */
	int cursor;

	int maxIndex;

	int[] positions = new int[30];

	/**
	 * Entry offsets as stored, in 2-byte units, one per run.
	 */
	short[] offsets = new short[29];

	EntryDecoder decoder;

	SliceBuffer buffer = new SliceBuffer();

	RandomReader input;

	public PapxPageReader(DataSource source, RandomReader in) {
		decoder = new EntryDecoder(source);
		input = in;
	}

	public int firstPosition() {
		return positions[0];
	}

	public int lastPosition() {
		return positions[maxIndex];
	}

	public int currentPosition() {
		if (cursor > maxIndex)
			throw new AssertionError();
		return positions[cursor];
	}

	public PapxResult currentEntry() throws IOException {
		if (cursor > maxIndex)
			throw new AssertionError();
		return readEntry((short) (2 * offsets[cursor - 1])); // convert offsets
																// to bytes
	}

	public void emitCurrent(Output output) throws IOException {
		if (cursor > maxIndex)
			throw new AssertionError();
		emitEntry((short) (2 * offsets[cursor - 1]), output); // convert offsets
																// to bytes
	}

	@Override
	public void load(RandomReader in, int size) throws IOException {
		super.load(in, size);
		// entry count is kept in the last byte of the page
		maxIndex = BytesUtil.readUnsignedByte(data, 511);
		// Values above 29 would overrun the fixed arrays; at least one run is required.
		if (maxIndex <= 0 || maxIndex > 29)
			throw new InvalidFormatException();
		for (int i = 0; i < maxIndex + 1; i++) {
			positions[i] = BytesUtil.readInt(data, i * 4);
		}
		// Offset bytes start after the maxIndex+1 four-byte positions, one per 13-byte record.
		int skip = (maxIndex + 1) * 4;
		for (int i = 0; i < maxIndex; i++) {
			offsets[i] = (short) BytesUtil.readUnsignedByte(data, skip + i * 13);
		}
		cursor = 1;// init to first
	}

	private PapxResult readEntry(short offset) throws IOException {
		PapxResult results = null;
		// An offset of 0 means the run has no entry, so null is returned.
		if (offset != 0) {
			checkSlice(offset, 1);
			short next = (short) (data[offset] & 0xff);
			// A nonzero first byte n gives 2n-1 bytes after it, so 3 gives 5; a zero first byte
			// means the next byte n gives 2n bytes, so 4 gives 8.
			if (next != 0) {
				checkSlice(offset + 1, next * 2 - 1);
				buffer.set(data, offset + 1, next * 2 - 1);
			} else {
				checkSlice(offset + 1, 1);
				next = (short) (data[offset + 1] & 0xff);
				checkSlice(offset + 2, next * 2);
				buffer.set(data, offset + 2, next * 2);
			}
			results = decoder.decode(buffer, input);
		}
		return results;
	}

	private void emitEntry(short offset, Output output) throws IOException {
		if (offset != 0) {
			checkSlice(offset, 1);
			short next = (short) (data[offset] & 0xff);
			if (next != 0) {
				checkSlice(offset + 1, next * 2 - 1);
				buffer.set(data, offset + 1, next * 2 - 1);
			} else {
				checkSlice(offset + 1, 1);
				next = (short) (data[offset + 1] & 0xff);
				checkSlice(offset + 2, next * 2);
				buffer.set(data, offset + 2, next * 2);
			}
			decoder.decodeInto(buffer, input, output);
		}
	}

	private void checkSlice(int start, int length) throws IOException {
		if (start < 0 || length < 0 || start + length > data.length)
			throw new InvalidFormatException();
	}

	public void seek(int fc) {
		// Fast path: with positions {0,10,20} and cursor 1, seeking 5 stays put.
		if (fc < positions[cursor]) {// still inside the current entry
			if (fc >= positions[cursor - 1])
				return;
		}
		// binary search
		int found = SearchUtil.binarySearch(positions, fc, 0, maxIndex);
		// An exact boundary match makes fc the start of the selected run.
		if (positions[found] != fc) {
			cursor = found;
		} else {
			cursor = found + 1;
		}

	}

}
