/*
 * Imports a .docx into a DocumentStore and prints a text report of it. main makes a temp folder,
 * passes it to open, prints the store, and calls temp.clear() in a finally, so the clear runs even
 * when import or printing throws. print walks the body part in order: paragraphs with their runs,
 * then fields, bookmarks and drawn objects. After those come the comment, note, header and footer
 * parts through printSub, then references, sections and the theme, with document text passed
 * through show.
 */
package com.lanrobex.example;

import com.lanrobex.office.word.docx.DocxImporter;
import com.lanrobex.office.word.format.NumberFormatter;
import com.lanrobex.office.word.model.Document;
import com.lanrobex.office.word.model.DocumentStore;
import com.lanrobex.office.word.model.ImageSource;
import com.lanrobex.office.word.model.PasswordProvider;
import com.lanrobex.office.word.model.props.NumberingEntry;
import com.lanrobex.office.word.model.props.PropertyMap;
import com.lanrobex.office.word.model.props.TextObjectList;
import com.lanrobex.office.word.style.StyleEntry;
import com.lanrobex.office.word.view.list.NumberingContext;
import com.lanrobex.office.xml.style.model.Theme;
import com.lanrobex.storage.TempStorage;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * The Word library's example: opens the .docx named on the command line (and its password, when
 * encrypted, as the second argument) with DocxImporter and prints what the document model holds.
 */
public class DocxExample {

	/**
	 * With no file argument it prints usage and exits with status 2; a missing second argument
	 * becomes a null password.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: DocxExample file.docx [password]");
			System.exit(2);
		}
		TempStorage temp = new TempStorage(Files.createTempDirectory("docx").toFile());
		try {
			// print runs inside the try, before temp.clear(), so the report is written while the
			// scratch files still exist.
			print(open(new File(args[0]), args.length > 1 ? args[1] : null, temp), System.out);
		} finally {
			temp.clear();
		}
	}

	/** Imports the file into a new store, its scratch files in a temp folder deleted afterwards. */
	public static DocumentStore open(File file, String password) throws Exception {
		// Here temp.clear() runs before the caller receives the store, so the store comes back
		// with its scratch folder already cleared.
		TempStorage temp = new TempStorage(Files.createTempDirectory("docx").toFile());
		try {
			return open(file, password, temp);
		} finally {
			temp.clear();
		}
	}

	/**
	 * Imports the file into a new store; scratch files (an encrypted file's decrypted package, which
	 * its images are read from) stay in temp until it is cleared.
	 */
	public static DocumentStore open(File file, final String password, TempStorage temp) throws Exception {
		DocumentStore store = new DocumentStore();
		new DocxImporter().importDocument(file, store, temp, new PasswordProvider() {
			@Override
			public String providePassword() {
				return password;
			}
		});
		return store;
	}

