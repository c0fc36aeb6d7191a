package com.lanrobex.office.exceptions;

/**
 * The document uses an encryption this library does not read.
 */
public class UnsupportedEncryptionException extends RuntimeException {
}
