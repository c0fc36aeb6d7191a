package com.lanrobex.office.word.bintable;

import com.lanrobex.common.ByteArray;
import com.lanrobex.office.io.BytesUtil;

public class PapxPageWriter extends FkpPage {

	int count;
	int[] positions = new int[30];
	short[] offsets = new short[29]; // byte offsets of the entries, written
										// halved

	int freeStart; // index into the page
	// estimate of the number of used bytes,
	// for finding whether there is memory available to write in it.
	int usedBytes;

	public PapxPageWriter() {
		initState();
	}

	public void add(int startPos, int endPos, ByteArray props) {
		if (!canFit(props.getLength()))
			throw new AssertionError();
		if (count == 0) { // in the very beginning we have to add 2 positions
			positions[count] = (startPos);
		}
		positions[count + 1] = (endPos);
		int size = props.getLength() + 1; // plus length.
		// Length byte plus properties is rounded up to an even size. An odd total gets a leading
		// zero byte, and the length then goes in the byte after it.
		boolean pad = (size & 0x1) != 0;
		if (pad) {
			// account for padding byte.
			size += 1;
		}
		freeStart -= size;
		// Offsets are stored halved in one byte, so the start must be even; 511 - 6 = 505 drops to
		// 504.
		if ((freeStart & 1) != 0) {
			// not aligned with short boundary, add padding byte
			freeStart--;
			usedBytes++;
		}

		offsets[count] = (short) freeStart;
		int start = freeStart;
		if (!pad) {
			data[start] = (byte) ((props.getLength() + 1) / 2);
		} else {
			data[start] = 0;
			start++;
			data[start] = (byte) (props.getLength() / 2);
		}
		System.arraycopy(props.getBytes(), 0, data, start + 1, props.getLength());
		count++;
		// 17 bytes per run: a 4-byte boundary plus the 13-byte offset slot.
		usedBytes += (size + 17);
	}

	public boolean canFit(int size) {
		int realSize = size + 1; // real size of the props, including length
									// byte
		boolean pad = (realSize & 0x1) != 0;
		if (pad) { // we need to align with short boundary
			realSize += 1;
		}
		// One more byte is needed when the new start would be odd and must be aligned down.
		boolean needPadding = ((freeStart - realSize) & 1) != 0;
		if (needPadding) {
			return realSize + usedBytes + 18 < PAGE_SIZE;
		}
		return realSize + usedBytes + 17 < PAGE_SIZE;
	}

	public int getCount() {
		return count;
	}

	public int position(int index) {
		if (index > count)
			throw new AssertionError();
		return positions[index];
	}

	protected void initState() {
		freeStart = 511; // entries grow down from the count byte
		count = 0;
		// Covers the extra first boundary and the count byte.
		usedBytes = 5;
	}

	public boolean isEmpty() {
		return count == 0;
	}

	@Override
	public void reset() {
		super.reset();
		initState();
	}

	public void writeHeader() {
		// The reader rejects a page with zero runs.
		if (count == 0)
			throw new AssertionError();
		// write count into the last byte of the page
		data[511] = (byte) (count & 0xff);
		for (int i = 0; i < count + 1; i++) {
			BytesUtil.writeInt(data, i * 4, positions[i]);
		}
		int skip = (count + 1) * 4;
		for (int i = 0; i < count; i++) {
			// Offsets are at most 510, so the halved value always fits one byte.
			BytesUtil.writeByte(data, skip + i * 13, offsets[i] / 2 & 0xff);
		}
	}

	public static int capacity() {
		return 8 * 61;
	}

}
