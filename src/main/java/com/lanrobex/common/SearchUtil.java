package com.lanrobex.common;

/**
 * The page readers' name for IntArrays, which holds the logic.
 */
public class SearchUtil extends IntArrays {
}
