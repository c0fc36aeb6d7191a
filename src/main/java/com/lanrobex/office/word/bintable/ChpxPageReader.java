package com.lanrobex.office.word.bintable;

import com.lanrobex.common.IntArrays;
import com.lanrobex.office.bytes.LittleEndian;
import com.lanrobex.office.word.style.CharacterStyle;
import com.lanrobex.office.word.reader.doc.CorruptFileException;
import com.lanrobex.office.word.reader.doc.DataSource;
import com.lanrobex.office.word.reader.doc.RandomReader;
import com.lanrobex.office.word.reader.doc.SliceBuffer;

import java.io.IOException;

public class ChpxPageReader extends FkpPage {

	/**
	 * The index of the current run in the positions.
	 */
	int currentIndex;


	/**
	 * The number of parts in the table -1.
	 */
	int count;

	/**
	 * The individual edges of the document.
	 */
	int[] positions = new int[102];

	/**
	 * The individual shorts in the table. Each shorts (low 16 bits) represents the run's character properties, or zero (null).
	 * <p/>
	 * The value is a word offset of the character properties.
	 */
	short[] offsets = new short[101];

	int dataOffset;

	int usedBytes;

	int freeOffset;

	SliceBuffer sprmBuffer = new SliceBuffer();
	SprmReader sprmReader;


	public ChpxPageReader(DataSource context) {
		sprmReader = new SprmReader(context);
	}


	public int getFirstPosition() {
		return positions[0];
	}

	public int getLastPosition() {
		return positions[count];
	}

	public int getCurrentPosition() {
		if (currentIndex > count) {
			throw new AssertionError();
		} else {
			return positions[currentIndex];
		}
	}


	/**
	 * Read the character properties of the current text run.
	 */
	public ChpxResult readCurrent(CharacterStyle style) throws IOException {
		if (currentIndex > count) {
			throw new AssertionError();
		} else {
			return readAt((short) (offsets[currentIndex - 1] * 2), style);
		}
	}

	@Override
	public void read(RandomReader in, int size) throws IOException {
		super.read(in, size);

		count = LittleEndian.getUByte(buffer, 511);
		if (count <= 0 || count > 101) {
			throw new CorruptFileException();
		}

		for (int i = 0; i < count + 1; ++i) {
			positions[i] = LittleEndian.getInt(buffer, i * 4);
		}
		int bxEntryOffset = 4 * (count + 1);
		for (int i = 0; i < count; ++i) {
			offsets[i] = (short) LittleEndian.getUByte(buffer, bxEntryOffset + i);
		}
		currentIndex = 1;
	}

	private ChpxResult readAt(short offset, CharacterStyle style) throws IOException {
		if (offset != 0) {
			if (offset < 0 || offset >= buffer.length) {
				throw new CorruptFileException();
			}
			short size = (short) (buffer[offset] & 0xFF);
			if (offset + 1 + size > buffer.length) {
				throw new CorruptFileException();
			}
			sprmBuffer.wrap(buffer, offset + 1, size);

			return sprmReader.parseRunProps(sprmBuffer, style);
		} else {
			return new ChpxResult();
		}
	}

	public void seek(int cp) {
		if (cp >= positions[currentIndex] || cp < positions[currentIndex - 1]) {
			int i = IntArrays.binarySearch(positions, cp, 0, count);
			if (positions[i] != cp) {
				currentIndex = i;
			} else {
				currentIndex = i + 1;
			}
		}
	}
}
