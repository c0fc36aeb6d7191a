/*
 * Derives RC4 keys from a password and 16-byte salt with MD5 and runs RC4 over data one numbered
 * block at a time. deriveKey computes the password key once into the Key; setBlock then hashes its
 * first 5 bytes with a block number into a fresh 16-byte RC4 key, which crypt uses as a continuing
 * stream. Construction either checks a password against stored verifier data or fills that data
 * for a new document. One MessageDigest serves every step, and each step finishes its digest so
 * the next one starts empty.
 */
package com.lanrobex.office.crypto;

import com.lanrobex.office.exceptions.UnsupportedEncryptionException;
import com.lanrobex.office.exceptions.WrongPasswordException;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * RC4 cipher whose keys are derived from a password with MD5.
 */
public class Rc4Cipher extends Rc4Core {

	/**
	 * Holds the 16-byte password-derived key; only this class creates one, and getKey lets another
	 * cipher be built on the same key.
	 */
	public static class Key {
		private byte[] keyBytes = new byte[(128 + 7) / 8];

		private Key() {
		}
	}

	private MessageDigest digest;
	private Key key;

	/**
	 * No key is derived here; setBlock schedules an RC4 key from the shared one.
	 */
	public Rc4Cipher(Key key) {
		initDigest();
		this.key = key;
	}

	public Rc4Cipher(String password, EncryptionData encryptionData) throws UnsupportedEncryptionException {
		initDigest();
		key = new Key();
		createKeys(password, encryptionData);
	}

	/**
	 * Initialize an Rc4 Cipher for an encrypted document.
	 * 
	 * @param password
	 *            plaintext password provided by the user
	 * @param encryptionData
	 *            encryption verifier data extracted from the encrypted document
	 * @param verifyPassword
	 *            if true, verify plaintext password against hash stored in
	 *            encryption verifier data. If false, assume the encrypted
	 *            document has just been created. The encryption verifier salt
	 *            and hash are initialized randomly, so that each time a file is
	 *            encrypted the verifier will be different, even if using the
	 *            same password.
	 * @throws UnsupportedEncryptionException
	 * @throws WrongPasswordException
	 *             if password doesn't pass verification
	 */
	public Rc4Cipher(String password, EncryptionData encryptionData, boolean verifyPassword)
			throws UnsupportedEncryptionException, WrongPasswordException {
		initDigest();
		key = new Key();
		// With verifyPassword false, createKeys overwrites the salt, verifier and verifier hash
		// inside encryptionData.
		if (!verifyPassword) {
			createKeys(password, encryptionData);
		} else {
			verifyPassword(password, encryptionData);
		}
	}

