package com.lanrobex.office.word.bintable;

import com.lanrobex.common.ByteArray;
import com.lanrobex.sdk.view.word.util.LittleEndianWriter;

/**
 * 
 * 
 * This class is used to manually build structures which conform to the PLC type.
 * 
 * 
 */
public class ChpxPageWriter extends FkpPage 
{
	static final boolean ENABLE_CHECKS = false;

	/** The next place where data may be placed */
	int freeOffset;

	/** The number of parts in the table -1. */
	int count;

	/** The individual edges of the document. */
	int[] positions = new int[101 + 1];

	/** The offsets of the data of each run, or zero. */
	short[] offsets = new short[101];

	/** The number of bytes in the buffer that are already in use. */
	int usedBytes;

	int dataBytes;


	public ChpxPageWriter() {
		initialize();
	}


	public void append(int first, int last, ByteArray data) {
		if (!canAppend(data.getLength())) {
			throw new AssertionError();
		} else {
			if (count == 0) {
				positions[count] = first;
			}
			positions[count + 1] = last;
			if (data.getLength() > 0) {
				freeOffset -= (data.getLength() + 1);
				dataBytes += (data.getLength() + 1);

				if ((freeOffset & 1) != 0) {
					freeOffset--;
					usedBytes++;
					dataBytes++;
				}

				offsets[count] = (short) freeOffset;
				buffer[freeOffset] = (byte) data.getLength();
				System.arraycopy(data.getBytes(), 0, buffer, freeOffset + 1, data.getLength());

				usedBytes += 1 + data.getLength();
			} else {
				offsets[count] = 0;// No sprms for this run.
			}
			count++;
			usedBytes += 4 + 1;
			if (count * 5 + 5 + dataBytes != usedBytes) {
				throw new AssertionError();
			}

			if (count * 5 + 5 + dataBytes >= PAGE_SIZE) {
				throw new AssertionError();
			}
		}
	}

	public boolean canAppend(int dataSize) {
		if (dataSize != 0) {
			if (((freeOffset - (dataSize + 1) & 1) == 0)) {
				return usedBytes + dataSize + 4 + 2 < PAGE_SIZE;
			} else {
				return usedBytes + dataSize + 4 + 3 < PAGE_SIZE;
			}
		} else {
			return usedBytes + 4 + 1 < PAGE_SIZE;
		}
	}

	public int getCount() {
		return count;
	}

	public int getPosition(int i) {
		if (i > count) {
			throw new AssertionError();
		}
		return positions[i];
	}

	protected void initialize() {
		count = 0;
		freeOffset = 511;
		usedBytes = 4 + 1;
		dataBytes = 0;
	}

	public boolean isEmpty() {
		return count == 0;
	}

	@Override
	public void reset() {
		super.reset();
		initialize();
	}

	public void flush() {
		if (count == 0) {
			throw new AssertionError();
		}
		buffer[511] = (byte) (count & 0xFF);

		// positions
		for (int i = 0; i < count + 1; ++i) {
			LittleEndianWriter.putInt(buffer, 4 * i, positions[i]);
		}
		int bxEntryOffset = 4 * (count + 1);
		for (int i = 0; i < count; ++i) {
			LittleEndianWriter.putByte(buffer, bxEntryOffset + i, offsets[i] / 2 & 0xFF);
		}
	}
}
