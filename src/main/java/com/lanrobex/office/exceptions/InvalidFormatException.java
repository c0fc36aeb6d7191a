package com.lanrobex.office.exceptions;

/**
 * The data does not follow the format it claims.
 */
public class InvalidFormatException extends Exception {
}
