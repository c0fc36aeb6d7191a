/*
 * Reads the package's comments part, if the package names one and the zip holds it, by streaming
 * it through a root comments handler whose child rule takes each comment element. A
 * DocumentHandler subclass reads each comment's block content into the handler's sink just as the
 * body is read. It keeps the id and props gathered at the element's start, so that registerComment
 * can pair them with that content when the element ends.
 */
package com.lanrobex.office.word.importer.docx.comments;

import com.lanrobex.office.word.docx.DocxContentHandler;
import com.lanrobex.office.word.importer.docx.document.DocumentHandler;
import com.lanrobex.office.word.importer.docx.opc.PackageReader;
import com.lanrobex.office.word.model.props.CommentProps;
import com.lanrobex.office.word.model.props.StringValue;
import com.lanrobex.office.xml.AbstractTagHandler;
import com.lanrobex.office.xml.ParseContext;
import com.lanrobex.office.xml.ParseException;
import com.lanrobex.office.xml.ParseListener;
import com.lanrobex.office.xml.TagRule;

import java.util.zip.ZipFile;

import org.xml.sax.Attributes;

/**
 * Reads the comments part: each w:comment's text goes to the comments sink and ends as a
 * sub-document with its author (1400), initials (1401) and date (1402), under its w:id. A
 * package without comments reads nothing.
 */
public class CommentsParser {

	protected final ZipFile zip;
	protected final PackageReader packageReader;
	protected final DocxContentHandler handler;

	public CommentsParser(ZipFile zip, PackageReader packageReader, DocxContentHandler handler) {
		this.zip = zip;
		this.packageReader = packageReader;
		this.handler = handler;
	}

	public void parse(ParseListener listener) throws Exception {
		String part = packageReader.getCommentsPartName();
		// A missing name and a named entry absent from the zip both mean no comments: nothing is
		// parsed and no error is raised.
		if (part == null || zip.getEntry(part) == null)
			return;
		final DocumentHandler comment = new DocumentHandler("comment", handler, 0) {
			private int id;
			private CommentProps props;

			@Override
			public void startElement(String localName, Attributes attrs, ParseContext context) throws ParseException {
				super.startElement(localName, attrs, context);
				// The id must be present and decimal, since Integer.parseInt throws on a null or
				// non-numeric value.
				id = Integer.parseInt(getAttribute(attrs, "id", context));
				props = new CommentProps();
				String[] names = { "author", "initials", "date" };
				for (int i = 0; i < names.length; i++) {
					String v = getAttribute(attrs, names[i], context);
					if (v != null)
						props.setProperty(1400 + i, new StringValue(v));
				}
			}

			@Override
			public void endElement(String localName, ParseContext context) throws ParseException {
				super.endElement(localName, context);
				// Nested elements end through this handler too, so only the comment's own end
				// registers it; super first flushes the sink for the comment's tag.
				if (localName.equals("comment"))
					handler.registerComment(id, props);
			}
		};
		AbstractTagHandler root = new AbstractTagHandler("comments") {
			{
				children = new TagRule[] { new TagRule(comment) };
			}
		};
		PackageReader.parsePart(zip, part, root, listener);
	}
}
