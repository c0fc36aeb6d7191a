/*
 * Turns a raw picture record into an ImageData. It reads the record id from the header, lets the
 * matching blip class parse the whole record, and copies out its payload with a format tag. Any id
 * not listed gives null.
 */
package com.lanrobex.image;

import com.lanrobex.format.record.picture.blip.BitmapBlip;
import com.lanrobex.format.record.picture.blip.EmfBlip;
import com.lanrobex.format.record.picture.blip.MetafileBlip;
import com.lanrobex.format.record.picture.PictureData;
import com.lanrobex.graphics.image.ImageData;
import com.lanrobex.graphics.image.ImageInfo.ImageFormat;
import com.lanrobex.io.LittleEndianReader;

import java.io.IOException;

public class ImageDecoder {

	public static ImageData decode(byte[] imageData) throws IOException {
		ImageData image = new ImageData();
		LittleEndianReader reader = new LittleEndianReader(imageData);
		// The first short of the header is skipped. The second is read signed, so the ids compare
		// as negative values. Input shorter than four bytes makes System.arraycopy throw
		// IndexOutOfBoundsException here.
		reader.readShort();
		int recordId = reader.readShort();
		// Rewind to the start of the record header
		reader.offset -= 4;
		switch (recordId) {
		// Two ids carry metafile payloads. The other three all use BitmapBlip and differ only in
		// the format that is recorded.
		case -4070:
			EmfBlip eb = new EmfBlip();
			eb.read(reader);
			byte[] eData = eb.getMetafileData();
			image.setFormat(ImageFormat.EMF);
			image.setData(eData);
			break;
		case -4069:
			MetafileBlip wb = new MetafileBlip();
			wb.read(reader);
			byte[] wData = wb.getMetafileData();
			image.setFormat(ImageFormat.WMF);
			image.setData(wData);
			break;
		case -4067:
			BitmapBlip jb = new BitmapBlip();
			jb.read(reader);
			byte[] jData = ((PictureData) jb.getPicture()).getData();
			image.setFormat(ImageFormat.JPEG);
			image.setData(jData);
			break;
		case -4066:
			BitmapBlip bb = new BitmapBlip();
			bb.read(reader);
			byte[] bData = ((PictureData) bb.getPicture()).getData();
			image.setFormat(ImageFormat.PNG);
			image.setData(bData);
			break;
		case -4065:
			BitmapBlip db = new BitmapBlip();
			db.read(reader);
			byte[] dData = ((PictureData) db.getPicture()).getData();
			image.setFormat(ImageFormat.DIB);
			image.setData(dData);
			break;
		default:
			image = null;
			break;
		}
		return image;
	}
}
