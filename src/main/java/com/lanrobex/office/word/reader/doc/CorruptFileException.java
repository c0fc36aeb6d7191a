package com.lanrobex.office.word.reader.doc;

import java.io.IOException;

/**
 * A structure of a binary Word file holds values that cannot be right.
 */
public class CorruptFileException extends IOException {
}
