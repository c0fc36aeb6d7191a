package com.lanrobex.office.word.bintable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lanrobex.common.ByteArray;
import com.lanrobex.office.word.model.props.BooleanValue;
import com.lanrobex.office.word.model.props.ColorValue;
import com.lanrobex.office.word.model.props.PropertyMap;
import com.lanrobex.office.word.reader.doc.DataSource;
import com.lanrobex.office.word.reader.doc.RandomReader;
import com.lanrobex.office.word.style.CharacterStyle;
import com.lanrobex.office.word.style.ParagraphStyle;
import com.lanrobex.office.word.style.StyleSheet;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Property pages and a style sheet built by hand per [MS-DOC]; StyleSheetReader keeps Android sparse arrays. */
@RunWith(RobolectricTestRunner.class)
public class BinaryPagesTest {

	@Test
	public void chpxPageWrittenByChpxPageWriterReadsBackRunByRun() throws Exception {
		ChpxPageWriter builder = new ChpxPageWriter();
		builder.append(0, 5, new ByteArray(new byte[] { 0x35, 0x08, 1 })); // sprmCFBold on
		// sprmCRsidText (skipped by its size), sprmCHps 24 half-points, sprmCCv red
		builder.append(5, 12, new ByteArray(
				new byte[] { 0x16, 0x68, 1, 2, 3, 4, 0x43, 0x4A, 24, 0, 0x70, 0x68, (byte) 0xFF, 0, 0, 0 }));
		builder.flush();

		ChpxPageReader table = new ChpxPageReader(new DataSource(new StyleSheet()));
		table.read(new RandomReader(builder.buffer), 512);
		assertEquals(12, table.getLastPosition());
		table.seek(2);
		PropertyMap bold = table.readCurrent(null).runProps;
		assertEquals(BooleanValue.TRUE, bold.getProperty(104));
		assertFalse(bold.hasProperty(107));
		table.seek(5);
		PropertyMap size = table.readCurrent(null).runProps;
		assertEquals(24, size.getInt(107, 0));
		assertEquals(new ColorValue(0xFFFF0000), size.getProperty(108));
		assertFalse(size.hasProperty(104));
		// The page's last position ends its last run and starts none.
		table.seek(12);
		assertThrows(AssertionError.class, () -> table.readCurrent(null));
	}

	@Test
	public void papxPageWrittenByPapxPageWriterReadsBack() throws Exception {
		PapxPageWriter writer = new PapxPageWriter();
		// istd 0, sprmPJc centre (odd length); istd 1, sprmPChgTabsPapx (variable, skipped),
		// sprmPDxaLeft 720 twips (even length)
		writer.add(0, 10, new ByteArray(new byte[] { 0, 0, 0x61, 0x24, 1 }));
		writer.add(10, 30,
				new ByteArray(new byte[] { 1, 0, 0x0D, (byte) 0xC6, 1, 9, 0x5E, (byte) 0x84, (byte) 0xD0, 0x02 }));
		writer.writeHeader();

		com.lanrobex.office.word.format.binary.RandomReader page = new com.lanrobex.office.word.format.binary.RandomReader(
				writer.data);
		PapxPageReader reader = new PapxPageReader(new com.lanrobex.office.word.format.binary.DataSource(new StyleSheet()),
				null);
		reader.load(page, 512);
		reader.seek(0);
		PapxResult centred = reader.currentEntry();
		assertEquals(0, centred.styleIndex);
		assertEquals(1, centred.paragraphProps.getInt(201, -1));
		reader.seek(29);
		PapxResult indented = reader.currentEntry();
		assertEquals(1, indented.styleIndex);
		assertEquals(720, indented.paragraphProps.getInt(202, -1));
		assertFalse(indented.paragraphProps.hasProperty(201));
		reader.seek(30);
		assertThrows(AssertionError.class, reader::currentEntry);
	}

	private static void shorts(ByteArrayOutputStream out, int... values) {
		for (int v : values) {
			out.write(v);
			out.write(v >> 8);
		}
	}

	/** An STD: StdfBase, StdfPost2000, the name with its terminator, then the UPXs. */
	private static byte[] std(int sti, int stk, int base, int next, int flags, int link, String name, byte[]... upxs) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		shorts(out, sti, stk | base << 4, upxs.length | next << 4, 0, flags, link, 0, 0, 0);
		shorts(out, name.length());
		out.write(name.getBytes(StandardCharsets.UTF_16LE), 0, name.length() * 2);
		shorts(out, 0);
		for (byte[] upx : upxs) {
			shorts(out, upx.length);
			out.write(upx, 0, upx.length);
			if ((upx.length & 1) == 1)
				out.write(0);
		}
		return out.toByteArray();
	}

	private static byte[] stsh() {
		byte[][] stds = {
				std(0, 1, 0xFFF, 0, 0x1000, 0, "Normal", new byte[] { 0, 0, 0x61, 0x24, 1 },
						new byte[] { 0x43, 0x4A, 24, 0 }),
				std(1, 1, 0, 0, 1, 3, "heading 1", new byte[] { 0, 0 }, new byte[0]),
				new byte[0], // an empty slot (istd 2)
				std(4094, 2, 4, 0, 2, 1, "Heading 1 Char", new byte[] { 0x35, 0x08, 1 }),
				std(65, 2, 0xFFF, 0, 0, 0, "Default Paragraph Font", new byte[0]) };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		shorts(out, 18, stds.length, 18, 1, 0, 0, 0, 0, 0, 0); // Stshi: Stshif only
		for (byte[] std : stds) {
			shorts(out, std.length);
			out.write(std, 0, std.length);
		}
		return out.toByteArray();
	}

	@Test
	public void styleSheetReaderRegistersEachStyleOfTheStsh() throws Exception {
		StyleSheet styles = new StyleSheet();
		new StyleSheetReader().readStyleSheet(new RandomReader(stsh()), null, new DataSource(styles));
		assertEquals(4, styles.getStyleCount());

		ParagraphStyle normal = (ParagraphStyle) styles.getStyleAt(0);
		assertEquals("Normal", normal.getName());
		assertEquals(-1, normal.getBaseStyle());
		assertEquals(0, normal.getNext());
		assertTrue(normal.isDefault());
		assertEquals(BooleanValue.TRUE, normal.getProperty(1207));
		assertEquals(1, normal.getParagraphProps().getInt(201, -1));
		assertEquals(24, normal.getRunProps().getInt(107, 0));
		assertEquals(0, styles.getParagraphStyleIndex());

		ParagraphStyle heading = (ParagraphStyle) styles.getStyleAt(1);
		assertEquals("heading 1", heading.getName());
		assertEquals(0, heading.getBaseStyle());
		assertTrue(heading.isAutoRedefine());
		assertFalse(heading.isDefault());

		// istd 3 and 4 land at indexes 2 and 3: links follow the style list, not the istds
		CharacterStyle link = (CharacterStyle) styles.getStyleAt(2);
		assertEquals("Heading 1 Char", link.getName());
		assertEquals(3, link.getBaseStyle());
		assertEquals(1, link.getLinked());
		assertTrue(link.isHidden());
		assertTrue(link.isUserDefined());
		assertEquals(BooleanValue.TRUE, link.getRunProps().getProperty(104));
		assertEquals(3, styles.getCharacterStyleIndex());
	}
}
