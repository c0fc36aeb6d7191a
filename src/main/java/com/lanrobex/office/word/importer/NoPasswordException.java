package com.lanrobex.office.word.importer;

/**
 * The document is encrypted and no password was given.
 */
public class NoPasswordException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoPasswordException() {
		super("the document is encrypted and no password was given");
	}
}
