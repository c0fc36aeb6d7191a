package com.lanrobex.office.xml.style.tags.list;

/**
 * An element a list style was read from (StyleStack's entries).
 */
public class StyleElement {
}
