package com.lanrobex.office.xml;

import java.io.InputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The relationships of one package part (a .rels part): id to type, target and target mode.
 */
public class RelationsBase implements Serializable {

	private static final long serialVersionUID = 1L;

	public static class Relation implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String type;
		public String target;
		public boolean external;
	}

	protected final LinkedHashMap<String, Relation> relations = new LinkedHashMap<String, Relation>();

	public void load(InputStream in) throws Exception {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(in, new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attrs) {
					if ("Relationship".equals(localName)) {
						Relation r = new Relation();
						r.id = ParseContext.getAttribute(attrs, "Id");
						r.type = ParseContext.getAttribute(attrs, "Type");
						r.target = ParseContext.getAttribute(attrs, "Target");
						r.external = "External".equals(ParseContext.getAttribute(attrs, "TargetMode"));
						if (r.id != null)
							relations.put(r.id, r);
					}
				}
			});
		} finally {
			in.close();
		}
	}

	public Relation getRelation(String id) {
		return id == null ? null : relations.get(id);
	}

	public String getTarget(String id) {
		Relation r = getRelation(id);
		return r != null ? r.target : null;
	}

	/** The first relationship whose type ends with the suffix (e.g. "/styles"), or null. */
	public Relation findByType(String typeSuffix) {
		for (Relation r : relations.values())
			if (r.type != null && r.type.endsWith(typeSuffix))
				return r;
		return null;
	}
}
