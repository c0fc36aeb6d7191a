package com.lanrobex.office.bytes;

import com.lanrobex.sdk.view.word.util.LittleEndianIO;

/**
 * The little-endian helpers under the name the page readers use; the logic is in LittleEndianIO.
 */
public class LittleEndian extends LittleEndianIO {
}
