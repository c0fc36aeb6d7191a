/*
 * Imports a DOCX package into a DocumentStore. If the source is encrypted, an OLE compound file is
 * first decrypted into a temp file, and the ZIP is then opened from there. loadDocument then runs
 * the parsers in a fixed order: theme, settings, styles, font table, drawings, textboxes,
 * comments, footnotes, endnotes and body. Each parser calls back into this object through the
 * DocxContentHandler methods. The stage field gates which callbacks act, activeSink receives the
 * text events, and id maps filled in earlier stages translate package ids into store ids for later
 * ones. Element and character events are also appended to an event log file as tagged binary
 * records.
 */
package com.lanrobex.office.word.docx;

import android.util.SparseArray;

import com.lanrobex.office.util.IntObjectMap;
import com.lanrobex.office.word.importer.DocumentImporter;
import com.lanrobex.office.word.importer.NoPasswordException;
import com.lanrobex.office.word.importer.docx.body.BodyParser;
import com.lanrobex.office.word.importer.docx.comments.CommentsParser;
import com.lanrobex.office.word.importer.docx.document.DocumentHandler;
import com.lanrobex.office.word.importer.docx.document.ParagraphHandler;
import com.lanrobex.office.word.importer.docx.document.RunHandler;
import com.lanrobex.office.word.importer.docx.document.TableHandler;
import com.lanrobex.office.word.importer.docx.drawings.DrawingsParser;
import com.lanrobex.office.word.importer.docx.headerfooter.FooterParser;
import com.lanrobex.office.word.importer.docx.headerfooter.HeaderParser;
import com.lanrobex.office.word.importer.docx.fonts.FontTableParser;
import com.lanrobex.office.word.importer.docx.notes.NotesParser;
import com.lanrobex.office.word.importer.docx.opc.PackageReader;
import com.lanrobex.office.word.importer.docx.settings.SettingsParser;
import com.lanrobex.office.word.importer.docx.shapes.ShapeHandler;
import com.lanrobex.office.word.importer.docx.styles.StylesParser;
import com.lanrobex.office.word.importer.docx.textboxes.TextboxesParser;
import com.lanrobex.office.word.model.DocumentStore;
import com.lanrobex.office.word.model.PasswordProvider;
import com.lanrobex.office.word.model.SubDocumentSink;
import com.lanrobex.office.word.model.TextSink;
import com.lanrobex.office.word.model.props.BookmarkProps;
import com.lanrobex.office.word.model.props.BooleanValue;
import com.lanrobex.office.word.model.props.BreakProps;
import com.lanrobex.office.word.model.props.CommentProps;
import com.lanrobex.office.word.model.props.DocumentPartProps;
import com.lanrobex.office.word.model.props.FieldCodes;
import com.lanrobex.office.word.model.props.FrameProps;
import com.lanrobex.office.word.model.props.IntValue;
import com.lanrobex.office.word.model.props.StringValue;
import com.lanrobex.office.word.model.props.ListProps;
import com.lanrobex.office.word.model.props.NoteProps;
import com.lanrobex.office.word.model.props.ParagraphProps;
import com.lanrobex.office.word.model.props.PropertyValue;
import com.lanrobex.office.word.model.props.SectionProps;
import com.lanrobex.office.word.model.props.SubDocumentProps;
import com.lanrobex.office.word.model.props.TableRowProps;
import com.lanrobex.office.word.model.props.TextObject;
import com.lanrobex.office.word.model.props.TextObjectList;
import com.lanrobex.office.word.style.CharacterStyle;
import com.lanrobex.office.word.style.NumberingStyle;
import com.lanrobex.office.word.style.ParagraphStyle;
import com.lanrobex.office.xml.CancelledException;
import com.lanrobex.office.xml.MissingPartException;
import com.lanrobex.office.xml.ParseException;
import com.lanrobex.office.xml.ParseListener;
import com.lanrobex.office.xml.crypto.CompoundFileReader;
import com.lanrobex.office.xml.crypto.Decryptor;
import com.lanrobex.office.xml.crypto.callback.DecryptionListener;
import com.lanrobex.office.xml.elements.ElementData;
import com.lanrobex.office.xml.style.model.Theme;
import com.lanrobex.office.xml.style.model.ThemeParser;
import com.lanrobex.storage.TempStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.zip.ZipFile;

import org.xml.sax.Attributes;

/**
 * Serves as the decryption listener, parse listener and content handler of every parser it
 * creates, passing itself both to their constructors and to their parse calls.
 */
public class DocxImporter extends DocumentImporter implements DecryptionListener, ParseListener, DocxContentHandler {

	private static final long serialVersionUID = 1L;
	/** The most characters one writeUTF takes: 65535 bytes, up to three a character. */
	private static final int MAX_UTF_CHARS = (64 * 1024 - 1) / 3;

	long streamStartOffset;
	long streamEndOffset;

	/**
	 * Filled by loadTheme, handed to the store at the end of loadDocument, then set to null.
	 */
	private transient Theme theme;
	/**
	 * Opened from the source file, or from the decrypted temp file when the document is encrypted;
	 * parsers and embedded images read their entries from it.
	 */
	private transient ZipFile docxArchive;
	/**
	 * The writeStartElement, writeEndElement and writeCharacters records are appended here; its
	 * file pointer is what getCurrentPosition and markEventLog report.
	 */
	protected transient RandomAccessFile eventLog;

	/**
	 * Sink that run, paragraph, break, bookmark and field callbacks write into. Each load step and
	 * parseHeader/parseFooter swap it, and most of those callbacks skip their work while it is
	 * null.
	 */
	protected transient TextSink activeSink;

