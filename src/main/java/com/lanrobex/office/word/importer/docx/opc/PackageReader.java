package com.lanrobex.office.word.importer.docx.opc;

import com.lanrobex.office.xml.MissingPartException;
import com.lanrobex.office.xml.ParseContext;
import com.lanrobex.office.xml.ParseException;
import com.lanrobex.office.xml.ParseListener;
import com.lanrobex.office.xml.RelationsBase;
import com.lanrobex.office.xml.TagHandler;
import com.lanrobex.office.xml.style.model.RelationsLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The package (OPC) of a .docx: the main document part, and each part's relationships. Part names
 * have no leading slash ("word/document.xml"). loadPart makes a part the current one, whose
 * relationships getHyperlinkTarget reads; each part loaded is noted in the event log (byte 5, the
 * part name).
 */
public class PackageReader implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String OFFICE_DOCUMENT = "/officeDocument";

	protected final HashMap<String, RelationsBase> relations = new HashMap<String, RelationsBase>();
	protected String mainPartName;
	protected String currentPart;
	protected transient RandomAccessFile eventLog;
	protected transient ZipFile zip;

	public PackageReader(ZipFile zip, RandomAccessFile eventLog) throws Exception {
		this.eventLog = eventLog;
		this.zip = zip;
		RelationsBase packageRels = new RelationsLoader(zip, "", "");
		RelationsBase.Relation main = packageRels.findByType(OFFICE_DOCUMENT);
		mainPartName = main != null ? resolve("", main.target) : "word/document.xml";
		if (zip.getEntry(mainPartName) == null)
			throw new MissingPartException(mainPartName);
		currentPart = mainPartName;
	}

	public void setEventLog(RandomAccessFile eventLog) {
		this.eventLog = eventLog;
	}

	public String getMainPartName() {
		return mainPartName;
	}

	/**
	 * Resolves a relationship target against the folder of the part holding it: "media/a.png" from
	 * "word/document.xml" is "word/media/a.png", "../customXml/x.xml" is "customXml/x.xml"; a target
	 * starting with "/" is from the package root.
	 */
	public static String resolve(String sourcePart, String target) {
		if (target == null)
			return null;
		String path;
		if (target.startsWith("/")) {
			path = target.substring(1);
		} else {
			int slash = sourcePart.lastIndexOf('/');
			path = (slash >= 0 ? sourcePart.substring(0, slash + 1) : "") + target;
		}
		java.util.LinkedList<String> parts = new java.util.LinkedList<String>();
		for (String p : path.split("/")) {
			if (p.equals("..")) {
				if (!parts.isEmpty())
					parts.removeLast();
			} else if (p.length() > 0 && !p.equals(".")) {
				parts.add(p);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (String p : parts) {
			if (sb.length() > 0)
				sb.append('/');
			sb.append(p);
		}
		return sb.toString();
	}

	/** The relationships of a part (null for the main part), read once. */
	public RelationsBase getRelations(ZipFile zip, String partName) {
		if (partName == null)
			partName = mainPartName;
		RelationsBase rels = relations.get(partName);
		if (zip == null)
			zip = this.zip;
		if (rels == null && zip != null) {
			int slash = partName.lastIndexOf('/');
			try {
				rels = new RelationsLoader(zip, partName.substring(0, slash + 1), partName.substring(slash + 1));
			} catch (Exception e) {
				rels = new RelationsBase();
			}
			relations.put(partName, rels);
		}
		return rels != null ? rels : new RelationsBase();
	}

	/**
	 * Reads the part's relationships and makes it the current part.
	 */
	public void loadPart(ZipFile zip, String partName) throws IOException {
		if (partName == null)
			partName = mainPartName;
		getRelations(zip, partName);
		currentPart = partName;
		if (eventLog != null) {
			eventLog.seek(eventLog.length());
			eventLog.writeByte(5);
			eventLog.writeUTF(partName);
		}
	}

	public void setCurrentPart(String partName) {
		currentPart = partName;
	}

	/** The part name of an internal relationship of the part, or null (unknown or external). */
	public String findRelationship(String partName, String relId) {
		RelationsBase.Relation r = getRelations(null, partName == null ? currentPart : partName).getRelation(relId);
		if (r == null || r.external)
			return null;
		return resolve(partName == null ? currentPart : partName, r.target);
	}

	/** The zip entry name of the relationship's target. */
	public String getRelationshipTarget(String partName, String relId) {
		return findRelationship(partName, relId);
	}

	/**
	 * The part name of a relationship of the current part (a header, a footer); a missing id
	 * throws ParseException, an unknown one gives null.
	 */
	public String getPartName(String relId) throws ParseException {
		if (relId == null)
			throw new ParseException("relationship id missing");
		return findRelationship(currentPart, relId);
	}

	/** The target of a relationship of the current part as written (a URL for an external link). */
	public String getHyperlinkTarget(String relId) {
		if (relId == null)
			return null;
		return getRelations(null, currentPart).getTarget(relId);
	}

	private String findMainRelation(String typeSuffix) {
		RelationsBase.Relation r = getRelations(null, mainPartName).findByType(typeSuffix);
		return r != null && !r.external ? resolve(mainPartName, r.target) : null;
	}

	/** The theme part, or null. */
	public String getThemePartName() {
		return findMainRelation("/theme");
	}

	public String getStylesPartName() {
		return findMainRelation("/styles");
	}

	public String getSettingsPartName() {
		return findMainRelation("/settings");
	}

	public String getNumberingPartName() {
		return findMainRelation("/numbering");
	}

	public String getFontTablePartName() {
		return findMainRelation("/fontTable");
	}

	public String getCommentsPartName() {
		return findMainRelation("/comments");
	}

	public String getFootnotesPartName() {
		return findMainRelation("/footnotes");
	}

	public String getEndnotesPartName() {
		return findMainRelation("/endnotes");
	}

	/**
	 * Parses a part with root as the handler of its document element. A part that is absent (or a
	 * null name) throws MissingPartException.
	 */
	public static void parsePart(ZipFile zip, String partName, TagHandler root, ParseListener listener)
			throws ParseException, IOException {
		ZipEntry entry = partName != null ? zip.getEntry(partName) : null;
		if (entry == null)
			throw new MissingPartException(String.valueOf(partName));
		InputStream in = zip.getInputStream(entry);
		try {
			new ParseContext(listener).parse(in, root, entry.getSize());
		} finally {
			in.close();
		}
	}
}
