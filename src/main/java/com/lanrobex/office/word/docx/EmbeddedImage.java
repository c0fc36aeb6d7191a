package com.lanrobex.office.word.docx;

import com.lanrobex.office.word.model.ImageSource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * An image part of a .docx package, read from the archive when asked. An image whose part is
 * unknown is empty (mime type null, no bytes).
 */
public class EmbeddedImage implements ImageSource, Serializable {

	private static final long serialVersionUID = 1L;

	private transient ZipFile archive;
	private String entryName;
	private String mimeType;

	public EmbeddedImage() {
	}

	public EmbeddedImage(ZipFile archive, String entryName, String mimeType) {
		this.archive = archive;
		this.entryName = entryName;
		this.mimeType = mimeType;
	}

	public void setArchive(ZipFile archive) {
		this.archive = archive;
	}

	@Override
	public InputStream openStream() throws IOException {
		if (entryName == null || archive == null)
			return new ByteArrayInputStream(new byte[0]);
		ZipEntry entry = archive.getEntry(entryName);
		if (entry == null)
			throw new IOException("no part " + entryName);
		return archive.getInputStream(entry);
	}

	@Override
	public String getMimeType() {
		return mimeType;
	}
}
