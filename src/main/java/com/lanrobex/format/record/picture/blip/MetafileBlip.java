package com.lanrobex.format.record.picture.blip;

import com.lanrobex.format.record.core.BlipRecord;
import com.lanrobex.io.LittleEndianReader;

import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A WMF BLIP. After the UIDs comes the 34-byte metafile header (uncompressed size, bounds, size
 * in EMUs, saved size, compression, filter), then the metafile, deflate-compressed when the
 * compression byte is 0.
 */
public class MetafileBlip extends BlipRecord {
	private byte[] metafileData;

	@Override
	public void read(LittleEndianReader reader) throws IOException {
		readHeader(reader);
		int size = reader.readInt();
		reader.readBytes(16 + 8);
		int savedSize = reader.readInt();
		int compression = reader.readByte() & 0xFF;
		reader.readByte();
		byte[] saved = reader.readBytes(savedSize);
		metafileData = compression == 0 ? inflate(saved, size) : saved;
	}

	private static byte[] inflate(byte[] saved, int size) throws IOException {
		Inflater inflater = new Inflater();
		try {
			inflater.setInput(saved);
			byte[] result = new byte[size];
			int n = 0;
			while (n < size && !inflater.finished()) {
				int got = inflater.inflate(result, n, size - n);
				if (got == 0 && (inflater.needsInput() || inflater.needsDictionary()))
					throw new IOException("truncated metafile data");
				n += got;
			}
			return result;
		} catch (DataFormatException e) {
			throw new IOException(e);
		} finally {
			inflater.end();
		}
	}

	public byte[] getMetafileData() {
		return metafileData;
	}
}
