package com.lanrobex.office.exceptions;

/**
 * The data ends before a structure it must hold.
 */
public class TruncatedDataException extends Exception {
}
