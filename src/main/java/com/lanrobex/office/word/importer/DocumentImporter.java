package com.lanrobex.office.word.importer;

import com.lanrobex.office.word.model.DocumentStore;
import com.lanrobex.office.word.model.PasswordProvider;
import com.lanrobex.storage.TempStorage;

import java.io.File;
import java.io.Serializable;

/**
 * Reads a document file into a DocumentStore. A caller runs importDocument (on a worker thread
 * if it likes); cancel() from another thread makes it stop with a CancelledException; getProgress
 * goes from 0 to 1000.
 */
public abstract class DocumentImporter implements Serializable {

	private static final long serialVersionUID = 1L;

	protected transient DocumentStore store;
	protected File sourceFile;
	protected boolean encrypted;
	protected transient TempStorage tempStorage;
	protected transient PasswordProvider passwordProvider;

	private transient volatile boolean canceled;
	private transient volatile int progress;

	/**
	 * Imports the file into the store. Scratch files go to tempStorage; passwordProvider gives the
	 * password of an encrypted file.
	 */
	public void importDocument(File file, DocumentStore store, TempStorage tempStorage,
			PasswordProvider passwordProvider) throws Exception {
		this.sourceFile = file;
		this.store = store;
		this.tempStorage = tempStorage;
		this.passwordProvider = passwordProvider;
		this.canceled = false;
		this.progress = 0;
		this.encrypted = isOleCompound();
		loadDocument();
	}

	protected abstract void loadDocument() throws Exception;

	/** True when the file is an OLE compound file (an encrypted package). */
	protected abstract boolean isOleCompound() throws Exception;

	/**
	 * Reopens a document imported earlier (this importer read back after serialisation).
	 */
	public void openDocument(File fname, TempStorage tempStorage, PasswordProvider passwordProvider) throws Exception {
		this.sourceFile = fname;
		this.tempStorage = tempStorage;
		this.passwordProvider = passwordProvider;
	}

	/**
	 * Opens the document again with another password provider.
	 */
	public void openDocumentWithPassword(File fname, PasswordProvider passwordProvider) throws Exception {
		this.sourceFile = fname;
		this.passwordProvider = passwordProvider;
	}

	/** Called once an encrypted file has been decrypted to temp storage. */
	protected void onDecrypted() {
	}

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getProgress() {
		return progress;
	}
}
