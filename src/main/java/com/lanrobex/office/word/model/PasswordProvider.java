package com.lanrobex.office.word.model;

/**
 * Gives the password of an encrypted document, or null when there is none.
 */
public interface PasswordProvider {
	public String providePassword();
}
