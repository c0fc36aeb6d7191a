package com.lanrobex.office.word.reader.doc;

import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayDeque;

import com.lanrobex.office.bytes.LittleEndian;

/**
 * Reads little-endian values from a stream of a binary Word file held in memory. Positions count
 * from the stream's start. pushLimit makes a nearer end for a structure read from the stream;
 * popLimit gives back the previous one.
 */
public class RandomReader implements Seekable {
	protected byte[] data;
	protected int start;
	protected int pos;
	protected int end;
	private final ArrayDeque<Integer> limits = new ArrayDeque<Integer>();

	public RandomReader() {
		this(new byte[0]);
	}

	public RandomReader(byte[] data) {
		this(data, 0, data.length);
	}

	public RandomReader(byte[] data, int offset, int length) {
		setRange(data, offset, length);
	}

	protected void setRange(byte[] data, int offset, int length) {
		this.data = data;
		start = offset;
		pos = offset;
		end = offset + length;
		limits.clear();
	}

	@Override
	public long position() {
		return pos - start;
	}

	@Override
	public void seek(SeekMode mode, long offset) throws IOException {
		long target = offset + (mode == SeekMode.begin ? start : mode == SeekMode.current ? pos : end);
		if (target < start || target > end)
			throw new EOFException();
		pos = (int) target;
	}

	/**
	 * The number of bytes before the current end.
	 */
	public int remaining() {
		return end - pos;
	}

	public void pushLimit(long limit) throws IOException {
		if (limit < position() || start + limit > end)
			throw new CorruptFileException();
		limits.push(end);
		end = (int) (start + limit);
	}

	public void popLimit() {
		end = limits.pop();
	}

	private int take(int count) throws IOException {
		if (count > end - pos)
			throw new EOFException();
		int at = pos;
		pos += count;
		return at;
	}

	public byte getByte() throws IOException {
		return data[take(1)];
	}

	public short getShort() throws IOException {
		return LittleEndian.getShort(data, take(2));
	}

	public int getInt() throws IOException {
		return LittleEndian.getInt(data, take(4));
	}

	public void read(byte[] target, int offset, int length) throws IOException {
		System.arraycopy(data, take(length), target, offset, length);
	}

	public String readString(int byteCount, String charset) throws IOException {
		int at = take(byteCount);
		try {
			return new String(data, at, byteCount, charset);
		} catch (UnsupportedEncodingException e) {
			throw new IOException(e);
		}
	}
}
