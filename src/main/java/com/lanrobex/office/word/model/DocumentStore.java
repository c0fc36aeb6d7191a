package com.lanrobex.office.word.model;

import com.lanrobex.office.word.model.props.BookmarkProps;
import com.lanrobex.office.word.model.props.BreakProps;
import com.lanrobex.office.word.model.props.DocumentPartProps;
import com.lanrobex.office.word.model.props.FieldCodes;
import com.lanrobex.office.word.model.props.FrameProps;
import com.lanrobex.office.word.model.props.ListProps;
import com.lanrobex.office.word.model.props.ParagraphProps;
import com.lanrobex.office.word.model.props.PropertyMap;
import com.lanrobex.office.word.model.props.SectionProps;
import com.lanrobex.office.word.model.props.TableRowProps;
import com.lanrobex.office.word.style.ParagraphStyle;
import com.lanrobex.office.word.style.StyleEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Stack;

/**
 * The document model an importer fills; Document and TextDocument are views over it.
 * <p>
 * Text: each part (getMainSink the body; getCommentsSink, getFootnotesSink, getEndnotesSink,
 * getHeadersSink, getFootersSink the sub-documents) is a {@link TextPart}: one run of characters read
 * by offset (getText, charAt, length). Every paragraph ends with PARAGRAPH_END ('\r'); the last
 * paragraph of a table cell ends with CELL_END ('\u0007') instead, and a table row ends with a
 * paragraph holding only CELL_END whose props are the row's TableRowProps (getRowProps). Other marks:
 * LINE_BREAK, PAGE_BREAK, TAB, OBJECT (an image or shape, getObjectProps gives its FrameProps),
 * NOTE_REF, COMMENT_REF, FIELD_BEGIN / FIELD_END around a field's result text (getFields: the
 * field's FieldCodes, 700 the code text).
 * <p>
 * Runs and paragraphs are {@link Span}s [start, end) covering the text without gaps: getRuns /
 * findRun(offset) / getRunProps(offset), getParagraphs / findParagraph(offset) /
 * getParagraphProps(offset). Props are PropertyMaps keyed by int ids (the table in PropertyMap's
 * comment): direct props only; getEffectiveRunProps / getEffectiveParagraphProps add what the
 * styles (basedOn chain, 120 character style, 200 paragraph style) and the document defaults give.
 * getTableDepth(offset) is paragraph prop 211.
 * <p>
 * Styles: getStyle(index), getStyleCount, getStyleId(w:styleId) -> index; style links are indexes.
 * Lists: getListProps(id) (ids from addListProps). A paragraph's 209 names a list instance (ListProps
 * whose 801 is the id of its list definition, levels at 810+n) and 210 its level. Fonts by id
 * (getFontId/getFontName), images by id (getImage), the theme (getTheme), sections
 * (TextPart.getSections, SectionProps), sub-documents (TextPart.getSubDocuments, their props).
 */