	/** The text with its marks shown in brackets. */
	static String show(String text) {
		// Paragraph ends, cell ends and field begin and end marks are dropped, and object, note
		// and comment marks become bracketed labels. A tab becomes the two characters backslash
		// and t, and both break kinds become [break], so a tab between a and b followed by a
		// paragraph end shows as a\tb.
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			switch (c) {
			case DocumentStore.PARAGRAPH_END:
			case DocumentStore.CELL_END:
			case DocumentStore.FIELD_BEGIN:
			case DocumentStore.FIELD_END:
				break;
			case DocumentStore.OBJECT:
				sb.append("[object]");
				break;
			case DocumentStore.NOTE_REF:
				sb.append("[note]");
				break;
			case DocumentStore.COMMENT_REF:
				sb.append("[comment]");
				break;
			case DocumentStore.TAB:
				sb.append("\\t");
				break;
			case DocumentStore.LINE_BREAK:
			case DocumentStore.PAGE_BREAK:
				sb.append("[break]");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Gives - when the index has no style, else its name, with " (based on X)" added when the base
	 * style index also resolves.
	 */
	private static String styleName(DocumentStore store, int index) {
		StyleEntry style = store.getStyle(index);
		if (style == null)
			return "-";
		StyleEntry base = store.getStyle(style.getBaseStyle());
		return style.getName() + (base != null ? " (based on " + base.getName() + ")" : "");
	}

	public static void print(DocumentStore store, PrintStream out) throws Exception {
		DocumentStore.TextPart body = store.getMainSink();
		Document document = new Document(store);
		HashMap<Integer, NumberingContext> counters = new HashMap<Integer, NumberingContext>();
		out.println("Paragraphs:");
		for (DocumentStore.Span p : body.getParagraphs()) {
			// Style and numbering come from the effective properties at the paragraph start, while
			// the row-end check uses the paragraph's own props.
			PropertyMap props = store.getEffectiveParagraphProps(body, p.start);
			// A paragraph whose own props hold a map under 1010 is reported from two ints of that
			// map, and its text and runs are skipped.
			if (p.props.getProperty(1010) != null) {
				PropertyMap row = (PropertyMap) p.props.getProperty(1010);
				out.println("  table row end: depth " + row.getInt(211, 0) + ", " + row.getInt(1001, 0) + " cells");
				continue;
			}
			StringBuilder line = new StringBuilder("  ");
			if (body.getTableDepth(p.start) > 0)
				line.append("[cell, depth ").append(body.getTableDepth(p.start)).append("] ");
			NumberingEntry entry = document.getNumberingEntry(props);
			if (entry != null) {
				// Each list counts its paragraphs in reading order.
				int list = props.getInt(209, -1);
				// One counter per list id (-1 when absent) lives for the whole loop, so a list
				// keeps counting across any paragraphs between its items.
				if (!counters.containsKey(list))
					counters.put(list, new NumberingContext(list));
				NumberingContext ctx = counters.get(list);
				// Advanced before formatting, so the number text is formatted after this paragraph
				// has been counted.
				ctx.next(entry.getListLevel().getLevel(), entry.getListLevel().getStart());
				line.append("[list ").append(list).append(" level ").append(entry.getListLevel().getLevel())
						.append(" number \"").append(NumberFormatter.formatNumberText(document, ctx, entry)).append("\"] ");
			}
			line.append("style ").append(styleName(store, props.getInt(200, -1))).append(": \"")
					.append(show(body.getText(p.start, p.end))).append('"');
			out.println(line);
			// Starts at the run findRun gives for the paragraph start and stops at a negative
			// index, the end of the run list, or the first run starting at or after the paragraph
			// end.
			for (int i = body.findRun(p.start); i >= 0 && i < body.getRuns().size() && body.getRuns().get(i).start < p.end; i++) {
				DocumentStore.Span r = body.getRuns().get(i);
				String text = show(body.getText(r.start, r.end));
				// Runs holding only dropped marks, such as a paragraph end, print nothing.
				if (text.length() == 0)
					continue;
				PropertyMap rp = store.getEffectiveRunProps(body, r.start);
				// The size prints as the stored value halved, so 24 gives 12.0pt; the style suffix
				// appears only when property 120 is non-negative.
				out.println("    run \"" + text + "\" bold=" + rp.getBoolean(104, false) + " italic="
						+ rp.getBoolean(105, false) + " size=" + rp.getInt(107, 0) / 2.0 + "pt"
						+ (rp.getInt(120, -1) >= 0 ? " style " + styleName(store, rp.getInt(120, -1)) : ""));
			}
		}
		out.println("Fields and hyperlinks:");
		for (DocumentStore.Span f : body.getFields())
			out.println("  " + f.props.getString(700, "") + "-> \"" + show(body.getText(f.start, f.end)) + "\"");
		out.println("Bookmarks:");
		for (DocumentStore.Span b : body.getBookmarks())
			out.println("  " + b.props.getString(400, "") + " at " + b.start + "-" + b.end + ": \""
					+ show(body.getText(b.start, b.end)) + "\"");
		out.println("Objects:");
		for (DocumentStore.Span o : body.getObjects()) {
			PropertyMap f = o.props;
			StringBuilder line = new StringBuilder("  ");
			line.append(f.getInt(1307, 0) == 0 ? "picture" : "shape").append(' ')
					.append(f.getInt(1301, 0)).append('x').append(f.getInt(1302, 0)).append(" EMU");
			// A non-negative 1300 is an image index; its byte size is counted by reading the
			// stream one byte at a time to its end.
			if (f.getInt(1300, -1) >= 0) {
				ImageSource image = store.getImage(f.getInt(1300, -1));
				InputStream in = image.openStream();
				int size = 0;
				while (in.read() >= 0)
					size++;
				in.close();
				line.append(", image ").append(f.getInt(1300, -1)).append(' ').append(image.getMimeType())
						.append(", ").append(size).append(" bytes");
			}
			if (f.hasProperty(1305))
				line.append(String.format(", fill #%08X", f.getInt(1305, 0)));
			if (f.getProperty(1306) != null) {
				TextObjectList stops = (TextObjectList) f.getProperty(1306);
				line.append(", gradient");
				for (int i = 0; i < stops.size(); i++)
					line.append(' ').append(String.format("#%08X", ((com.lanrobex.office.word.model.props.IntValue) stops.get(i)).getValue()));
			}
			if (f.getString(1308, null) != null)
				line.append(", text \"").append(show(f.getString(1308, ""))).append('"');
			out.println(line);
		}
		// Each part labels its sub-documents from its own property: 1400 for comments, 1500 for
		// notes, 1600 for headers and footers.
		printSub(out, "Comments", store.getCommentsSink(), 1400);
		printSub(out, "Footnotes", store.getFootnotesSink(), 1500);
		printSub(out, "Endnotes", store.getEndnotesSink(), 1500);
		printSub(out, "Headers", store.getHeadersSink(), 1600);
		printSub(out, "Footers", store.getFootersSink(), 1600);
		out.println("References in the body:");
		for (DocumentStore.Span n : body.getNoteRefs()) {
			// Kind 0 reads the note text from the footnotes part and any other kind from the
			// endnotes part, by the span's id.
			DocumentStore.TextPart notes = n.kind == 0 ? store.getFootnotesSink() : store.getEndnotesSink();
			out.println("  " + (n.kind == 0 ? "footnote" : "endnote") + " at " + n.start + ": \""
					+ show(notes.getSubDocumentText(n.id)).trim() + "\"");
		}
		for (DocumentStore.Span c : body.getCommentRefs())
			out.println("  comment on \"" + show(body.getText(c.start, c.end)) + "\": \""
					+ show(store.getCommentsSink().getSubDocumentText(c.id)).trim() + "\"");
		for (DocumentStore.Span s : body.getSections())
			out.println("  section " + s.start + "-" + s.end + ": headers default " + s.props.getInt(1110, -1)
					+ " first " + s.props.getInt(1111, -1) + ", footer default " + s.props.getInt(1113, -1));
		Object theme = store.getTheme();
		// The theme is printed only when the store holds a Theme, and accent1 only when that
		// scheme colour is found.
		if (theme instanceof Theme) {
			Theme t = (Theme) theme;
			out.println("Theme: " + t.getName() + ", major font " + t.getMajorFont() + ", minor font "
					+ t.getMinorFont() + (t.getSchemeColor("accent1") != null
							? String.format(", accent1 #%08X", t.getSchemeColor("accent1").getRGB()) : ""));
		}
	}

	/**
	 * Lists each sub-document by index with its label, the string property when present, else the
	 * int (0 by default), and its trimmed text.
	 */
	private static void printSub(PrintStream out, String title, DocumentStore.TextPart part, int propId) {
		out.println(title + ":");
		for (int i = 0; i < part.getSubDocuments().size(); i++) {
			DocumentStore.Span s = part.getSubDocuments().get(i);
			String info = s.props.getString(propId, null) != null ? s.props.getString(propId, null)
					: String.valueOf(s.props.getInt(propId, 0));
			out.println("  " + i + " (" + info + "): \"" + show(part.getSubDocumentText(i)).trim() + "\"");
		}
	}
}
