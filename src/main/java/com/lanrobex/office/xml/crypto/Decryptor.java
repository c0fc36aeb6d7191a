/*
 * Decrypts the package held in a compound file's EncryptedPackage stream with a password, choosing
 * agile or standard encryption from the version at the start of the EncryptionInfo stream. The
 * constructor derives secretKey in initAgile or initStandard and checks the password against the
 * stored verifier before any package data is touched. getInputStream then decrypts lazily, one
 * segment per fill, using the agile flag, key and IV parameters set during construction. It stops
 * after size bytes and reports progress to the listener after each segment.
 */
package com.lanrobex.office.xml.crypto;

import com.lanrobex.office.exceptions.WrongPasswordException;
import com.lanrobex.office.xml.crypto.callback.DecryptionListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Decrypts the EncryptedPackage of an encrypted OOXML file (ECMA-376, MS-OFFCRYPTO) with a
 * password: agile encryption (EncryptionInfo version 4.4, XML) and standard encryption (3.2 or
 * 4.2, AES-ECB). The key is derived from the password and checked against the verifier first; a
 * wrong password throws WrongPasswordException.
 */
public class Decryptor {

	/**
	 * These blocks are each hashed with the password hash, so the verifier input, the verifier
	 * hash and the key value are each decrypted with a different derived key.
	 */
	private static final byte[] VERIFIER_INPUT_BLOCK = { (byte) 0xfe, (byte) 0xa7, (byte) 0xd2, 0x76, 0x3b, 0x4b, (byte) 0x9e, 0x79 };
	private static final byte[] VERIFIER_HASH_BLOCK = { (byte) 0xd7, (byte) 0xaa, 0x0f, 0x6d, 0x30, 0x61, 0x34, 0x4e };
	private static final byte[] KEY_VALUE_BLOCK = { 0x14, 0x6e, 0x0b, (byte) 0xe7, (byte) 0xab, (byte) 0xac, (byte) 0xd0, (byte) 0xd6 };
	/**
	 * Agile packages are decrypted in segments of this many bytes, each with its own IV; the
	 * reader steps through standard packages the same way.
	 */
	private static final int SEGMENT = 4096;

	/**
	 * Holds the whole stream, including the 8-byte length prefix, so the ciphertext starts at
	 * offset 8.
	 */
	private final byte[] encryptedPackage;
	private final DecryptionListener listener;
	/**
	 * Decrypted segments are whole AES blocks, so reading stops at this length and drops the
	 * padding.
	 */
	private final long size;
	/**
	 * Set by initAgile or initStandard; keyDataSalt, keyDataHash and blockSize are set only for
	 * agile encryption and are used only to build segment IVs.
	 */
	private byte[] secretKey;
	private boolean agile;
	private byte[] keyDataSalt;
	private String keyDataHash;
	private int blockSize;

	public Decryptor(CompoundFileReader file, String password, DecryptionListener listener) throws IOException,
			GeneralSecurityException, WrongPasswordException {
		this.listener = listener;
		byte[] info = file.getStream("EncryptionInfo");
		encryptedPackage = file.getStream("EncryptedPackage");
		size = ByteBuffer.wrap(encryptedPackage).order(ByteOrder.LITTLE_ENDIAN).getLong(0);
		ByteBuffer b = ByteBuffer.wrap(info).order(ByteOrder.LITTLE_ENDIAN);
		// The major and minor version are the first two little-endian shorts: 4.4 selects agile,
		// 3.2 and 4.2 select standard.
		int major = b.getShort(0), minor = b.getShort(2);
		if (major == 4 && minor == 4)
			initAgile(info, password);
		else if ((major == 3 || major == 4) && minor == 2)
			initStandard(b, password);
		else
			throw new GeneralSecurityException("unsupported encryption " + major + "." + minor);
	}

	/** The length of the decrypted package. */
	public long size() {
		return size;
	}

