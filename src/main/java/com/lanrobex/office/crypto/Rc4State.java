package com.lanrobex.office.crypto;

/**
 * The RC4 permutation and its two indexes, kept between calls.
 */
class Rc4State {
	byte[] sbox = new byte[256];
	byte x;
	byte y;
}