	/**
	 * Open bookmark start props keyed by the package bookmark id, held from addBookmark until
	 * removeBookmark.
	 */
	protected transient HashMap<String, BookmarkProps> bookmarks = new HashMap<String, BookmarkProps>();
	/**
	 * Package comment id to stored comment id, filled by registerComment in stage 6 and read in
	 * stage 9.
	 */
	protected transient SparseArray<CommentRef> comments = new SparseArray<CommentRef>();

	/**
	 * Package note id to the id endSubDocument returned, filled by registerNote in stages 7 and 8;
	 * lookups of unknown ids give -1.
	 */
	protected transient SparseArray<Integer> footnoteIds = new SparseArray<Integer>();
	protected transient SparseArray<Integer> endnoteIds = new SparseArray<Integer>();
	/**
	 * Package numbering ids to the index store.addListProps returned; a repeated id overwrites the
	 * earlier mapping.
	 */
	protected transient SparseArray<Integer> listDefinitionIds = new SparseArray<Integer>();
	protected transient SparseArray<Integer> listIds = new SparseArray<Integer>();
	 
	//stack of the currently open fields
	protected transient Stack<FieldState> fieldStack = new Stack<FieldState>();
	
	//text objects collected while parsing, stored as document part 2
	transient ArrayList<TextObject> pendingObjects = new ArrayList<TextObject>();
	
	//document parts keyed by part id
	transient DocumentPartProps documentParts = new DocumentPartProps();

	/**
	 * Every image made by addImage, kept so openDocument can point each one at a newly opened
	 * archive.
	 */
	protected LinkedList<EmbeddedImage> embeddedImages = new LinkedList<EmbeddedImage>();
	
	/**
	 * Filled through putListGroup and putDefaultStyle; the getters read only key 0.
	 */
	protected IntObjectMap listGroups = new IntObjectMap();
	protected IntObjectMap defaultStyles = new IntObjectMap();

	/**
	 * Load step under way, 1 to 9. Comment, note and body callbacks check it so they act only
	 * while their own part is parsed: 6 comments, 7 footnotes, 8 endnotes, 9 body.
	 */
	private transient int stage = 0;
	
	/**
	 * Pre-incremented by nextId and only ever raised by ensureIdAtLeast.
	 */
	protected int idCounter;
	
	protected PackageReader packageReader;
	/**
	 * Part that addImage resolves relationship ids against; each loader sets it, and parseHeader
	 * and parseFooter restore it after a nested part.
	 */
	protected String currentPartName;
	/**
	 * SHA-1 of the UTF-8 password, or null when the document is not encrypted.
	 */
	protected byte[] passwordHash;

	/**
	 * Styles keyed by their style key, held until storeAndLinkStyles gives each its store index
	 * and resolves their links.
	 */
	protected transient HashMap<String, PendingStyle> pendingStyles = new HashMap<String, PendingStyle>();
	/**
	 * Event log position saved by markEventLog.
	 */
	protected transient long eventLogMark;
	
	//progress bar range of the current loading phase
	protected transient int progressBase;
	protected transient int progressEnd;
	/**
	 * Highest step already shown; updateProgress only ever moves the bar forward.
	 */
	protected transient int progressLast;
	
	/**
	 * When false, registerNote throws AssertionError in stage 7 if the store has no footnotes
	 * sink.
	 */
	boolean strictMode = true;
	