	private static MessageDigest digest(String name) throws GeneralSecurityException {
		// Turns "SHA512" into "SHA-512"; a name already written "SHA-256" first becomes "SHA--256"
		// and is then collapsed back by the second replace.
		return MessageDigest.getInstance(name.replace("SHA", "SHA-").replace("--", "-"));
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	private static byte[] le(int i) {
		// Iterators and segment indexes are written as 4 little-endian bytes, e.g. 1 becomes 01 00
		// 00 00.
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(i).array();
	}

	/** H0 = H(salt + password), then spinCount rounds of H(iterator + H). */
	private static byte[] hashPassword(MessageDigest md, byte[] salt, String password, int spinCount) throws IOException {
		// The password is hashed as UTF-16LE; in each round the 4-byte counter goes before the
		// previous hash.
		byte[] h = md.digest(concat(salt, password.getBytes("UTF-16LE")));
		for (int i = 0; i < spinCount; i++)
			h = md.digest(concat(le(i), h));
		return h;
	}

	/** Cut or padded with 0x36 bytes to the length. */
	private static byte[] fit(byte[] b, int length, int pad) {
		// copyOf truncates a longer array, and the loop pads only a shorter one; e.g. a 20-byte
		// SHA-1 hash fitted to 32 bytes gets bytes 20 to 31 padded.
		byte[] r = Arrays.copyOf(b, length);
		for (int i = b.length; i < length; i++)
			r[i] = (byte) pad;
		return r;
	}

	private static byte[] aes(String mode, byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
		// NoPadding requires data in whole 16-byte blocks; a null iv means ECB.
		Cipher c = Cipher.getInstance("AES/" + mode + "/NoPadding");
		if (iv != null)
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		else
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
		return c.doFinal(data);
	}

	private void initAgile(byte[] info, String password) throws IOException, GeneralSecurityException,
			WrongPasswordException {
		final HashMap<String, Attributes> found = new HashMap<String, Attributes>();
		try {
			SAXParserFactory f = SAXParserFactory.newInstance();
			f.setNamespaceAware(true);
			// The XML descriptor starts after the 8-byte version and flags header.
			f.newSAXParser().parse(new ByteArrayInputStream(info, 8, info.length - 8), new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attrs) {
					// Only the first element of each name is kept; the attributes are copied
					// because SAX may reuse the Attributes object after the callback returns.
					if ((localName.equals("keyData") || localName.equals("encryptedKey")) && !found.containsKey(localName))
						found.put(localName, new org.xml.sax.helpers.AttributesImpl(attrs));
				}
			});
		} catch (Exception e) {
			throw new GeneralSecurityException("bad EncryptionInfo", e);
		}
		Attributes keyData = found.get("keyData"), key = found.get("encryptedKey");
		if (keyData == null || key == null)
			throw new GeneralSecurityException("no password key in EncryptionInfo");
		agile = true;
		keyDataSalt = b64(keyData, "saltValue");
		keyDataHash = keyData.getValue("hashAlgorithm");
		blockSize = Integer.parseInt(keyData.getValue("blockSize"));
		// The password key has its own hash, salt, key length and spin count, taken from
		// encryptedKey rather than keyData.
		MessageDigest md = digest(key.getValue("hashAlgorithm"));
		byte[] salt = b64(key, "saltValue");
		int keyBytes = Integer.parseInt(key.getValue("keyBits")) / 8;
		int spin = Integer.parseInt(key.getValue("spinCount"));
		byte[] h = hashPassword(md, salt, password, spin);
		// Each derived key is H(h + block), fitted to keyBytes, and the encryptedKey salt is used
		// as the IV.
		byte[] input = aes("CBC", fit(md.digest(concat(h, VERIFIER_INPUT_BLOCK)), keyBytes, 0x36), salt,
				b64(key, "encryptedVerifierHashInput"));
		byte[] hash = aes("CBC", fit(md.digest(concat(h, VERIFIER_HASH_BLOCK)), keyBytes, 0x36), salt,
				b64(key, "encryptedVerifierHashValue"));
		// The decrypted verifier input is padded to the block size, so it is cut back to the salt
		// length before hashing, and only the digest-length prefix of the decrypted hash is
		// compared.
		byte[] expected = md.digest(Arrays.copyOf(input, salt.length));
		if (!Arrays.equals(expected, Arrays.copyOf(hash, expected.length)))
			throw new WrongPasswordException();
		byte[] secret = aes("CBC", fit(md.digest(concat(h, KEY_VALUE_BLOCK)), keyBytes, 0x36), salt,
				b64(key, "encryptedKeyValue"));
		// The package key is cut to keyData's key length, which can differ from the password
		// key's.
		secretKey = Arrays.copyOf(secret, Integer.parseInt(keyData.getValue("keyBits")) / 8);
	}

	private static byte[] b64(Attributes a, String name) {
		return Base64.getDecoder().decode(a.getValue(name));
	}

	private void initStandard(ByteBuffer b, String password) throws IOException, GeneralSecurityException,
			WrongPasswordException {
		// The header size is at offset 8 and the header starts at 12, with keyBits 16 bytes into
		// it; after the header come the salt size, the salt, a 16-byte verifier, a skipped hash
		// size and a 32-byte verifier hash.
		int headerSize = b.getInt(8);
		int keyBits = b.getInt(12 + 16);
		int v = 12 + headerSize;
		int saltSize = b.getInt(v);
		byte[] salt = new byte[saltSize];
		b.position(v + 4);
		b.get(salt);
		byte[] verifier = new byte[16];
		b.get(verifier);
		b.getInt();
		byte[] verifierHash = new byte[32];
		b.get(verifierHash);
		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		// Uses a fixed 50000 rounds of SHA-1, then hashes once more with block number 0.
		byte[] h = sha1.digest(concat(hashPassword(sha1, salt, password, 50000), le(0)));
		// The 64-byte buffer is XORed with 0x36 and then 0x5c and hashed each time; x1 + x2 gives
		// 40 bytes, so a 128-bit key is the first 16 bytes of x1.
		byte[] buf = new byte[64];
		for (int i = 0; i < 64; i++)
			buf[i] = (byte) (0x36 ^ (i < h.length ? h[i] : 0));
		byte[] x1 = sha1.digest(buf);
		for (int i = 0; i < 64; i++)
			buf[i] = (byte) (0x5c ^ (i < h.length ? h[i] : 0));
		byte[] x2 = sha1.digest(buf);
		secretKey = Arrays.copyOf(concat(x1, x2), keyBits / 8);
		byte[] plainVerifier = aes("ECB", secretKey, null, verifier);
		byte[] plainHash = aes("ECB", secretKey, null, verifierHash);
		// The password is right only if the SHA-1 of the decrypted verifier equals the first 20
		// bytes of the decrypted hash.
		if (!Arrays.equals(sha1.digest(plainVerifier), Arrays.copyOf(plainHash, 20)))
			throw new WrongPasswordException();
	}

	/**
	 * The decrypted package, read segment by segment (4096 bytes each for agile encryption).
	 */
	public InputStream getInputStream() throws GeneralSecurityException {
		final int encryptedLength = encryptedPackage.length - 8;
		return new InputStream() {
			private byte[] segment = new byte[0];
			private int pos;
			private int index;
			private long delivered;

			private boolean fill() throws IOException {
				// Segment index 2 starts at ciphertext offset 8192, which is stream offset 8200.
				int start = index * SEGMENT;
				if (start >= encryptedLength || delivered >= size)
					return false;
				int len = Math.min(SEGMENT, encryptedLength - start);
				// The last segment is rounded down to whole 16-byte blocks, since NoPadding
				// rejects partial blocks.
				len -= len % 16;
				byte[] chunk = Arrays.copyOfRange(encryptedPackage, 8 + start, 8 + start + len);
				try {
					if (agile) {
						// The IV for each segment is H(keyDataSalt + index) fitted to blockSize,
						// so segments decrypt independently.
						byte[] iv = fit(digest(keyDataHash).digest(concat(keyDataSalt, le(index))), blockSize, 0x36);
						segment = aes("CBC", secretKey, iv, chunk);
					} else {
						segment = aes("ECB", secretKey, null, chunk);
					}
				} catch (GeneralSecurityException e) {
					throw new IOException(e);
				}
				index++;
				pos = 0;
				if (listener != null)
					listener.updateProgress(Math.min(size, (long) index * SEGMENT), size);
				return true;
			}

			@Override
			public int read() throws IOException {
				byte[] one = new byte[1];
				// The & 0xFF maps the signed byte to the range 0 to 255, keeping -1 free for end
				// of stream.
				return read(one, 0, 1) == 1 ? one[0] & 0xFF : -1;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				// A new segment is decrypted only once the current one is used up.
				if (pos >= segment.length && !fill())
					return -1;
				// n is limited by the request, the rest of the segment and the bytes left before
				// size, so padding is never returned.
				int n = (int) Math.min(Math.min(len, segment.length - pos), size - delivered);
				// This is reached once size bytes have been delivered, even if ciphertext remains.
				if (n <= 0)
					return -1;
				System.arraycopy(segment, pos, b, off, n);
				pos += n;
				delivered += n;
				return n;
			}
		};
	}
}
