package com.lanrobex.graphics.image;

/**
 * Facts about a picture; ImageFormat names the kinds of picture data a document holds.
 */
public class ImageInfo {

	public enum ImageFormat {
		EMF, WMF, JPEG, PNG, DIB
	}
}