	/**
	 * Returns the 20-byte SHA-1 digest of the string's UTF-8 bytes.
	 */
	private static byte[] sha1Digest(String str) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		return md.digest(str.getBytes("UTF-8"));
	}
	
	/**
	 * Parses a decimal package id and maps it through the table, so "3" mapped to 7 returns 7. An
	 * unmapped id yields -1 and a non-numeric one throws AssertionError.
	 */
	private static int lookupId(String id, SparseArray<Integer> table) {
		int localKey = 0;
		try {
			localKey = Integer.parseInt(id);
		} catch (NumberFormatException e) {
			throw new AssertionError();
		}
		Integer objectKey = table.get(localKey);
		return objectKey != null ? objectKey.intValue() : -1;
	}
	
	/**
	 * Stores the definition first, then records the resulting index under the abstract numbering
	 * id for getListDefinitionId.
	 */
	@Override
	public void mapListDefinition(ListProps definition, int abstractNumId) {
		int internalId = store.addListProps(definition);
		listDefinitionIds.put(abstractNumId, internalId);
	}
	
	/**
	 * Resolves the relationship against currentPartName and registers an EmbeddedImage with the
	 * store, returning the store id, or -1 for a null relationship id. An unresolved relationship
	 * still gets an empty image, so the caller receives a valid id.
	 */
	@Override
	public int addImage(String relationshipId) throws ParseException {
		int internalId = -1;
		if (relationshipId != null) {
			String imageName = packageReader.findRelationship(currentPartName, relationshipId);
			if (imageName != null) {
				String localName = packageReader.getRelationshipTarget(currentPartName, relationshipId);
				EmbeddedImage e;
				// The MIME type comes only from the target's extension, compared in lower case:
				// "Photo.JPEG" gives image/jpeg, and any extension not listed gives image/unknown.
				String mimeType = localName.toLowerCase();
				if (mimeType.endsWith(".jpg") || mimeType.endsWith(".jpeg")) {
					mimeType = "image/jpeg";
				} else if (mimeType.endsWith(".png")) {
					mimeType = "image/png";
				} else if (mimeType.endsWith(".gif")) {
					mimeType = "image/gif";
				} else if (mimeType.endsWith(".emf")) {
					mimeType = "image/x-emf";
				} else if (mimeType.endsWith(".wmf")) {
					mimeType = "image/x-wmf";
				} else {
					mimeType = "image/unknown";
				}
				e = new EmbeddedImage(docxArchive, localName, mimeType);
				embeddedImages.add(e);
				internalId = store.addImage(e);	
			} else {
				EmbeddedImage e = new EmbeddedImage();	
				embeddedImages.add(e);
				internalId = store.addImage(e);
			}
		}
		return internalId;
	}

	/**
	 * Like mapListDefinition, but keyed by the numbering instance id that getListId reads.
	 */
	@Override
	public void mapList(ListProps list, int numId) {
		int internalId = store.addListProps(list);
		listIds.put(numId, internalId);
	}
	
	/**
	 * A later entry with the same key replaces the earlier one; nothing reaches the store until
	 * storeAndLinkStyles runs.
	 */
	@Override
	public void addStyle(PendingStyle entry) {
		pendingStyles.put(entry.key, entry);
	}

	/**
	 * Concatenates onto the innermost open field's code, which starts out null; with no open field
	 * the text is dropped.
	 */
	@Override
	public void appendFieldText(String data) {
		if (!fieldStack.empty()) {
			FieldState fs = fieldStack.peek();
			if (fs.fieldCode == null) {
				fs.fieldCode = data;	
			} else {
				fs.fieldCode = fs.fieldCode + data;
			}	
		}
	}

	/**
	 * Called between load steps and after each decryption buffer so that a cancel aborts the load
	 * with CancelledException.
	 */
	@Override
	public void checkCancelled() throws ParseException {
		if (isCanceled())
			throw new CancelledException();
	}

	/**
	 * Looks only at the first byte of the source file; an empty file reads -1 and so gives false.
	 */
	@Override
	protected boolean isOleCompound() throws Exception {
		//OLE compound files start with the byte 0xD0
		FileInputStream fis = new FileInputStream(this.sourceFile);
		boolean retVal = fis.read() == 0xd0;
		fis.close();
		return retVal;
	}

	/**
	 * Clears the handler caches; loadDocument calls it as its last step.
	 */
	protected void releaseStatics() {
		DocumentHandler.clearCache();
		RunHandler.clearCache();
		ParagraphHandler.clearCache();
		TableHandler.clearCache();
		ShapeHandler.clearCache();
	}

	/**
	 * True only after insertCommentRef has placed the comment; an unknown id gives false, and a
	 * non-numeric key throws NumberFormatException.
	 */
	@Override
	public boolean isCommentPlaced(String key) {
		int localKey = Integer.parseInt(key);
		CommentRef commentRef = comments.get(localKey);
		return commentRef != null ? commentRef.placed : false;
	}

	private void noopPassword(String password) { }
	
	/**
	 * Reads the OLE compound file and asks the provider for a password, aborting with
	 * NoPasswordException if it returns null. The password's SHA-1 and the password itself are
	 * kept before the copy starts. The decrypted package is then streamed into a temp file 1024
	 * bytes at a time, with progress reported against decryptor.size(). The finally block closes
	 * whatever streams were opened, whether the copy completed, was cancelled or failed.
	 */
	private void decryptToTemp() throws Exception {
		InputStream fis = new FileInputStream(this.sourceFile);
		InputStream decryptedContent = null;
		RandomAccessFile tempFile = null;
		try {
			CompoundFileReader compoundFile = new CompoundFileReader(fis);
			String password = passwordProvider.providePassword();
			if (password == null)
				throw new NoPasswordException();
			Decryptor decryptor = new Decryptor(compoundFile, password, this);
			this.passwordHash = sha1Digest(password);
			store.setPassword(password);
			
			decryptedContent = decryptor.getInputStream();
			tempFile = tempStorage.createRandomAccessFile("e9t4evmk");
			
			long totalBytes = decryptor.size();
			long totalRead = 0;
			byte[] buf = new byte[1024];
			// This method runs only when the document is encrypted, so phase 0 gives progressEnd
			// 0*4/5+200 = 200, and decryption fills steps 0 to 200 of the 1000-step bar.
			this.beginProgressPhase(0);
			while (true) {
				int bytesRead = decryptedContent.read(buf);
				// A read of zero or -1 bytes ends the copy.
				if (bytesRead > 0) {
					this.checkCancelled();
					tempFile.write(buf, 0, bytesRead);
					totalRead += bytesRead;
					this.updateProgress(totalRead, totalBytes);
				} else {
					break;
				}
			}
		} finally {
			//Done reading, or stopped
			if (decryptedContent != null) decryptedContent.close();
			if (tempFile != null) tempFile.close();
			fis.close();
		}
	}
	
	/**
	 * Raises stage and the progress phase before each load step; later steps depend on the maps
	 * earlier ones fill. After the body, the collected text objects, document parts and theme go
	 * to the store, store.finish is called and the per-load state is dropped.
	 */
	@Override
	protected void loadDocument() throws Exception {

		File zipFile;

		// The decrypted package is read back from the temp file that decryptToTemp wrote under the
		// same name.
		if (encrypted) {
			this.decryptToTemp();
			this.onDecrypted();
			zipFile = tempStorage.getFile("e9t4evmk");
		} else {
			zipFile = this.sourceFile;
			this.passwordHash = null;
		}

		this.docxArchive = new ZipFile(zipFile);
		// The event log is created fresh here; openDocument later reopens it by the same name
		// instead of recreating it.
		this.eventLog = tempStorage.createRandomAccessFile("unknowndocx.bin");
		this.packageReader = new PackageReader(this.docxArchive, this.eventLog);
		this.theme = new Theme();
		this.stage = 1;
		// Phase ends are out of 1000. Unencrypted, theme loading runs from 0 to 50; encrypted, it
		// runs from 200 to 50*4/5+200 = 240.
		this.beginProgressPhase(50);
		
		this.loadTheme();
		this.checkCancelled();
		this.stage = 2;
		this.beginProgressPhase(60);
		this.loadSettings();
		this.loadStyles();
		this.checkCancelled();
		this.stage = 3;
		this.beginProgressPhase(80);
		this.loadFontTable();
		this.checkCancelled();
		this.stage = 4;
		this.beginProgressPhase(150);
		this.loadDrawings();
		this.stage = 5;
		this.beginProgressPhase(200);
		this.stage = 4;
		this.beginProgressPhase(200);
		this.loadTextboxes();
		this.checkCancelled();
		this.stage = 5;
		this.beginProgressPhase(200);
		this.loadDrawings();
		// Runs after loadTextboxes has given every pending style its store index, so the list
		// properties point at stored styles.
		this.applyStyleLists();
		this.stage = 6;
		this.beginProgressPhase(240);
		// Comments, footnotes and endnotes load before the body, because the body looks up their
		// ids through comments, footnoteIds and endnoteIds.
		this.loadComments();
		this.stage = 7;
		this.beginProgressPhase(260);
		this.loadFootnotes();
		this.stage = 8;
		this.beginProgressPhase(280);
		this.loadEndnotes();
		this.stage = 9;
		this.beginProgressPhase(999);
		// Stage 9 enables insertCommentRef, startCommentRange and addSectionProps, which use the
		// comment ids stored in the earlier stages.
		this.loadMainBody();
		// Only here does the bar reach 1000, since updateProgress caps at 999.
		this.setProgress(1000);

		// Text objects are stored as document part 2 only when at least one was collected.
		if (pendingObjects.size() > 0) {
			TextObjectList textObjects = new TextObjectList(pendingObjects);
			documentParts.setProperty(2, textObjects);
		}
		store.setDocumentParts(documentParts);
		store.setTheme(theme);
		store.finish();

		// These maps serve only the load; a later call that reads one of them, such as
		// isCommentPlaced, finds null.
		theme = null;
		pendingStyles = null;
		activeSink = null;
		bookmarks = null;
		fieldStack = null;
		comments = null;
		footnoteIds = null;
		endnoteIds = null;
		listDefinitionIds = null;
		listIds = null;
		this.releaseStatics();
	}

	/**
	 * An unknown id is ignored. Removing the entry ensures a bookmark is ended only once.
	 */
	@Override
	public void removeBookmark(String id) {
		BookmarkProps bookmarkStart = bookmarks.get(id);
		if (bookmarkStart != null) {
			activeSink.endBookmark(bookmarkStart);	
			bookmarks.remove(id);
		}
	}

	@Override
	public void flushSink() {
		if (activeSink != null) {
			activeSink.flush();
		}
	}

	/**
	 * One open field: its accumulated code text and whether its FieldCodes have already been sent
	 * to the sink.
	 */
	static class FieldState {
		String fieldCode;
		public boolean resultWritten;
	}

	/**
	 * Stored comment id for one package comment id, plus whether the body has placed a reference
	 * to it.
	 */
	static class CommentRef { 
		public int commentId;
		public boolean placed;
	}
	
	/**
	 * The id must be numeric. Unknown ids are ignored, and a placed comment is flagged for
	 * isCommentPlaced.
	 */
	@Override
	public void insertCommentRef(String id) {	
		// Only the body stage places references, and always into the main sink, whatever
		// activeSink holds.
		if (stage == 9) {
			TextSink sink = store.getMainSink();
			if (sink != null) {
				int localKey = Integer.parseInt(id);
				CommentRef commentRef = comments.get(localKey);
				if (commentRef != null) {
					sink.insertCommentRef(commentRef.commentId);
					commentRef.placed = true;
				}
			}
		}
	}

	/**
	 * In stage 6, closes the current comment sub-document in the comments sink and maps the
	 * package id to the id endSubDocument returned. Calls in other stages, or without a comments
	 * sink, do nothing; a repeated id replaces the earlier mapping.
	 */
	@Override
	public void registerComment(int id, CommentProps props) {
		if (stage == 6) {
			SubDocumentSink sink = store.getCommentsSink();
			if (sink != null) {
				int commentId = sink.endSubDocument(props);
				CommentRef commentRef = new CommentRef();
				commentRef.commentId = commentId;
				comments.put(id, commentRef);
			}
		}
	}

	/**
	 * Writes the field code first if nothing has written it yet, so every closed field emits its
	 * code exactly once, then pops the field and ends it in the active sink.
	 */
	@Override
	public void endField() {
		if (fieldStack.empty()) return;
		if (!fieldStack.peek().resultWritten)
			writeFieldCodeResult();
		fieldStack.pop();
		activeSink.endField();
	}

	@Override
	public void closeField() {
		endField();
	}

	/**
	 * Closes the current note sub-document and maps the package id to the new note id: the
	 * footnotes sink is used in stage 7, the endnotes sink in stage 8. Property 1500 gets 1 for
	 * separator, 2 for continuationSeparator, 3 for continuationNotice, and 0 for any other or
	 * null type. An endnote is not mapped when the endnotes sink is missing, and a non-numeric id
	 * throws NumberFormatException.
	 */
	@Override
	public void registerNote(String type, String id) {
		
		NoteProps cp = new NoteProps();
		if (type != null) {
			if (stage == 7) {
				SubDocumentSink sink = store.getFootnotesSink();
				if (!strictMode && sink == null) throw new AssertionError();
				if (type.compareTo("separator") == 0)
					cp.setProperty(1500, IntValue.valueOf(1));
				else if (type.compareTo("continuationSeparator") == 0)
					cp.setProperty(1500, IntValue.valueOf(2));
				else if (type.compareTo("continuationNotice") == 0)
					cp.setProperty(1500, IntValue.valueOf(3));
				else 
					cp.setProperty(1500, IntValue.valueOf(0));
				int noteId = sink.endSubDocument(cp);
				footnoteIds.put(Integer.parseInt(id), noteId);
			}
			if (stage == 8) {
				SubDocumentSink sink = store.getEndnotesSink();
				if (type.compareTo("separator") == 0)
					cp.setProperty(1500, IntValue.valueOf(1));
				else if (type.compareTo("continuationSeparator") == 0)
					cp.setProperty(1500, IntValue.valueOf(2));
				else if (type.compareTo("continuationNotice") == 0)
					cp.setProperty(1500, IntValue.valueOf(3));
				else 
					cp.setProperty(1500, IntValue.valueOf(0));
				if (sink != null) {
					int noteId = sink.endSubDocument(cp);
					endnoteIds.put(Integer.parseInt(id), noteId);
				}
			}
		} else {
			cp.setProperty(1500, IntValue.valueOf(0));
			if (stage == 7) {
				SubDocumentSink sink = store.getFootnotesSink();
				int noteId = sink.endSubDocument(cp);
				footnoteIds.put(Integer.parseInt(id), noteId);
			}
			if (stage == 8) {
				SubDocumentSink sink = store.getEndnotesSink();
				if (sink != null) {
					int noteId = sink.endSubDocument(cp);
					endnoteIds.put(Integer.parseInt(id), noteId);
				}
			}
		}
	}

	@Override
	public void endParagraph() {
		if (activeSink != null) {
			activeSink.endParagraph();
		}
	}

	@Override
	public void endRun() {
		if (activeSink != null)
			activeSink.endRun();
	}

	/**
	 * In the body stage, sets the props on the main sink and ends the section straight away, so
	 * each call closes exactly one section carrying these props.
	 */
	@Override
	public void addSectionProps(SectionProps sectionProps) {
		if (stage == 9) {
			TextSink sink = store.getMainSink();
			if (sink != null) {
				sink.setSectionProps(sectionProps);
				sink.endSection();
			}
		}
	}

	/**
	 * Returns -1 for an unknown list definition.
	 */
	@Override
	public int getListDefinitionId(int abstractNumId) {
		Integer objRef = listDefinitionIds.get(abstractNumId);
		if (objRef != null) {
			return objRef.intValue();
		}
		return -1;
	}

	/**
	 * Pre-increments, so with idCounter at 0 the first call returns 1.
	 */
	public int nextId() {
		return ++idCounter;
	}

	@Override
	public int getCurrentPosition() throws IOException {
		return (int)eventLog.getFilePointer();
	}

	@Override
	public TextSink getSink() {
		return activeSink;
	}

	public ElementData getDefaultStyles() {
		return (ElementData) defaultStyles.get(0);
	}

	public LinkedList<ElementData> getListGroups() {
		return (LinkedList<ElementData>) listGroups.get(0);
	}

	public PackageReader getPartReader() {
		return packageReader;
	}

	@Override
	public int getEndnoteId(String id) {
		return lookupId(id, endnoteIds);
	}

	@Override
	public int getStyleId(String id) {
		return store.getStyleId(id);
	}
	
	/**
	 * Resolves the relationship to a part name and parses that part as a header. An unknown
	 * relationship, or a ParseException from the name lookup, becomes AssertionError; a failure
	 * inside the parse gives -1 through parseHeader.
	 */
	@Override
	public int loadHeaderPart(int refType, String relId) {
		try {
			String partName = this.packageReader.getPartName(relId);
			if (partName == null) throw new AssertionError();
			return this.parseHeader(partName, refType);
		} catch (ParseException e) {
			throw new AssertionError();
		}
	}

	@Override
	public int getFootnoteId(String id) {
		return lookupId(id, footnoteIds);
	}
	
	/**
	 * Same as loadHeaderPart, but parses the part as a footer.
	 */
	@Override
	public int loadFooterPart(int refType, String relId) {
		try {
			String partName = this.packageReader.getPartName(relId);
			if (partName == null) throw new AssertionError();
			return this.parseFooter(partName, refType);
		} catch (ParseException e) {
			throw new AssertionError();
		}
	}

	@Override
	public long getEventLogMark() {
		return eventLogMark;
	}

	@Override
	public DocumentStore getStore() {
		return store;
	}

	@Override
	public int getVersion() {
		return 0;
	}
	
	@Override
	public int getListId(int numId) {
		Integer listId = listIds.get(numId);
		return listId != null ? listId.intValue() : -1;
	}
	
	/**
	 * Gives -1 for a key with no pending style; the index is meaningful only after
	 * storeAndLinkStyles has run.
	 */
	@Override
	public int getStoredStyleIndex(String localKey) {
		PendingStyle entry = pendingStyles.get(localKey);
		return entry != null ? entry.index : -1; 
	}
	
	@Override
	public Theme getTheme() {
		return theme;
	}

	public RandomAccessFile getEventLog() {
		return eventLog;
	}

	/**
	 * After the superclass call, reopens the package. An encrypted document needs a password from
	 * the provider, then reads the temp file named as in decryptToTemp. The existing event log is
	 * reopened rather than created, handed to the package reader, and each embedded image is
	 * pointed at the new archive.
	 */
	@Override
	public void openDocument(File fname, TempStorage tempStorage, PasswordProvider passwordProvider)
			throws Exception {
		super.openDocument(fname, tempStorage, passwordProvider);
		File actualDocument;
		if (encrypted) {
			String password = passwordProvider.providePassword();
			if (password == null) throw new NoPasswordException();
			noopPassword(password);
			actualDocument = tempStorage.getFile("e9t4evmk");
		} else {
			actualDocument = fname;
		}
		docxArchive = new ZipFile(actualDocument);
		eventLog = tempStorage.openRandomAccessFile("unknowndocx.bin");
		packageReader.setEventLog(eventLog);
		for (EmbeddedImage em: embeddedImages) {
			em.setArchive(docxArchive);
		}
	}

	@Override
	public void onTableRowEnd(TableRowProps obj) { }

	@Override
	public void onFieldSeparator(int wordCount) { }

	public ZipFile getArchive() {
		return docxArchive;
	}

	/**
	 * Parses one header part into the headers sink and returns its sub-document id, with property
	 * 1600 holding the category. activeSink and currentPartName are saved and restored in finally,
	 * so a header met mid-body leaves the outer parse where it was. Any exception, including a
	 * failed cast of the sink, gives -1.
	 */
	protected int parseHeader(String partName, int category) {
		TextSink savedSink = activeSink;
		activeSink = store.getHeadersSink();
		String savedPartName = currentPartName;
		currentPartName = partName;
		try {
			packageReader.loadPart(this.docxArchive, this.currentPartName);
			new HeaderParser(this.docxArchive, this.packageReader, this, partName).parse(null);
			SubDocumentProps partProps = new SubDocumentProps();
			partProps.setProperty(1600, IntValue.valueOf(category));
			return ((SubDocumentSink)activeSink).endSubDocument(partProps);
		} catch (Exception e) {
			//an unreadable part yields no id
		} finally {
			activeSink = savedSink;
			currentPartName = savedPartName;
		}
		return -1;
	}
	
	/**
	 * Same as parseHeader, but with the footers sink and FooterParser.
	 */
	protected int parseFooter(String partName, int category) {
		TextSink savedSink = activeSink;
		activeSink = store.getFootersSink();
		String savedPartName = currentPartName;
		currentPartName = partName;
		try {
			packageReader.loadPart(this.docxArchive, this.currentPartName);
			new FooterParser(this.docxArchive, this.packageReader, this, partName).parse(null);
			SubDocumentProps partProps = new SubDocumentProps();
			partProps.setProperty(1600, IntValue.valueOf(category));
			return ((SubDocumentSink)activeSink).endSubDocument(partProps);
		} catch (Exception e) {
			//an unreadable part yields no id
		} finally {
			activeSink = savedSink;
			currentPartName = savedPartName;
		}
		return -1;
	}
	
	@Override
	public void markEventLog() throws IOException {
		this.eventLogMark = eventLog.getFilePointer();
	}

	/**
	 * Maps current/last onto the phase range: with base 200 and end 240, 30 of 60 done gives 200 +
	 * 30*40/60 = 220. A zero total is ignored, 1000 drops to 999, and a step no higher than the
	 * last one shown is not reported.
	 */
	@Override
	public void updateProgress(long current, long last) {
		if (last == 0) return;
		int step = progressBase + (int)(current * (progressEnd - progressBase) / last);
		//stay below 100% until loading has finished
		if (step == 1000) step -= 1;
		if (step > progressLast) {
			progressLast = step;
			setProgress(step);
		}
	}

	/**
	 * Without a comments sink the part is never read, so registerComment maps nothing and the body
	 * skips every comment reference.
	 */
	protected void loadComments() throws Exception {
		activeSink = store.getCommentsSink();
		if (activeSink == null)
			return;

		currentPartName = packageReader.getCommentsPartName();
		this.packageReader.loadPart(this.docxArchive, this.currentPartName);
		new CommentsParser(this.docxArchive, this.packageReader, this).parse(this);
		activeSink.finish();
	}

	/**
	 * A missing settings part is allowed, but other errors propagate. The same applies to styles
	 * and the font table.
	 */
	protected void loadSettings() throws Exception {
		try {
			new SettingsParser(this.docxArchive, this.packageReader, this).parse(this);
		} catch (MissingPartException e) {
			//optional
		}
	}

	protected void loadStyles() throws Exception {
		try {
			new StylesParser(this.docxArchive, this.packageReader, this).parse(this);
		} catch (MissingPartException e) {
			//optional
		}
	}

	/**
	 * Clears currentPartName so the body resolves its own relationships. layoutEnabled is static,
	 * so setting it false here affects every instance. The header and footer sinks are finished
	 * last, after the body parse, during which parseHeader and parseFooter may add to them.
	 */
	protected void loadMainBody() throws Exception {
		activeSink = store.getMainSink();
		currentPartName = null;
		layoutEnabled = false;
		new BodyParser(this.docxArchive, this.packageReader, this).parse(this);
		activeSink.finish();
		store.getHeadersSink().finish();
		store.getFootersSink().finish();
	}

	/**
	 * Mirrors loadFootnotes, with the endnotes part, the endnotes and endnote element names, and 6
	 * passed to NotesParser.
	 */
	protected void loadEndnotes() throws Exception {
		activeSink = store.getEndnotesSink();
		if (activeSink == null) return;
		
		currentPartName = packageReader.getEndnotesPartName();
		this.packageReader.loadPart(this.docxArchive, this.currentPartName);
		new NotesParser(this.docxArchive, this.packageReader, 
			this, "endnotes", "endnote", 6).parse(this);
		activeSink.finish();
	}

	protected void loadFontTable() throws Exception {
		try {
			new FontTableParser(this.docxArchive, this.packageReader, this.store, this).parse(this);
		} catch (MissingPartException e) {
			//optional
		}
	}

	/**
	 * Skipped entirely when the store has no footnotes sink. Otherwise the part is loaded and
	 * parsed, registerNote closes each note, and the sink is finished.
	 */
	protected void loadFootnotes() throws Exception {
		activeSink = store.getFootnotesSink();
		if (activeSink == null)
			return;

		currentPartName = packageReader.getFootnotesPartName();
		this.packageReader.loadPart(this.docxArchive, this.currentPartName);
		new NotesParser(this.docxArchive, this.packageReader, 
			this, "footnotes", "footnote", 5).parse(this);
		activeSink.finish();
	}

	protected void loadDrawings() throws Exception {
		new DrawingsParser(this.docxArchive, this.packageReader, this).parse(this);
	}

	/**
	 * Styles are stored and linked right after the textboxes part, so each later step can resolve
	 * style indices.
	 */
	protected void loadTextboxes() throws Exception {
		new TextboxesParser(this.docxArchive, this.packageReader, this).parse(this);
		storeAndLinkStyles();
	}

	/**
	 * A package without a theme part keeps the empty Theme created in loadDocument.
	 */
	protected void loadTheme() throws Exception {
		String base = packageReader.getThemePartName();
		if (base != null) {
			new ThemeParser(this.docxArchive, base, this.theme).parse(this);
		}
	}

	/**
	 * Appends record tag 1 and the element name. Seeking to the end first keeps every record at
	 * the end of the log even if the file pointer was moved in between.
	 */
	@Override
	public void writeEndElement(String qName) throws IOException {
		eventLog.seek(eventLog.length());
		eventLog.writeByte(1);
		eventLog.writeUTF(qName);
	}

	/**
	 * Appends one start-element record: tag byte 0, the name, the attribute count, then for each
	 * attribute its name and its value. A value is written as chunks, each prefixed by byte 3,
	 * followed by a terminating byte 4. writeUTF carries a two-byte length of at most 65535 bytes,
	 * and a character takes up to three, so a chunk holds at most 21845 characters; a
	 * 50000-character value becomes chunks of 21845, 21845 and 6310. An empty value writes only
	 * the byte 4.
	 */
	@Override
	public void writeStartElement(String qName, Attributes attrs) throws IOException {
		eventLog.seek(eventLog.length());
		eventLog.writeByte(0);
		eventLog.writeUTF(qName);
		int count = attrs.getLength();
		eventLog.writeInt(count);
		for (int idx = 0; idx < count; ++idx) {
			String val = attrs.getValue(idx);
			String key = attrs.getQName(idx);
			eventLog.writeUTF(key);
			int y = val.length();
			int pos = 0;
			while (pos < y) {
				int s = Math.min(MAX_UTF_CHARS, y - pos);
				eventLog.writeByte(3);
				eventLog.writeUTF(val.substring(pos, pos + s));
				pos += s;
			}
			eventLog.writeByte(4);
		}
	}

	@Override
	public void writeCharacters(char[] data, int offset, int len) throws IOException {
		eventLog.seek(eventLog.length());
		while (len > 0) {
			eventLog.writeByte(2);
			int step = Math.min(MAX_UTF_CHARS, len);
			eventLog.writeUTF(new String(data, offset, step));
			offset += step;
			len -= step;
		}
	}

	/**
	 * Sends the innermost field's code as property 700 and marks it written, so endField does not
	 * repeat it. With no active sink nothing is marked, and endField tries again; with no open
	 * field, Stack.peek throws EmptyStackException.
	 */
	@Override
	public void writeFieldCodeResult() {
		FieldState fs = fieldStack.peek();
		if (activeSink != null) {
			FieldCodes codes = new FieldCodes();
			codes.setProperty(700, new StringValue(fs.fieldCode));
			activeSink.addFieldCodes(codes);
			fs.resultWritten = true;
		}
	}

	@Override
	public void addBreak(BreakProps p) {
		if (activeSink != null)
			activeSink.addBreak(p);
	}

	@Override
	public void putDefaultStyle(int key, ElementData data) {
		defaultStyles.append(key, data);
	}

	@Override
	public void putDocumentPart(int partId, PropertyValue data) {
		documentParts.setProperty(partId, data);
	}

	/**
	 * Starts the phase where the previous one ended; phaseSize is an end point on the 1000-step
	 * bar, not a length. Encrypted, 999 becomes 999*4/5+200 = 999, so both modes finish the body
	 * at 999.
	 */
	private void beginProgressPhase(int phaseSize) {
		progressLast = progressBase = progressEnd;
		setProgress(progressBase);
		if (encrypted) {
			//encrypted documents keep the first 20% of the bar for decryption
			progressEnd = phaseSize * 4 / 5 + 200;
		} else {
			progressEnd = phaseSize;
		}
	}

	@Override
	public void putListGroup(int key, LinkedList<ElementData> ranges) {
		listGroups.append(key, ranges);
	}

	@Override
	public void addTableRow(TableRowProps obj) {
		if (activeSink != null)
			activeSink.addTableRow(obj);
	}
	
	@Override
	public void addFrameProperties(FrameProps frameProps) {
		if (activeSink != null)
			activeSink.addFrameProperties(frameProps);
	}

	/**
	 * Collected objects reach the store only as document part 2, at the end of loadDocument.
	 */
	@Override
	public void addTextObject(TextObject obj) {
		pendingObjects.add(obj);
	}

	/**
	 * Names starting with '_' also get property 401 set to true. The start props are kept under the
	 * bookmark's id so removeBookmark can close them.
	 */
	@Override
	public void addBookmark(String id, String name, String width, String height) {
		if (activeSink != null) {
			BookmarkProps bookmarkStart = new BookmarkProps();
			bookmarkStart.setProperty(400, new StringValue(name));
			if (name.startsWith("_"))
				bookmarkStart.setProperty(401, BooleanValue.TRUE);
			activeSink.startBookmark(bookmarkStart);
			bookmarks.put(id, bookmarkStart);
		}
	}
	
	/**
	 * Like insertCommentRef, this acts only in the body stage and only on the main sink, and it
	 * ignores ids with no stored comment; the id must be numeric.
	 */
	@Override
	public void startCommentRange(String id) {
		if (stage == 9) {
			TextSink sink = store.getMainSink();
			if (sink != null) {
				int localId = Integer.parseInt(id);
				CommentRef commentRef = comments.get(localId);
				if (commentRef != null) {
					sink.startCommentRange(commentRef.commentId);
				}
			}
		}
	}

	/**
	 * Opens a new innermost field whose code stays null until appendFieldText adds to it.
	 */
	@Override
	public void pushField() {
		FieldState fs = new FieldState();
		fs.resultWritten = false;
		fieldStack.push(fs);
	}

	/**
	 * Opens a field and writes its code at once: target T and anchor A give HYPERLINK "T" \l "A"
	 * with a trailing space, and empty parts are left out. The field stays open for endField.
	 */
	@Override
	public void writeHyperlink(String id, String anchor) throws ParseException {
		String relUri = packageReader.getHyperlinkTarget(id); 
		pushField();
		appendFieldText("HYPERLINK ");
		if (relUri != null && relUri.length() != 0)
			appendFieldText("\"" + relUri + "\" ");
		if (anchor != null && anchor.length() != 0)
			appendFieldText("\\l \"" + anchor + "\" ");
		writeFieldCodeResult();
	}

	@Override
	public void flushStream() {
		if (activeSink != null)
			activeSink.flushStream();
	}

	/**
	 * Raises the counter to minId if it is lower, so the next nextId returns more than minId; the
	 * counter is never lowered.
	 */
	@Override
	public void ensureIdAtLeast(int minId) {
		if (idCounter >= minId) return;
		idCounter = minId;
	}

	/**
	 * Returns at once for a null provider. With a password, the archive is the decrypted temp file
	 * and the hash is recomputed; without one, the original file is opened and the hash is
	 * cleared.
	 */
	@Override
	public void openDocumentWithPassword(File fname, PasswordProvider passwordProvider)
			throws Exception {
		if (passwordProvider == null) return;
		super.openDocumentWithPassword(fname, passwordProvider);
		String password = passwordProvider.providePassword();
		File actualDocument;
		if (password == null) {
			this.passwordHash = null;
			actualDocument = fname;
		} else {
			actualDocument = tempStorage.getFile("e9t4evmk");
			this.passwordHash = sha1Digest(password);
		}
		docxArchive = new ZipFile(actualDocument);
	}
	
	/**
	 * Only paragraph and numbering styles that carry a list reference get property 209, the list
	 * id (-1 if unmapped), and property 210, the level.
	 */
	private void applyStyleLists() {
		Set<Map.Entry<String, PendingStyle>> entrySet = pendingStyles.entrySet();
		for (Map.Entry<String, PendingStyle> entry : entrySet) {
			PendingStyle value = entry.getValue();
			if (value.listRef != null) {
				ParagraphProps p = null;
				if (value.target instanceof ParagraphStyle) {
					p = (ParagraphProps)((ParagraphStyle)value.target).getProperties();
				} else if (value.target instanceof NumberingStyle) {
					p = (ParagraphProps)((NumberingStyle)value.target).getProperties();
				}
				if (p != null) {
					p.setProperty(209, IntValue.valueOf(getListId(value.listRef.numId)));
					p.setProperty(210, IntValue.valueOf(value.listRef.level));
				}
			}
		}
	}
	
	/**
	 * Works in two passes. The first gives every pending style its store index; the second
	 * resolves parent, linked and next keys to those indices, so a style may refer to one that
	 * comes later in the map's iteration order. A key with no matching pending style leaves that
	 * link unset. Linked applies only to character styles and next only to paragraph styles.
	 */
	private void storeAndLinkStyles() {
		Set<Map.Entry<String, PendingStyle>> entrySet = pendingStyles.entrySet();
		for (Map.Entry<String, PendingStyle> entry : entrySet) {
			entry.getValue().index = store.addStyle(entry.getValue().target);
		}
		
		for (Map.Entry<String, PendingStyle> entry : entrySet) {
			PendingStyle value = entry.getValue();
			if (value.parentKey != null) {
				PendingStyle dst = pendingStyles.get(value.parentKey);
				if (dst != null) {
					value.target.setParent(dst.index);
				}
			}
			if (value.linkedKey != null) {
				if (value.target instanceof CharacterStyle) {
					PendingStyle dst = pendingStyles.get(value.linkedKey);
					if (dst != null) {
						((CharacterStyle)value.target).setLinked(dst.index);
					}
				}
			}
			if (value.nextKey != null) {
				if (value.target instanceof ParagraphStyle) {
					PendingStyle dst = pendingStyles.get(value.nextKey);
					if (dst == null) continue;
					((ParagraphStyle)value.target).setNext(dst.index);
				}
			}
		}
	}
	
	/**
	 * Static, so shared by every instance; loadMainBody sets it to false.
	 */
	public static boolean layoutEnabled = true;
}