public class DocumentStore implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final char PARAGRAPH_END = '\r';
	public static final char CELL_END = '\u0007';
	public static final char LINE_BREAK = '\u000b';
	public static final char PAGE_BREAK = '\u000c';
	public static final char TAB = '\t';
	public static final char OBJECT = '\ue001';
	public static final char NOTE_REF = '\ue002';
	public static final char COMMENT_REF = '\ue00b';
	public static final char FIELD_BEGIN = '\ue013';
	public static final char FIELD_END = '\ue015';

	/** A range [start, end) of a part's text with its props; id and kind as the list says. */
	public static class Span implements Serializable {
		private static final long serialVersionUID = 1L;
		public int start;
		public int end;
		public int id = -1;
		public int kind;
		public PropertyMap props;

		Span(int start, int end, PropertyMap props) {
			this.start = start;
			this.end = end;
			this.props = props;
		}

		@Override
		public String toString() {
			return "[" + start + "," + end + ") " + props;
		}
	}

	/**
	 * The text of one part of the document, filled through the TextSink calls.
	 */
	public static class TextPart implements SubDocumentSink, Serializable {
		private static final long serialVersionUID = 1L;

		protected final StringBuilder text = new StringBuilder();
		protected final ArrayList<Span> runs = new ArrayList<Span>();
		protected final ArrayList<Span> paragraphs = new ArrayList<Span>();
		protected final ArrayList<Span> sections = new ArrayList<Span>();
		protected final ArrayList<Span> fields = new ArrayList<Span>();
		protected final ArrayList<Span> bookmarks = new ArrayList<Span>();
		protected final ArrayList<Span> objects = new ArrayList<Span>();
		protected final ArrayList<Span> noteRefs = new ArrayList<Span>();
		protected final ArrayList<Span> commentRefs = new ArrayList<Span>();
		protected final ArrayList<Span> subDocuments = new ArrayList<Span>();

		private transient PropertyMap runProps;
		private transient ParagraphProps paragraphProps;
		private transient SectionProps sectionProps;
		private int runStart;
		private int paragraphStart;
		private int sectionStart;
		private int subDocumentStart;
		private transient Stack<Span> openFields = new Stack<Span>();
		private transient IdentityHashMap<BookmarkProps, Integer> openBookmarks = new IdentityHashMap<BookmarkProps, Integer>();
		private transient HashMap<Integer, Integer> commentStarts = new HashMap<Integer, Integer>();

		// --- reading ---

		public int length() {
			return text.length();
		}

		public char charAt(int offset) {
			return text.charAt(offset);
		}

		public String getText() {
			return text.toString();
		}

		public String getText(int start, int end) {
			return text.substring(start, end);
		}

		public ArrayList<Span> getRuns() {
			return runs;
		}

		public ArrayList<Span> getParagraphs() {
			return paragraphs;
		}

		public ArrayList<Span> getSections() {
			return sections;
		}

		public ArrayList<Span> getFields() {
			return fields;
		}

		public ArrayList<Span> getBookmarks() {
			return bookmarks;
		}

		/** OBJECT characters, props the FrameProps. */
		public ArrayList<Span> getObjects() {
			return objects;
		}

		/** NOTE_REF characters: kind 0 footnote, 1 endnote; id the note's sub-document id. */
		public ArrayList<Span> getNoteRefs() {
			return noteRefs;
		}

		/** Commented ranges, ending after the COMMENT_REF character; id the comment's sub-document id. */
		public ArrayList<Span> getCommentRefs() {
			return commentRefs;
		}

		/** Sub-documents in id order. */
		public ArrayList<Span> getSubDocuments() {
			return subDocuments;
		}

		public String getSubDocumentText(int id) {
			Span s = subDocuments.get(id);
			return text.substring(s.start, s.end);
		}

		/** Index of the span holding offset, or -1. */
		public static int find(ArrayList<Span> spans, int offset) {
			int lo = 0, hi = spans.size() - 1;
			while (lo <= hi) {
				int mid = (lo + hi) >>> 1;
				Span s = spans.get(mid);
				if (offset < s.start)
					hi = mid - 1;
				else if (offset >= s.end)
					lo = mid + 1;
				else
					return mid;
			}
			return -1;
		}

		public int findRun(int offset) {
			return find(runs, offset);
		}

		public int findParagraph(int offset) {
			return find(paragraphs, offset);
		}

		public PropertyMap getRunProps(int offset) {
			int i = findRun(offset);
			return i < 0 ? null : runs.get(i).props;
		}

		public PropertyMap getParagraphProps(int offset) {
			int i = findParagraph(offset);
			return i < 0 ? null : paragraphs.get(i).props;
		}

		public int getTableDepth(int offset) {
			PropertyMap p = getParagraphProps(offset);
			return p == null ? 0 : p.getInt(211, 0);
		}

		/** The row props when offset is a row's end mark, else null. */
		public TableRowProps getRowProps(int offset) {
			PropertyMap p = getParagraphProps(offset);
			return p == null ? null : (TableRowProps) p.getProperty(1010);
		}

		public FrameProps getObjectProps(int offset) {
			int i = find(objects, offset);
			return i < 0 ? null : (FrameProps) objects.get(i).props;
		}

		// --- filling ---

		private void closeRun() {
			if (text.length() > runStart)
				runs.add(new Span(runStart, text.length(), runProps != null ? runProps : new PropertyMap()));
			runStart = text.length();
		}

		private void addMark(char c, PropertyMap props) {
			closeRun();
			text.append(c);
			closeRun();
		}

		@Override
		public void setRunProps(PropertyMap props) {
			closeRun();
			runProps = props;
		}

		@Override
		public void appendText(String s) {
			text.append(s);
		}

		@Override
		public void endRun() {
			closeRun();
			runProps = null;
		}

		@Override
		public void setParagraphProps(ParagraphProps props) {
			paragraphProps = props;
		}

		@Override
		public void endParagraph() {
			closeRun();
			text.append(PARAGRAPH_END);
			closeRun();
			paragraphs.add(new Span(paragraphStart, text.length(), paragraphProps != null ? paragraphProps : new ParagraphProps()));
			paragraphStart = text.length();
			paragraphProps = null;
		}

		@Override
		public void endCell() {
			int last = text.length() - 1;
			if (last >= 0 && text.charAt(last) == PARAGRAPH_END)
				text.setCharAt(last, CELL_END);
		}

		@Override
		public void addTableRow(TableRowProps props) {
			flushStream();
			ParagraphProps p = new ParagraphProps();
			p.setProperty(211, props.getProperty(211));
			p.setProperty(1010, props);
			text.append(CELL_END);
			closeRun();
			paragraphs.add(new Span(paragraphStart, text.length(), p));
			paragraphStart = text.length();
		}

		@Override
		public void addBreak(BreakProps props) {
			int type = props.getInt(300, 0);
			addMark(type == 0 ? LINE_BREAK : PAGE_BREAK, runProps);
		}

		@Override
		public void addFrameProperties(FrameProps props) {
			closeRun();
			objects.add(new Span(text.length(), text.length() + 1, props));
			addMark(OBJECT, runProps);
		}

		@Override
		public void addNoteReference(int type, int noteId) {
			closeRun();
			Span s = new Span(text.length(), text.length() + 1, null);
			s.kind = type;
			s.id = noteId;
			noteRefs.add(s);
			addMark(NOTE_REF, runProps);
		}

		@Override
		public void startCommentRange(int commentId) {
			commentStarts.put(commentId, text.length());
		}

		@Override
		public void insertCommentRef(int commentId) {
			closeRun();
			Integer start = commentStarts.remove(commentId);
			Span s = new Span(start != null ? start : text.length(), text.length() + 1, null);
			s.id = commentId;
			commentRefs.add(s);
			addMark(COMMENT_REF, runProps);
		}

		@Override
		public void startBookmark(BookmarkProps props) {
			openBookmarks.put(props, text.length());
		}

		@Override
		public void endBookmark(BookmarkProps props) {
			Integer start = openBookmarks.remove(props);
			if (start != null)
				bookmarks.add(new Span(start, text.length(), props));
		}

		@Override
		public void addFieldCodes(FieldCodes codes) {
			closeRun();
			Span s = new Span(text.length(), -1, codes);
			fields.add(s);
			openFields.push(s);
			addMark(FIELD_BEGIN, runProps);
		}

		@Override
		public void endField() {
			if (openFields.empty())
				return;
			addMark(FIELD_END, runProps);
			openFields.pop().end = text.length();
		}

		@Override
		public void setSectionProps(SectionProps props) {
			sectionProps = props;
		}

		@Override
		public void endSection() {
			flushStream();
			sections.add(new Span(sectionStart, text.length(), sectionProps != null ? sectionProps : new SectionProps()));
			sectionStart = text.length();
			sectionProps = null;
		}

		@Override
		public int endSubDocument(PropertyMap props) {
			flushStream();
			subDocuments.add(new Span(subDocumentStart, text.length(), props));
			subDocumentStart = text.length();
			return subDocuments.size() - 1;
		}

		@Override
		public void flush() {
			closeRun();
		}

		@Override
		public void flushStream() {
			closeRun();
			if (text.length() > paragraphStart)
				endParagraph();
		}

		@Override
		public void finish() {
			flushStream();
			while (!openFields.empty())
				openFields.pop().end = text.length();
		}
	}

	protected final TextPart main = new TextPart();
	protected final TextPart comments = new TextPart();
	protected final TextPart footnotes = new TextPart();
	protected final TextPart endnotes = new TextPart();
	protected final TextPart headers = new TextPart();
	protected final TextPart footers = new TextPart();

	protected final ArrayList<StyleEntry> styles = new ArrayList<StyleEntry>();
	protected final HashMap<String, Integer> styleIds = new HashMap<String, Integer>();
	/** The default paragraph style, which a paragraph without a style (200) has. */
	protected int defaultParagraphStyle = -1;
	protected final ArrayList<ListProps> lists = new ArrayList<ListProps>();
	protected final ArrayList<ImageSource> images = new ArrayList<ImageSource>();
	protected final ArrayList<String> fonts = new ArrayList<String>();
	protected PropertyMap defaultRunProps = new PropertyMap();
	protected ParagraphProps defaultParagraphProps = new ParagraphProps();
	protected DocumentPartProps documentParts = new DocumentPartProps();
	/** The DrawingML theme (an xml.style.model.Theme), kept apart so the model needs no drawing classes. */
	protected transient Object theme;
	protected transient String password;
	protected boolean finished;

	public TextPart getMainSink() {
		return main;
	}

	public TextPart getCommentsSink() {
		return comments;
	}

	public TextPart getFootnotesSink() {
		return footnotes;
	}

	public TextPart getEndnotesSink() {
		return endnotes;
	}

	public TextPart getHeadersSink() {
		return headers;
	}

	public TextPart getFootersSink() {
		return footers;
	}

	// --- styles ---

	/** Appends the style and returns its index; its id (w:styleId) finds it through getStyleId. */
	public int addStyle(StyleEntry style) {
		styles.add(style);
		int index = styles.size() - 1;
		if (style.getId() != null)
			styleIds.put(style.getId(), index);
		if (style.isDefault() && style instanceof ParagraphStyle && defaultParagraphStyle < 0)
			defaultParagraphStyle = index;
		return index;
	}

	/** -1 for an unknown id. */
	public int getStyleId(String id) {
		Integer index = styleIds.get(id);
		return index != null ? index : -1;
	}

	public StyleEntry getStyle(int index) {
		return index >= 0 && index < styles.size() ? styles.get(index) : null;
	}

	public int getStyleCount() {
		return styles.size();
	}

	public PropertyMap getDefaultRunProps() {
		return defaultRunProps;
	}

	public ParagraphProps getDefaultParagraphProps() {
		return defaultParagraphProps;
	}

	/**
	 * Direct run props, then the character style (120) and its bases, then the paragraph's style
	 * (200, else the default paragraph style) and its bases, then the defaults.
	 */
	public PropertyMap getEffectiveRunProps(TextPart part, int offset) {
		PropertyMap result = new PropertyMap();
		result.putAll(part.getRunProps(offset));
		addStyleChain(result, result.getInt(120, -1), false);
		PropertyMap para = part.getParagraphProps(offset);
		addStyleChain(result, para != null ? para.getInt(200, defaultParagraphStyle) : defaultParagraphStyle, false);
		result.addMissing(defaultRunProps);
		return result;
	}

	/**
	 * Direct paragraph props, then the paragraph style (200, else the default paragraph style) and
	 * its bases, then the defaults.
	 */
	public PropertyMap getEffectiveParagraphProps(TextPart part, int offset) {
		PropertyMap result = new PropertyMap();
		result.putAll(part.getParagraphProps(offset));
		addStyleChain(result, result.getInt(200, defaultParagraphStyle), true);
		result.addMissing(defaultParagraphProps);
		return result;
	}

	private void addStyleChain(PropertyMap result, int index, boolean paragraph) {
		// The depth limit stops a basedOn cycle.
		for (int depth = 0; depth < 32; depth++) {
			StyleEntry style = getStyle(index);
			if (style == null)
				return;
			result.addMissing(paragraph ? style.getParagraphProps() : style.getRunProps());
			index = style.getBaseStyle();
		}
	}

	// --- lists, fonts, images ---

	public int addListProps(ListProps props) {
		lists.add(props);
		return lists.size() - 1;
	}

	public ListProps getListProps(int id) {
		return id >= 0 && id < lists.size() ? lists.get(id) : null;
	}

	/** The id of the font, added when new. */
	public int getFontId(String name) {
		int id = fonts.indexOf(name);
		if (id < 0) {
			fonts.add(name);
			id = fonts.size() - 1;
		}
		return id;
	}

	public String getFontName(int id) {
		return id >= 0 && id < fonts.size() ? fonts.get(id) : null;
	}

	public int addImage(ImageSource image) {
		images.add(image);
		return images.size() - 1;
	}

	public ImageSource getImage(int id) {
		return id >= 0 && id < images.size() ? images.get(id) : null;
	}

	public int getImageCount() {
		return images.size();
	}

	// --- document ---

	public void setDocumentParts(DocumentPartProps documentParts) {
		this.documentParts = documentParts;
	}

	/** Settings (ids the SettingsParser gives) and 2, the text objects. */
	public DocumentPartProps getDocumentParts() {
		return documentParts;
	}

	public void setTheme(Object theme) {
		this.theme = theme;
	}

	public Object getTheme() {
		return theme;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void finish() {
		main.finish();
		comments.finish();
		footnotes.finish();
		endnotes.finish();
		headers.finish();
		footers.finish();
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}
}
