package com.lanrobex.format.record.picture;

/**
 * The picture file bytes a bitmap BLIP record holds.
 */
public class PictureData {
	private final byte[] data;

	public PictureData(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
}