	private void initDigest() throws UnsupportedEncryptionException {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException ex) {
			throw new UnsupportedEncryptionException();
		}
	}

	/**
	 * Synchronized because crypt and skip advance the RC4 state held by this instance.
	 */
	@Override
	public synchronized void crypt(byte[] buffer, int offset, int len) {
		super.crypt(buffer, offset, len);
	}

	private static final int DIGEST_LEN = 16;
	private static final int KEY_LEN = (40 + 7) / 8;

	/**
	 * Stores into key.keyBytes the MD5 of 16 repetitions of the first 5 bytes of MD5(password as
	 * UTF-16LE) followed by the 16-byte salt. That input is 336 bytes, fed as five full 64-byte
	 * blocks plus 16 final bytes.
	 */
	private void deriveKey(String password, byte[] salt) {
		int passwordLen = password.length();
		if (16 < passwordLen)
			throw new AssertionError();
		try {
			final int INTERIM_HASH_LEN = 5;
			final int PAD_LEN = 64;
			final int PASSWORD_OFFSET = 0;

			byte[] hashBuffer = new byte[PAD_LEN];

			for (int i = 0; i < passwordLen; i++) {
				int c = password.charAt(i);
				// Each char goes in as two bytes, low byte first, so the 16-char limit fits in 32
				// of the 64 buffer bytes.
				hashBuffer[PASSWORD_OFFSET + 2 * i] = (byte) (c & 0xFF);
				hashBuffer[PASSWORD_OFFSET + 2 * i + 1] = (byte) ((c >> 8) & 0xFF);
			}
			for (int i = PASSWORD_OFFSET + 2 * passwordLen; i < PAD_LEN; i++) {
				hashBuffer[i] = (byte) 0;
			}

			digest.update(hashBuffer, PASSWORD_OFFSET, 2 * password.length());
			byte[] fbi = digest.digest();
			int fbiPos = 0, fbiLen = 5, hashBufLen = 0;

			// Fill 64-byte blocks with 5 bytes of the password hash followed by the salt
			do {
				// When fewer than 5 bytes fit, the hash prefix is split. At offset 63 one byte
				// completes the block, the block is hashed, and the other four bytes start the
				// next block from fbi position 1. The loop ends after the 16th salt copy, at
				// offset 16.
				int cRepeat = PAD_LEN - hashBufLen;
				if (cRepeat < INTERIM_HASH_LEN)
					fbiLen = cRepeat;
				System.arraycopy(fbi, fbiPos, hashBuffer, hashBufLen, fbiLen);
				hashBufLen += fbiLen;
				if (hashBufLen == PAD_LEN) {
					digest.update(hashBuffer, 0, PAD_LEN);
					fbiPos = fbiLen;
					fbiLen = INTERIM_HASH_LEN - fbiLen;
					hashBufLen = 0;
				} else {
					System.arraycopy(salt, 0, hashBuffer, hashBufLen, DIGEST_LEN);
					cRepeat = DIGEST_LEN;
					hashBufLen += cRepeat;
					fbiPos = 0;
					fbiLen = INTERIM_HASH_LEN;
				}
			} while (hashBufLen != DIGEST_LEN);

			digest.update(hashBuffer, 0, DIGEST_LEN);
			digest.digest(key.keyBytes, 0, DIGEST_LEN);
		} catch (DigestException ex) {
			throw new RuntimeException(ex);
		}
	}

	private void createKeys(String password, EncryptionData encryptionData) {
		if (16 < password.length())
			throw new AssertionError();
		if (encryptionData.salt.length != DIGEST_LEN || encryptionData.encryptedVerifier.length != DIGEST_LEN)
			throw new AssertionError();

		SecureRandom secureRandom = new SecureRandom();
		secureRandom.nextBytes(encryptionData.salt);
		secureRandom.nextBytes(encryptionData.encryptedVerifier);

		deriveKey(password, encryptionData.salt);
		// The plaintext verifier is hashed before encryption. Verifier and hash are then encrypted
		// as one continuous block-0 stream, verifier first, which verifyPassword undoes in the
		// same order.
		digest.update(encryptionData.encryptedVerifier, 0, encryptionData.encryptedVerifier.length);
		try {
			digest.digest(encryptionData.encryptedVerifierHash, 0, encryptionData.encryptedVerifierHash.length);
		} catch (DigestException ex) {
			ex.printStackTrace();
		}

		setBlock(0);
		crypt(encryptionData.encryptedVerifier, 0, encryptionData.encryptedVerifier.length);
		crypt(encryptionData.encryptedVerifierHash, 0, encryptionData.encryptedVerifierHash.length);
	}

	public Key getKey() {
		return key;
	}

	/**
	 * Keys RC4 for one block from MD5 of key bytes 0 to 4 plus the block number as four
	 * little-endian bytes, so block 1 appends 01 00 00 00. Each call restarts the keystream.
	 */
	public void setBlock(int block) {
		digest.update(key.keyBytes, 0, KEY_LEN);
		digest.update((byte) (block & 0xFF));
		digest.update((byte) ((block >> 8) & 0xFF));
		digest.update((byte) ((block >> 16) & 0xFF));
		digest.update((byte) ((block >> 24) & 0xFF));
		byte[] digestBytes = digest.digest();
		initKey(digestBytes, DIGEST_LEN);
	}

	@Override
	public synchronized void skip(int len) {
		super.skip(len);
	}

	/**
	 * Works on copies, so the stored verifier data is left unchanged. It decrypts verifier and
	 * hash with the block-0 stream, hashes the decrypted verifier in place and compares all 16
	 * bytes, throwing on any mismatch.
	 */
	private void verifyPassword(String password, EncryptionData encryptionData) throws WrongPasswordException {
		int passwordLen = password.length();
		if (16 < passwordLen)
			throw new WrongPasswordException();

		try {
			deriveKey(password, encryptionData.salt);

			byte[] encryptedVerifier = new byte[DIGEST_LEN];
			byte[] encryptedVerifierHash = new byte[DIGEST_LEN];
			System.arraycopy(encryptionData.encryptedVerifier, 0, encryptedVerifier, 0,
					encryptedVerifier.length);
			System.arraycopy(encryptionData.encryptedVerifierHash, 0, encryptedVerifierHash, 0,
					encryptedVerifierHash.length);

			setBlock(0);
			crypt(encryptedVerifier, 0, encryptedVerifier.length);
			crypt(encryptedVerifierHash, 0, encryptedVerifierHash.length);
			digest.update(encryptedVerifier, 0, encryptedVerifier.length);
			digest.digest(encryptedVerifier, 0, encryptedVerifier.length);
			for (int i = encryptedVerifier.length; 0 < i--;) {
				if (encryptedVerifier[i] != encryptedVerifierHash[i])
					throw new WrongPasswordException();
			}
		} catch (DigestException ex) {
			throw new RuntimeException();
		}
	}

}
