/*
 * Exposes the slice of a byte array from offset to offset+length as an InputStream, and adds
 * little-endian integer reads.
 */
package com.lanvalor.render.emf.core;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/** Little-endian reads over the bytes of one EMF record; reading past its end throws EOFException. */
public class EmfInputStream extends InputStream {

    private final byte[] data;
    private int position;
    /**
     * end is an absolute index into data, like position.
     */
    private final int end;

    public EmfInputStream(byte[] data, int offset, int length) {
        this.data = data;
        this.position = offset;
        this.end = offset + length;
    }

    @Override
    public int read() {
        // The InputStream methods report the end with -1, while the typed reads below throw
        // EOFException.
        return position < end ? data[position++] & 0xff : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        if (position >= end) {
            return -1;
        }
        int n = Math.min(len, end - position);
        System.arraycopy(data, position, b, off, n);
        position += n;
        return n;
    }

    @Override
    public int available() {
        return end - position;
    }

    @Override
    public long skip(long n) {
        // The count is clamped to what remains, and a negative n skips nothing and returns 0.
        long count = Math.max(0, Math.min(n, end - position));
        position += (int) count;
        return count;
    }

    private int next() throws IOException {
        if (position >= end) {
            throw new EOFException();
        }
        return data[position++] & 0xff;
    }

    public int readUByte() throws IOException {
        return next();
    }

    public int readUShort() throws IOException {
        return next() | next() << 8;
    }

    public short readShort() throws IOException {
        return (short) readUShort();
    }

    public int readInt() throws IOException {
        // Operands evaluate left to right, so the first byte read is the lowest: 01 02 03 04 gives
        // 0x04030201.
        return next() | next() << 8 | next() << 16 | next() << 24;
    }
}
