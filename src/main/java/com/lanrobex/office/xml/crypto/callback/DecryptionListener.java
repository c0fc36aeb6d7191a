package com.lanrobex.office.xml.crypto.callback;

/**
 * Hears how far a decryption has got.
 */
public interface DecryptionListener {
	public void updateProgress(long current, long last);
}
