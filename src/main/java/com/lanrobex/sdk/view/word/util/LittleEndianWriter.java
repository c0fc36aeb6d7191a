package com.lanrobex.sdk.view.word.util;

/**
 * The little-endian helpers under the name the page writers use; the logic is in LittleEndianIO.
 */
public class LittleEndianWriter extends LittleEndianIO {
}
