package com.lanrobex.format.record.picture.blip;

import com.lanrobex.format.record.core.BlipRecord;
import com.lanrobex.format.record.picture.PictureData;
import com.lanrobex.io.LittleEndianReader;

import java.io.IOException;

/**
 * A JPEG, PNG or DIB BLIP: after the UIDs a one-byte tag, then the picture file bytes.
 */
public class BitmapBlip extends BlipRecord {

	@Override
	public void read(LittleEndianReader reader) throws IOException {
		int left = readHeader(reader);
		reader.readByte();
		picture = new PictureData(reader.readBytes(left - 1));
	}
}
