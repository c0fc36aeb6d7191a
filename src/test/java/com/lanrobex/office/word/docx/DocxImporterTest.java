package com.lanrobex.office.word.docx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanrobex.office.word.model.DocumentStore;
import com.lanrobex.office.word.model.PasswordProvider;
import com.lanrobex.office.word.model.props.IntValue;
import com.lanrobex.office.word.model.props.PropertyMap;
import com.lanrobex.office.word.model.props.TextObjectList;
import com.lanrobex.office.word.style.CharacterStyle;
import com.lanrobex.office.word.style.ParagraphStyle;
import com.lanrobex.office.xml.CancelledException;
import com.lanrobex.office.xml.style.model.Theme;
import com.lanrobex.storage.TempStorage;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocxImporterTest {

	static DocumentStore load(File file, DocxImporter importer, final String password) throws Exception {
		DocumentStore store = new DocumentStore();
		TempStorage temp = new TempStorage(Files.createTempDirectory("docx").toFile());
		try {
			importer.importDocument(file, store, temp, new PasswordProvider() {
				@Override
				public String providePassword() {
					return password;
				}
			});
		} finally {
			temp.clear();
		}
		return store;
	}

	static File sample(boolean withStylesAndSettings) throws Exception {
		File f = File.createTempFile("sample", ".docx");
		f.deleteOnExit();
		return SampleDocx.write(f, withStylesAndSettings);
	}

	static int paragraphOf(DocumentStore.TextPart part, String text) {
		int offset = part.getText().indexOf(text);
		assertTrue(text, offset >= 0);
		return offset;
	}

	@Test
	public void importsParagraphsStylesListsTablesLinksImagesAndTheme() throws Exception {
		DocumentStore store = load(sample(true), new DocxImporter(), null);
		DocumentStore.TextPart body = store.getMainSink();

		// Headings: the sub heading's style is based on the heading's and inherits its bold.
		int sub = paragraphOf(body, "Sub heading");
		PropertyMap subPara = store.getEffectiveParagraphProps(body, sub);
		ParagraphStyle subStyle = (ParagraphStyle) store.getStyle(subPara.getInt(200, -1));
		assertEquals("My Sub Heading", subStyle.getName());
		assertEquals("My Heading", store.getStyle(subStyle.getBaseStyle()).getName());
		PropertyMap subRun = store.getEffectiveRunProps(body, sub);
		assertTrue(subRun.getBoolean(104, false));
		assertEquals(26, subRun.getInt(107, 0));
		assertEquals(32, store.getEffectiveRunProps(body, paragraphOf(body, "Main heading")).getInt(107, 0));
		// next and link name the styles given.
		assertEquals("Normal", store.getStyle(subStyle.getNext()).getName());
		CharacterStyle linked = (CharacterStyle) store.getStyle(store.getStyleId("MyHeadingChar"));
		assertEquals(store.getStyleId("MyHeading"), linked.getLinked());

		// Runs: bold, italic with its own size, and the defaults' size elsewhere.
		assertTrue(store.getEffectiveRunProps(body, paragraphOf(body, "bold")).getBoolean(104, false));
		PropertyMap italic = store.getEffectiveRunProps(body, paragraphOf(body, "italic"));
		assertTrue(italic.getBoolean(105, false));
		assertEquals(28, italic.getInt(107, 0));
		// A paragraph without a style has the default one's props (Normal's colour).
		PropertyMap plain = store.getEffectiveRunProps(body, paragraphOf(body, "Plain"));
		assertEquals(22, plain.getInt(107, 0));
		assertEquals(0xFF333333, plain.getInt(108, 0));

		// The numbered list: both items name one list, whose definition holds "%1." decimal.
		PropertyMap first = body.getParagraphProps(paragraphOf(body, "First item"));
		PropertyMap second = body.getParagraphProps(paragraphOf(body, "Second item"));
		assertEquals(first.getInt(209, -1), second.getInt(209, -2));
		assertEquals(0, first.getInt(210, -1));
		PropertyMap definition = store.getListProps(store.getListProps(first.getInt(209, -1)).getInt(801, -1));
		PropertyMap level = (PropertyMap) definition.getProperty(810);
		assertEquals("%1.", level.getString(821, null));
		assertEquals(0, level.getInt(820, -1));

		// The 2x2 table: cells at depth 1 ending in cell marks, two row marks of two cells.
		int a2 = paragraphOf(body, "A2");
		assertEquals(1, body.getTableDepth(a2));
		assertEquals(DocumentStore.CELL_END, body.charAt(a2 + 2));
		int rows = 0;
		for (DocumentStore.Span p : body.getParagraphs())
			if (body.getRowProps(p.start) != null) {
				rows++;
				assertEquals(2, body.getRowProps(p.start).getInt(1001, 0));
			}
		assertEquals(2, rows);

		// The hyperlink and the HYPERLINK field: codes with their targets, result text inside.
		assertEquals(2, body.getFields().size());
		DocumentStore.Span link = body.getFields().get(0);
		assertEquals("HYPERLINK \"http://a.example/\" ", link.props.getString(700, null));
		assertTrue(body.getText(link.start, link.end).contains("a link"));
		assertTrue(body.getFields().get(1).props.getString(700, "").contains("HYPERLINK \"http://b.example/\""));

		// The bookmark spans "bold"; one without a name is kept too.
		assertEquals(2, body.getBookmarks().size());
		DocumentStore.Span mark = body.getBookmarks().get(0);
		assertEquals("mark", mark.props.getString(400, null));
		assertEquals("bold", body.getText(mark.start, mark.end));

		// The PNG: its size and its bytes from the package.
		PropertyMap picture = body.getObjects().get(0).props;
		assertEquals(952500, picture.getInt(1301, 0));
		InputStream png = store.getImage(picture.getInt(1300, -1)).openStream();
		assertEquals(0x89, png.read());
		assertEquals('P', png.read());
		png.close();
		assertEquals("image/png", store.getImage(0).getMimeType());

		// The theme.
		Theme theme = (Theme) store.getTheme();
		assertEquals("Calibri Light", theme.getMajorFont());
		assertEquals("Calibri", theme.getMinorFont());
		assertEquals(0xFF4472C4, theme.getSchemeColor("accent1").getRGB());
	}

	@Test
	public void placesCommentsNotesHeadersFootersAndShapes() throws Exception {
		DocumentStore store = load(sample(true), new DocxImporter(), null);
		DocumentStore.TextPart body = store.getMainSink();

		DocumentStore.Span comment = body.getCommentRefs().get(0);
		assertEquals("commented", body.getText(comment.start, comment.end - 1));
		assertEquals("A comment\r", store.getCommentsSink().getSubDocumentText(comment.id));
		assertEquals("Ann", store.getCommentsSink().getSubDocuments().get(comment.id).props.getString(1400, null));

		String[] notes = { "First note\r", "Second note\r", "An endnote\r" };
		assertEquals(3, body.getNoteRefs().size());
		for (int i = 0; i < 3; i++) {
			DocumentStore.Span ref = body.getNoteRefs().get(i);
			DocumentStore.TextPart part = ref.kind == 0 ? store.getFootnotesSink() : store.getEndnotesSink();
			assertEquals(DocumentStore.NOTE_REF, body.charAt(ref.start));
			assertEquals(notes[i], part.getSubDocumentText(ref.id));
			assertEquals(0, part.getSubDocuments().get(ref.id).props.getInt(1500, -1));
		}
		// The separator notes are kept with their kinds.
		assertEquals(1, store.getFootnotesSink().getSubDocuments().get(0).props.getInt(1500, -1));
		assertEquals(2, store.getFootnotesSink().getSubDocuments().get(1).props.getInt(1500, -1));

		PropertyMap section = body.getSections().get(0).props;
		assertEquals("Default header\r", store.getHeadersSink().getSubDocumentText(section.getInt(1110, -1)));
		assertEquals("First page header\r", store.getHeadersSink().getSubDocumentText(section.getInt(1111, -1)));
		assertEquals("The footer\r", store.getFootersSink().getSubDocumentText(section.getInt(1113, -1)));
		assertEquals(1, store.getHeadersSink().getSubDocuments().get(section.getInt(1111, -1)).props.getInt(1600, -1));

		// The shape: its size, and its gradient from the theme's accent1 and a shade of accent2.
		PropertyMap shape = body.getObjects().get(1).props;
		assertEquals(1, shape.getInt(1307, 0));
		assertEquals(1828800, shape.getInt(1301, 0));
		assertEquals(914400, shape.getInt(1302, 0));
		TextObjectList stops = (TextObjectList) shape.getProperty(1306);
		assertEquals(0xFF4472C4, ((IntValue) stops.get(0)).getValue());
		int shaded = ((IntValue) stops.get(1)).getValue();
		assertTrue(Integer.toHexString(shaded), shaded != 0xFFED7D31 && (shaded & 0xFF0000) < 0xED0000);
		assertEquals("Box text\r", shape.getString(1308, null));
	}

	@Test
	public void importsWithoutStylesAndSettingsParts() throws Exception {
		DocumentStore store = load(sample(false), new DocxImporter(), null);
		assertTrue(store.getMainSink().getText().contains("Sub heading"));
		assertEquals(0, store.getStyleCount());
		assertEquals(-1, store.getMainSink().getParagraphProps(0).getInt(200, -1));
	}

	@Test
	public void cancelledImportStops() throws Exception {
		// The caller cancels once the styles are read (progress 60 of 1000).
		DocxImporter importer = new DocxImporter() {
			@Override
			public void setProgress(int progress) {
				super.setProgress(progress);
				if (progress >= 60)
					cancel();
			}
		};
		try {
			load(sample(true), importer, null);
			fail();
		} catch (CancelledException expected) {
			assertTrue(importer.getProgress() < 1000);
		}
	}

	@Test
	public void logsALongNonAsciiRunOfCharacters() throws Exception {
		DocxImporter importer = new DocxImporter();
		File log = File.createTempFile("events", ".bin");
		log.deleteOnExit();
		importer.eventLog = new RandomAccessFile(log, "rw");
		char[] text = new char[30000];
		Arrays.fill(text, '\u20ac');
		importer.writeCharacters(text, 0, text.length);
		// character records: byte 2 then a UTF string, which together give the text
		importer.eventLog.seek(0);
		StringBuilder read = new StringBuilder();
		while (importer.eventLog.getFilePointer() < importer.eventLog.length()) {
			assertEquals(2, importer.eventLog.readByte());
			read.append(importer.eventLog.readUTF());
		}
		importer.eventLog.close();
		assertEquals(new String(text), read.toString());
	}
}
