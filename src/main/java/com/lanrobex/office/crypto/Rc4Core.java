/*
 * Implements RC4 over a private state: initKey runs the key schedule, crypt XORs the keystream
 * into a buffer resuming from the i and j saved in the state, and skip discards keystream bytes.
 */
package com.lanrobex.office.crypto;

/**
 * The RC4 algorithm: the same code is used for both decryption and
 * encryption. The cipher is stateful.
 */
class Rc4Core {
	private Rc4State state = new Rc4State();
	private byte[] oneByte = new byte[1];

	static void scheduleKey(byte[] key, int keyLen, Rc4State state) {
		byte[] sboxi = state.sbox;
		int i;
		for (i = 0; i < 256; i++)
			sboxi[i] = (byte) i;

		state.x = (byte) 0;
		state.y = (byte) 0;

		int j = 0, kidx = 0;
		for (i = 0; i < 256; i++) {
			int a = sboxi[i];
			// Java bytes are signed, so each sbox value and key byte is masked with 255 before
			// being summed or used as an index.
			j += (key[kidx] & 255) + (a & 255);
			j %= 256;
			sboxi[i] = sboxi[j];
			sboxi[j] = (byte) a;
			kidx++;
			kidx %= keyLen;
		}

	}

	static void xorStream(byte[] buffer, int startpos, int len, Rc4State state) {
		int i = state.x & 255, j = state.y & 255;

		byte[] sboxi = state.sbox;
		int l = len, dpos = startpos;
		while (0 < l--) {
			i++;
			i %= 256;
			int a = sboxi[i];
			j += a & 255;
			j %= 256;
			sboxi[i] = sboxi[j];
			sboxi[j] = (byte) a;
			int k = ((sboxi[i] & 255) + (sboxi[j] & 255)) % 256;
			buffer[dpos] ^= sboxi[k];
			dpos++;
		}

		state.x = (byte) i;
		state.y = (byte) j;
	}

	protected Rc4Core() {
	}

	public void crypt(byte[] buffer, int startpos, int len) {
		xorStream(buffer, startpos, len, state);
	}

	protected void initKey(byte[] key, int keyLen) {
		scheduleKey(key, keyLen, state);
	}

	/**
	 * Advances the stream by len bytes by encrypting a scratch byte, so a later crypt call lines
	 * up with data starting len bytes further on.
	 */
	public void skip(int len) {
		while (0 < len--) {
			crypt(oneByte, 0, oneByte.length);
		}
	}

}
