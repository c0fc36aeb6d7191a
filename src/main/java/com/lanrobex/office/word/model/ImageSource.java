package com.lanrobex.office.word.model;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image held by a document, as the ImageLoader reads it: a fresh stream over its bytes on each
 * call, and its MIME type ("image/png", "image/jpeg", "image/x-emf", ...).
 */
public interface ImageSource {
	public InputStream openStream() throws IOException;

	public String getMimeType();
}
