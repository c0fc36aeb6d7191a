package com.lanrobex.storage;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Named scratch files of one document in a folder of its own.
 */
public class TempStorage {

	private final File dir;

	public TempStorage(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public File getFile(String name) {
		return new File(dir, name);
	}

	/** A new empty file under the name, open for reading and writing. */
	public RandomAccessFile createRandomAccessFile(String name) throws IOException {
		RandomAccessFile f = new RandomAccessFile(getFile(name), "rw");
		f.setLength(0);
		return f;
	}

	/** The file kept under the name, open for reading and writing. */
	public RandomAccessFile openRandomAccessFile(String name) throws IOException {
		return new RandomAccessFile(getFile(name), "rw");
	}

	/** Deletes the files and the folder. */
	public void clear() {
		File[] files = dir.listFiles();
		if (files != null)
			for (File f : files)
				f.delete();
		dir.delete();
	}
}
