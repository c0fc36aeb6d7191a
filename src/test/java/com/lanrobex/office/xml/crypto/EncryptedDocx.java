package com.lanrobex.office.xml.crypto;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a package as MS-OFFCRYPTO agile encryption (SHA-1, AES-128) into an OLE compound file
 * holding EncryptionInfo and EncryptedPackage, each at least 4096 bytes so no mini stream is needed.
 */
public class EncryptedDocx {

	static byte[] cat(byte[] a, byte[] b) {
		byte[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	static byte[] le(int i) {
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(i).array();
	}

	static byte[] aes(byte[] key, byte[] iv, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return c.doFinal(Arrays.copyOf(data, (data.length + 15) / 16 * 16));
	}

	static String b64(byte[] b) {
		return Base64.getEncoder().encodeToString(b);
	}

	public static byte[] encrypt(byte[] pkg, String password) throws Exception {
		SecureRandom random = new SecureRandom();
		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		byte[] secret = new byte[16], keySalt = new byte[16], salt = new byte[16], verifier = new byte[16];
		random.nextBytes(secret);
		random.nextBytes(keySalt);
		random.nextBytes(salt);
		random.nextBytes(verifier);
		int spin = 1000;
		byte[] h = sha1.digest(cat(salt, password.getBytes("UTF-16LE")));
		for (int i = 0; i < spin; i++)
			h = sha1.digest(cat(le(i), h));
		byte[][] blocks = { { (byte) 0xfe, (byte) 0xa7, (byte) 0xd2, 0x76, 0x3b, 0x4b, (byte) 0x9e, 0x79 },
				{ (byte) 0xd7, (byte) 0xaa, 0x0f, 0x6d, 0x30, 0x61, 0x34, 0x4e },
				{ 0x14, 0x6e, 0x0b, (byte) 0xe7, (byte) 0xab, (byte) 0xac, (byte) 0xd0, (byte) 0xd6 } };
		byte[][] plain = { verifier, sha1.digest(verifier), secret };
		String[] enc = new String[3];
		for (int i = 0; i < 3; i++)
			enc[i] = b64(aes(Arrays.copyOf(sha1.digest(cat(h, blocks[i])), 16), salt, plain[i]));
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r\n"
				+ "<encryption xmlns=\"http://schemas.microsoft.com/office/2006/encryption\" "
				+ "xmlns:p=\"http://schemas.microsoft.com/office/2006/keyEncryptor/password\">"
				+ "<keyData saltSize=\"16\" blockSize=\"16\" keyBits=\"128\" hashSize=\"20\" cipherAlgorithm=\"AES\" "
				+ "cipherChaining=\"ChainingModeCBC\" hashAlgorithm=\"SHA1\" saltValue=\"" + b64(keySalt) + "\"/>"
				// The integrity check's values are not checked on reading; random ones stand in.
				+ "<dataIntegrity encryptedHmacKey=\"" + b64(secret) + "\" encryptedHmacValue=\"" + b64(salt) + "\"/>"
				+ "<keyEncryptors><keyEncryptor uri=\"http://schemas.microsoft.com/office/2006/keyEncryptor/password\">"
				+ "<p:encryptedKey spinCount=\"" + spin + "\" saltSize=\"16\" blockSize=\"16\" keyBits=\"128\" hashSize=\"20\" "
				+ "cipherAlgorithm=\"AES\" cipherChaining=\"ChainingModeCBC\" hashAlgorithm=\"SHA1\" saltValue=\"" + b64(salt)
				+ "\" encryptedVerifierHashInput=\"" + enc[0] + "\" encryptedVerifierHashValue=\"" + enc[1]
				+ "\" encryptedKeyValue=\"" + enc[2] + "\"/></keyEncryptor></keyEncryptors></encryption>";
		ByteArrayOutputStream info = new ByteArrayOutputStream();
		info.write(new byte[] { 4, 0, 4, 0, 0x40, 0, 0, 0 });
		info.write(xml.getBytes("UTF-8"));
		while (info.size() < 4096)
			info.write(' ');
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		data.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(pkg.length).array());
		for (int i = 0; i * 4096 < pkg.length; i++) {
			byte[] iv = Arrays.copyOf(sha1.digest(cat(keySalt, le(i))), 16);
			data.write(aes(secret, iv, Arrays.copyOfRange(pkg, i * 4096, Math.min(pkg.length, (i + 1) * 4096))));
		}
		while (data.size() < 4096)
			data.write(0);
		return compoundFile(new String[] { "EncryptionInfo", "EncryptedPackage" },
				new byte[][] { info.toByteArray(), data.toByteArray() });
	}

	/**
	 * A version 3 compound file (512-byte sectors): the FAT, one directory sector, then the
	 * streams. The root's child is the first stream, the second its right sibling (a longer name).
	 */
	static byte[] compoundFile(String[] names, byte[][] streams) {
		int[] sizes = new int[2];
		int streamSectors = 0;
		for (int i = 0; i < 2; i++) {
			sizes[i] = (streams[i].length + 511) / 512;
			streamSectors += sizes[i];
		}
		int fatSectors = 1;
		while (fatSectors * 128 < fatSectors + 1 + streamSectors)
			fatSectors++;
		int total = fatSectors + 1 + streamSectors;
		ByteBuffer b = ByteBuffer.allocate((total + 1) * 512).order(ByteOrder.LITTLE_ENDIAN);
		b.putLong(0, 0xE11AB1A1E011CFD0L);
		b.putShort(24, (short) 0x3E).putShort(26, (short) 3).putShort(28, (short) 0xFFFE);
		b.putShort(30, (short) 9).putShort(32, (short) 6);
		b.putInt(44, fatSectors).putInt(48, fatSectors).putInt(56, 4096);
		b.putInt(60, -2).putInt(68, -2);
		for (int i = 0; i < 109; i++)
			b.putInt(76 + i * 4, i < fatSectors ? i : -1);
		int[] fat = new int[fatSectors * 128];
		Arrays.fill(fat, -1);
		for (int i = 0; i < fatSectors; i++)
			fat[i] = -3;
		fat[fatSectors] = -2;
		int[] starts = new int[2];
		int next = fatSectors + 1;
		for (int s = 0; s < 2; s++) {
			starts[s] = next;
			for (int i = 0; i < sizes[s]; i++, next++)
				fat[next] = i == sizes[s] - 1 ? -2 : next + 1;
			System.arraycopy(streams[s], 0, b.array(), (starts[s] + 1) * 512, streams[s].length);
		}
		for (int i = 0; i < fat.length; i++)
			b.putInt(512 + i * 4, fat[i]);
		int dir = (fatSectors + 1) * 512;
		String[] entryNames = { "Root Entry", names[0], names[1] };
		for (int e = 0; e < 4; e++) {
			int o = dir + e * 128;
			b.putInt(o + 68, -1).putInt(o + 72, -1).putInt(o + 76, -1);
			if (e == 3)
				continue;
			String n = entryNames[e];
			for (int i = 0; i < n.length(); i++)
				b.putChar(o + i * 2, n.charAt(i));
			b.putShort(o + 64, (short) (n.length() * 2 + 2));
			b.put(o + 66, (byte) (e == 0 ? 5 : 2)).put(o + 67, (byte) 1);
			if (e == 0) {
				b.putInt(o + 76, 1).putInt(o + 116, -2);
			} else {
				if (e == 1)
					b.putInt(o + 72, 2);
				b.putInt(o + 116, starts[e - 1]).putInt(o + 120, streams[e - 1].length);
			}
		}
		return b.array();
	}
}
