package com.lanrobex.office.xml.style;

import com.lanrobex.office.xml.style.tags.ThemeHolder;

/**
 * A DrawingML element being built from the elements below it, with the theme it reads.
 */
public interface Node extends ThemeHolder {
}
