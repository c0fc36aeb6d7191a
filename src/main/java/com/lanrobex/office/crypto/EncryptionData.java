package com.lanrobex.office.crypto;

/**
 * The password verifier of an encrypted document: a 16-byte salt, the encrypted 16-byte verifier
 * and the encrypted hash of the verifier.
 */
public class EncryptionData {
	protected byte[] salt = new byte[16];
	protected byte[] encryptedVerifier = new byte[16];
	protected byte[] encryptedVerifierHash;

	public EncryptionData() {
		this(16);
	}

	public EncryptionData(int hashSize) {
		encryptedVerifierHash = new byte[hashSize];
	}
}
