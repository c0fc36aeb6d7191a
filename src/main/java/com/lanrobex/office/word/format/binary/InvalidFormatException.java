package com.lanrobex.office.word.format.binary;

import com.lanrobex.office.word.reader.doc.CorruptFileException;

/**
 * The page readers' name for a corrupt page (reader.doc.CorruptFileException).
 */
public class InvalidFormatException extends CorruptFileException {
}
