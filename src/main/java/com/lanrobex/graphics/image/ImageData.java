package com.lanrobex.graphics.image;

import com.lanrobex.graphics.image.ImageInfo.ImageFormat;

/**
 * The bytes of a picture together with their format.
 */
public class ImageData {
	private ImageFormat format;
	private byte[] data;

	public ImageFormat getFormat() {
		return format;
	}

	public void setFormat(ImageFormat format) {
		this.format = format;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
