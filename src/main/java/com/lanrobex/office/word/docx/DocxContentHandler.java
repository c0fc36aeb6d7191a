package com.lanrobex.office.word.docx;

import com.lanrobex.office.word.model.DocumentStore;
import com.lanrobex.office.word.model.TextSink;
import com.lanrobex.office.word.model.props.BreakProps;
import com.lanrobex.office.word.model.props.CommentProps;
import com.lanrobex.office.word.model.props.FrameProps;
import com.lanrobex.office.word.model.props.ListProps;
import com.lanrobex.office.word.model.props.PropertyValue;
import com.lanrobex.office.word.model.props.SectionProps;
import com.lanrobex.office.word.model.props.TableRowProps;
import com.lanrobex.office.word.model.props.TextObject;
import com.lanrobex.office.xml.ParseException;
import com.lanrobex.office.xml.ParseListener;
import com.lanrobex.office.xml.elements.ElementData;
import com.lanrobex.office.xml.style.model.Theme;

import java.io.IOException;
import java.util.LinkedList;

/**
 * What the WordprocessingML parsers and handlers report to (DocxImporter): the text goes to
 * getSink(), everything that needs ids, relationships or other parts goes through these calls.
 */
public interface DocxContentHandler extends ParseListener {

	public DocumentStore getStore();

	/** The sink of the part being parsed (body, comments, notes, header or footer). */
	public TextSink getSink();

	/** The DrawingML theme. */
	public Theme getTheme();

	public int getVersion();

	// --- styles and lists ---

	/** A style of the styles part; stored and linked once all are read. */
	public void addStyle(PendingStyle entry);

	/** The store's index of a style by w:styleId, -1 if unknown. */
	public int getStyleId(String id);

	/** The store's index of a style by w:styleId once stored, -1 before. */
	public int getStoredStyleIndex(String localKey);

	/** Stores a list definition (w:abstractNum) under its local id. */
	public void mapListDefinition(ListProps definition, int abstractNumId);

	/** The store's id of a list definition by w:abstractNumId, -1 if unknown. */
	public int getListDefinitionId(int abstractNumId);

	/** Stores a list (w:num) under its local id. */
	public void mapList(ListProps list, int numId);

	/** The store's id of a list by w:numId, -1 if unknown. */
	public int getListId(int numId);

	public void putDefaultStyle(int key, ElementData data);

	public void putListGroup(int key, LinkedList<ElementData> ranges);

	public void putDocumentPart(int partId, PropertyValue data);

	// --- text ---

	public void endRun();

	public void endParagraph();

	public void flushSink();

	public void flushStream();

	public void addBreak(BreakProps p);

	public void addSectionProps(SectionProps sectionProps);

	public void addTableRow(TableRowProps obj);

	public void onTableRowEnd(TableRowProps obj);

	public void addFrameProperties(FrameProps frameProps);

	public void addTextObject(TextObject obj);

	/** The store's id of an image by relationship id of the current part; -1 for null. */
	public int addImage(String relationshipId) throws ParseException;

	public void ensureIdAtLeast(int minId);

	// --- bookmarks and fields ---

	public void addBookmark(String id, String name, String width, String height);

	public void removeBookmark(String id);

	public void pushField();

	public void appendFieldText(String data);

	public void writeFieldCodeResult();

	public void onFieldSeparator(int wordCount);

	public void endField();

	public void closeField();

	public void writeHyperlink(String id, String anchor) throws ParseException;

	// --- comments, notes, headers and footers ---

	/** Ends the comment just read under its local id. */
	public void registerComment(int id, CommentProps props);

	/** Places the comment's reference. */
	public void insertCommentRef(String id);

	/** Marks the start of the comment's range. */
	public void startCommentRange(String id);

	public boolean isCommentPlaced(String key);

	/** Ends the note just read, of the given w:type, under its local id. */
	public void registerNote(String type, String id);

	public int getFootnoteId(String id);

	public int getEndnoteId(String id);

	/** Parses the header part of the relationship; returns its sub-document id. */
	public int loadHeaderPart(int refType, String relId);

	public int loadFooterPart(int refType, String relId);

	// --- the log of elements no handler took ---

	public int getCurrentPosition() throws IOException;

	public long getEventLogMark();

	public void markEventLog() throws IOException;
}
