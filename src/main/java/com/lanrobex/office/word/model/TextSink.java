package com.lanrobex.office.word.model;

import com.lanrobex.office.word.model.props.BookmarkProps;
import com.lanrobex.office.word.model.props.BreakProps;
import com.lanrobex.office.word.model.props.FieldCodes;
import com.lanrobex.office.word.model.props.FrameProps;
import com.lanrobex.office.word.model.props.ParagraphProps;
import com.lanrobex.office.word.model.props.PropertyMap;
import com.lanrobex.office.word.model.props.SectionProps;
import com.lanrobex.office.word.model.props.TableRowProps;

/**
 * Receives the text of one part of a document (the body, or the comments, notes, headers or
 * footers) in reading order. Text goes into the current run; endRun closes it with the props
 * given by setRunProps, endParagraph closes the paragraph with the props of setParagraphProps.
 */
public interface TextSink {

	public void setRunProps(PropertyMap props);

	public void appendText(String text);

	public void endRun();

	public void setParagraphProps(ParagraphProps props);

	public void endParagraph();

	/** Turns the mark ending the last paragraph into a cell mark. */
	public void endCell();

	/** Ends a table row: a paragraph of its own holding one cell mark, with the row's props. */
	public void addTableRow(TableRowProps props);

	public void addBreak(BreakProps props);

	/** An image or shape at the current place, one object character. */
	public void addFrameProperties(FrameProps props);

	/** A footnote (type 0) or endnote (type 1) reference to the note's sub-document id. */
	public void addNoteReference(int type, int noteId);

	/** A comment reference: one character tied to the comment's sub-document id. */
	public void insertCommentRef(int commentId);

	/** Marks where the text a comment is about starts. */
	public void startCommentRange(int commentId);

	public void startBookmark(BookmarkProps props);

	public void endBookmark(BookmarkProps props);

	/** Opens a field with its codes; the field's result text follows. */
	public void addFieldCodes(FieldCodes codes);

	public void endField();

	public void setSectionProps(SectionProps props);

	public void endSection();

	/** Closes a pending run. */
	public void flush();

	/** Closes a pending run and paragraph. */
	public void flushStream();

	public void finish();
}
