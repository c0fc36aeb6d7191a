/*
 * Builds two picture records by hand and checks that ImageDecoder.decode finds each picture's
 * format and returns the picture bytes: a PNG stored as is after its record prefix, and an EMF
 * stored deflated, which comes back inflated.
 */
package com.lanrobex.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lanrobex.graphics.image.ImageData;
import com.lanrobex.graphics.image.ImageInfo.ImageFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.Deflater;

import org.junit.Test;

public class ImageDecoderTest {

	/** An OfficeArt record header: version 0, instance, type, length. */
	private static ByteBuffer record(int instance, int type, int length) {
		// The buffer is left positioned after the 8-byte header so the caller can append the body;
		// the first short keeps version 0 in its low four bits.
		ByteBuffer b = ByteBuffer.allocate(8 + length).order(ByteOrder.LITTLE_ENDIAN);
		b.putShort((short) (instance << 4)).putShort((short) type).putInt(length);
		return b;
	}

	@Test
	public void blipRecordsGivePictureBytes() throws Exception {
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13 };
		// PNG BLIP with two UIDs (instance 0x6E1), the tag byte, then the file
		ByteBuffer pngBlip = record(0x6E1, 0xF01E, 32 + 1 + png.length);
		// 32 zero UID bytes and the tag byte come before the picture, so decode must skip 8 + 33 =
		// 41 bytes to return exactly png.
		pngBlip.put(new byte[32]).put((byte) 0xFF).put(png);
		ImageData image = ImageDecoder.decode(pngBlip.array());
		assertEquals(ImageFormat.PNG, image.getFormat());
		assertArrayEquals(png, image.getData());

		byte[] emf = new byte[300];
		// The repeating 0 to 4 pattern deflates to far fewer than the 400 bytes allotted, so one
		// deflate call takes all of it.
		for (int i = 0; i < emf.length; i++)
			emf[i] = (byte) (i % 5);
		Deflater deflater = new Deflater();
		deflater.setInput(emf);
		deflater.finish();
		byte[] packed = new byte[400];
		int packedSize = deflater.deflate(packed);
		// EMF BLIP with one UID (instance 0x3D4), the metafile header, the deflated data
		ByteBuffer emfBlip = record(0x3D4, 0xF01A, 16 + 34 + packedSize);
		// 50 bytes come before the data: a 16-byte UID, then 34 bytes of metafile header with the
		// inflated size 300 first and the packed size after 24 zero bytes.
		emfBlip.put(new byte[16]).putInt(emf.length).put(new byte[16 + 8]).putInt(packedSize);
		emfBlip.put((byte) 0).put((byte) 0xFE).put(packed, 0, packedSize);
		image = ImageDecoder.decode(emfBlip.array());
		assertEquals(ImageFormat.EMF, image.getFormat());
		assertArrayEquals(emf, image.getData());
	}
}
