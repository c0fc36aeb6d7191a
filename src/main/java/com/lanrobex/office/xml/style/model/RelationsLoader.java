package com.lanrobex.office.xml.style.model;

import com.lanrobex.office.xml.RelationsBase;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 这个类用来解析Relations。
 */
public class RelationsLoader extends RelationsBase {

	/**
	 * For example, "word/" and "document.xml" read "word/_rels/document.xml.rels". A missing entry
	 * loads nothing and raises no error.
	 */
	public RelationsLoader(ZipFile zip, String dir, String name)
			throws Exception {
		String d = new String(dir);
		String p = d + "_rels/" + name;
		ZipEntry entry = zip.getEntry(p + ".rels");
		if (entry == null) {
			// do nothing
		} else {
			load(zip.getInputStream(entry));
		}
	}

}
