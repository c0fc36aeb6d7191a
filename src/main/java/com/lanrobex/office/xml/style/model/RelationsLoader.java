/*
 * Example: dir "x/" and name "y.xml" give entry "x/_rels/y.xml.rels". dir is joined without a
 * separator, and a missing entry loads nothing.
 */
package com.lanrobex.office.xml.style.model;

import com.lanrobex.office.xml.RelationsBase;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads a part's relationships (its .rels entry).
 */
public class RelationsLoader extends RelationsBase {

	public RelationsLoader(ZipFile zip, String dir, String name)
			throws Exception {
		String p = dir + "_rels/" + name;
		ZipEntry entry = zip.getEntry(p + ".rels");
		if (entry == null) {
			// do nothing
		} else {
			load(zip.getInputStream(entry));
		}
	}

}
