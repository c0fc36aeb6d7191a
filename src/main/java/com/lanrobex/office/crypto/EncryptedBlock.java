package com.lanrobex.office.crypto;

import com.lanrobex.office.exceptions.InvalidFormatException;
import com.lanrobex.sdk.view.word.util.LittleEndianIO;

import java.io.IOException;
import java.io.InputStream;

/**
 * The CryptoAPI encryption verifier that follows the encryption header: salt size, salt,
 * encrypted verifier, verifier hash size and the encrypted hash of the given size.
 */
public class EncryptedBlock extends EncryptionData {

	public EncryptedBlock(InputStream in, int hashSize) throws IOException, InvalidFormatException {
		super(hashSize);
		if (LittleEndianIO.readInt(in) != salt.length)
			throw new InvalidFormatException();
		readFully(in, salt);
		readFully(in, encryptedVerifier);
		if (LittleEndianIO.readInt(in) != hashSize)
			throw new InvalidFormatException();
		readFully(in, encryptedVerifierHash);
	}

	private static void readFully(InputStream in, byte[] target) throws IOException {
		for (int i = 0; i < target.length; i++) {
			target[i] = (byte) LittleEndianIO.readUByte(in);
		}
	}
}
