/*
 * Reads a binary style sheet from mainStream. It starts with a header of counts, an entry size and
 * three standard font ids, then has one length-prefixed record per style index (istd). Each
 * nonempty record becomes a paragraph, character, numbering or table style, is added to the
 * DataSource's style store, and is mapped from its istd to its store index. A second pass over the
 * saved headers then links base, linked and following styles and sets flags, so a reference to a
 * style that comes later in the stream still resolves. readStyleSheet must run before the getters;
 * until then standardFonts is null.
 */
package com.lanrobex.office.word.bintable;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.lanrobex.office.word.model.property.BooleanValue;
import com.lanrobex.office.word.style.CharacterStyle;
import com.lanrobex.office.word.style.NumberingStyle;
import com.lanrobex.office.word.style.ParagraphStyle;
import com.lanrobex.office.word.style.StyleEntry;
import com.lanrobex.office.word.style.TableStyle;
import com.lanrobex.office.word.reader.doc.CorruptFileException;
import com.lanrobex.office.word.reader.doc.DataSource;
import com.lanrobex.office.word.reader.doc.RandomReader;
import com.lanrobex.office.word.reader.doc.Seekable;
import com.lanrobex.office.word.reader.doc.TableStyleWrapper;
import com.lanrobex.sdk.view.word.util.BitField;
import com.lanrobex.sdk.view.word.util.BitFieldFactory;

import java.io.IOException;

public class StyleSheetReader {

	/**
	 * Style index meaning "no style"; lookupIndex turns it into -1 without consulting
	 * styleIndexMap.
	 */
	public static final int NO_STYLE_INDEX = 4095;

	DataSource context;
	SprmReader sprmReader;
	EntryDecoder paragraphReader;
	private int[] standardFonts;
	private int builtInNamesVersion;
	private int maxBuiltInSti;
	private int tableSize;
	private int entrySize;
	private int maxFixedIstd;
	private int stylenamesWritten;

	protected ParagraphStyle normalStyle;
	protected StyleEntry noListStyle;
	protected StyleEntry defaultParagraphFont;
	protected StyleEntry tableNormalStyle;


	/**
	 * Maps istd to the index addStyle returned. Only records with a positive size get an entry, so
	 * a skipped istd gives -1 from mapStyleIndex and lookupIndex.
	 */
	protected SparseIntArray styleIndexMap = new SparseIntArray();
	/**
	 * Raw headers keyed by istd, filled by readStyle and read again in the second pass of
	 * readStyleSheet.
	 */
	protected SparseArray<StyleHeader> headers = new SparseArray<>();
	protected SparseArray<StyleEntry> stylesByIndex = new SparseArray<>();

	public ParagraphStyle getNormalStyle() {
		return normalStyle;
	}

	public int mapStyleIndex(int istd) {
		return styleIndexMap.get(istd, -1);
	}

	public StyleEntry getStyle(int storeIndex) {
		return stylesByIndex.get(storeIndex);
	}


	/**
	 * Raw header fields of one record; the static masks pick bit ranges out of them. Several masks
	 * share a value, for example KIND_MASK, NEXT_STYLE_MASK and STYLE_INDEX_MASK, and each is
	 * applied to a different field.
	 */
	public static class StyleHeader {

		public static BitField KIND_MASK = BitFieldFactory.getInstance(0xfff0);
		public static BitField MASK_4 = BitFieldFactory.getInstance(4);
		public static BitField AUTO_REDEFINE = BitFieldFactory.getInstance(1);
		public static BitField MASK_8 = BitFieldFactory.getInstance(8);
		public static BitField MASK_4096_S = BitFieldFactory.getInstance(0x1000);
		public static BitField MASK_16384 = BitFieldFactory.getInstance(0x4000);
		public static BitField HIDDEN = BitFieldFactory.getInstance(2);
		public static BitField MASK_1024 = BitFieldFactory.getInstance(0x0400);
		public static BitField MASK_8192 = BitFieldFactory.getInstance(0x2000);
		public static BitField LOCKED = BitFieldFactory.getInstance(0x0200);
		public static BitField MASK_32768 = BitFieldFactory.getInstance(0x8000);
		public static BitField MASK_128 = BitFieldFactory.getInstance(0x80);
		public static BitField MASK_64 = BitFieldFactory.getInstance(0x40);
		public static BitField MASK_16 = BitFieldFactory.getInstance(0x10);
		public static BitField MASK_32 = BitFieldFactory.getInstance(0x20);
		public static BitField QUICK_FORMAT = BitFieldFactory.getInstance(0x1000);
		public static BitField MASK_57344_E = BitFieldFactory.getInstance(0xe000);
		public static BitField MASK_4096_F = BitFieldFactory.getInstance(0x1000);
		public static BitField SEMI_HIDDEN = BitFieldFactory.getInstance(0x100);
		public static BitField MASK_57344_H = BitFieldFactory.getInstance(0xe000);
		public static BitField MASK_2048 = BitFieldFactory.getInstance(0x800);
		public static BitField NEXT_STYLE_MASK = BitFieldFactory.getInstance(0xfff0);
		public static BitField MASK_7 = BitFieldFactory.getInstance(7);
		public static BitField LINK_INDEX_MASK = BitFieldFactory.getInstance(0xfff);
		public static BitField STYLE_INDEX_MASK = BitFieldFactory.getInstance(0xfff0);
		public static BitField UPX_COUNT = BitFieldFactory.getInstance(0xf);
		public static BitField TYPE_MASK = BitFieldFactory.getInstance(0xfff);
		public static BitField KIND_LOW_MASK = BitFieldFactory.getInstance(0xf);
		public static BitField MASK_8_Q = BitFieldFactory.getInstance(8);


		public short typeFlags;
		public short kind;
		public short styleIndex;
		public short reserved0;
		public short flags;
		/**
		 * linkIndex, extraData and nextStyle are read only when entrySize exceeds 10, and
		 * otherwise stay 0.
		 */
		public short linkIndex;
		public int extraData;
		public short nextStyle;
	}

	/**
	 * The three font ids are stored in the order the header lists them; this one is the first.
	 */
	public int getStandardAsciiFont() {
		return standardFonts[0];
	}

	public int getStandardEastAsianFont() {
		return standardFonts[1];
	}

	public int getStandardOtherFont() {
		return standardFonts[2];
	}


	private int lookupIndex(int index) {
		if (index != NO_STYLE_INDEX) {
			return styleIndexMap.get(index, -1);
		} else {
			return -1;
		}
	}


	/**
	 * mainStream must be positioned at the start of the style sheet; dataStream is passed through
	 * to the paragraph and table property readers.
	 */
	public void readStyleSheet(RandomReader mainStream, RandomReader dataStream, DataSource context) throws IOException {
		this.context = context;
		paragraphReader = new EntryDecoder(context);
		sprmReader = new SprmReader(context);

		// The header fields read here take 20 bytes, and tableSize counts the header bytes after
		// its own short.
		tableSize = mainStream.getShort();
		int structureCount = mainStream.getShort();
		entrySize = mainStream.getShort();
		stylenamesWritten = mainStream.getShort();
		maxBuiltInSti = mainStream.getShort();
		maxFixedIstd = mainStream.getShort();
		builtInNamesVersion = mainStream.getShort();
		standardFonts = new int[3];
		standardFonts[0] = mainStream.getShort();
		standardFonts[1] = mainStream.getShort();
		standardFonts[2] = mainStream.getShort();

		// Skips header bytes beyond the 18 already read after tableSize: tableSize 18 skips 0,
		// tableSize 22 skips 4.
		mainStream.seek(Seekable.SeekMode.current, tableSize - 18);

		// read all style definitions
		for (int i = 0; i < structureCount; i++) {
			// A size of zero or less marks an empty slot; it gets no style and no map entry, and
			// the next short is the next record's size.
			short size = mainStream.getShort();

			if (0 < size) {
				// Position after the size short; seeking to pos + size afterwards starts the next
				// record correctly, however many bytes readStyle consumed.
				long pos = mainStream.position();

				// read the main entry plus the name
				StyleEntry style = readStyle(mainStream, dataStream, i, true);
				int storeIndex = this.context.getStyles().addStyle(style);
				stylesByIndex.append(storeIndex, style);
				styleIndexMap.append(i, storeIndex);
				mainStream.seek(Seekable.SeekMode.begin, pos + size);
			}
		}


		// Runs only after every record is stored, so lookupIndex can resolve references to any
		// istd. Entries are visited in ascending istd order.
		for (int i = 0; i < styleIndexMap.size(); i++) {
			int istd = styleIndexMap.keyAt(i);
			int storeIndex = styleIndexMap.valueAt(i);

			StyleEntry style = stylesByIndex.get(storeIndex);
			// Never null here, because readStyle appends a header for each record that got a map
			// entry.
			StyleHeader header = headers.get(istd);

			style.setAutoRedefine(1 == StyleHeader.AUTO_REDEFINE.getValue(header.flags));
			style.setBaseStyle(lookupIndex(StyleHeader.KIND_MASK.getValue(header.kind)));
			if (style instanceof CharacterStyle) {
				int linkIndex = lookupIndex(StyleHeader.LINK_INDEX_MASK.getValue(header.linkIndex));
				((CharacterStyle) style).setLinkedStyle(linkIndex);
			}
			if (style instanceof ParagraphStyle) {
				int styleIndex = lookupIndex(StyleHeader.STYLE_INDEX_MASK.getValue(header.styleIndex));
				((ParagraphStyle) style).setFollowingStyle(styleIndex);
			}
			// Low 12 bits of typeFlags: 4094 marks a user-defined style, and 0, 65, 105 and 107
			// pick the special styles kept in fields. The cast for 0 throws ClassCastException if
			// that record was not a paragraph style.
			int typeFlags = StyleHeader.TYPE_MASK.getValue(header.typeFlags);
			style.setUserDefined(4094 == typeFlags);
			switch (typeFlags) {
				case 0:
					normalStyle = (ParagraphStyle) style;
					break;
				case 65:
					defaultParagraphFont = style;
					break;
				case 105:
					tableNormalStyle = style;
					break;
				case 107:
					noListStyle = style;
					break;
			}
			style.setHidden(1 == StyleHeader.HIDDEN.getValue(header.flags));
			style.setLocked(1 == StyleHeader.LOCKED.getValue(header.flags));
			style.setSemiHidden(1 == StyleHeader.SEMI_HIDDEN.getValue(header.flags));
			// Only a set bit adds property 1207; a clear bit leaves the property absent rather
			// than false.
			if (1 == StyleHeader.QUICK_FORMAT.getValue(header.flags)) {
				style.setProperty(1207, BooleanValue.TRUE);
			}
			// Unlike the base, linked and following styles, this value goes in masked but not
			// through lookupIndex.
			style.setNextStyle(StyleHeader.NEXT_STYLE_MASK.getValue(header.nextStyle));
		}
	}

	/**
	 * key is the istd the header is stored under; flatstring chooses a 2-byte name length counted
	 * in characters over a 1-byte length.
	 */
	private StyleEntry readStyle(RandomReader mainStream, RandomReader dataStream,
			int key, boolean flatstring) throws IOException {
		StyleEntry style;

		long start = mainStream.position();

		// parse the structure
		StyleHeader header = new StyleHeader();
		headers.append(key, header);
		header.typeFlags = mainStream.getShort();
		header.kind = mainStream.getShort();
		header.styleIndex = mainStream.getShort();
		header.reserved0 = mainStream.getShort();
		header.flags = mainStream.getShort();

		// The fields above take 10 bytes; a larger entry carries 8 more bytes of fields.
		if (entrySize > 10) {
			header.linkIndex = mainStream.getShort();
			header.extraData = mainStream.getInt();
			header.nextStyle = mainStream.getShort();
		}

		// Skips any header bytes beyond the fields read: entrySize 18 skips nothing, entrySize 20
		// skips 2.
		mainStream.seek(Seekable.SeekMode.begin, start + entrySize);

		int nameLength;
		long charSize;
		if (!flatstring) {
			nameLength = mainStream.getByte();
			charSize = 1;
		} else {
			nameLength = mainStream.getShort();
			charSize = 2;
		}
		// With flatstring, a length of 6 reads 12 bytes; the decoding is UTF-16LE in both modes.
		String name = mainStream.readString((int) (nameLength * charSize), "UTF-16LE");
		// skip the null character that ends the name
		mainStream.seek(Seekable.SeekMode.current, charSize);

		// The low 4 bits of the styleIndex field give the number of property groups that follow
		// the name; each reader below reads at most that many.
		int cbUPX = StyleHeader.UPX_COUNT.getValue(header.styleIndex);

		// Low 4 bits of kind: 1 paragraph, 2 character, 3 table, 4 numbering. Any other value
		// throws CorruptFileException, which ends readStyleSheet.
		switch (StyleHeader.KIND_LOW_MASK.getValue(header.kind)) {
			case 1:
				style = new ParagraphStyle();
				readParaStyle(mainStream, dataStream, (ParagraphStyle) style, cbUPX);
				break;

			case 2:
				style = new CharacterStyle();
				readCharacterStyle(mainStream, dataStream, (CharacterStyle) style, cbUPX);
				break;

			case 4:
				style = new NumberingStyle();
				readNumberingStyle(mainStream, dataStream, (NumberingStyle) style, cbUPX);
				break;

			case 3:
				TableStyle tableStyle = new TableStyle();
				readTableStyle(mainStream, dataStream, tableStyle, cbUPX);
				style = tableStyle;
				break;

			default:
				throw new CorruptFileException();
		}

		switch (StyleHeader.TYPE_MASK.getValue(header.typeFlags)) {
			case 0:
			case 105:
			case 65:
			case 107:
				style.setDefault(true);
				break;
		}

		style.setName(name);

		return style;
	}

	/**
	 * Reads one paragraph property group when maxSize is at least 1. Each group is a short byte
	 * count followed by that many bytes; pushLimit keeps the reader inside them, and an odd count
	 * is followed by one padding byte, so a count of 7 consumes 2 + 7 + 1 bytes.
	 */
	private void readNumberingStyle(RandomReader mainStream, RandomReader dataStream, NumberingStyle t, int maxSize) throws IOException {
		int i = 0;

		if (i < maxSize) {
			short sprmTotalSize = mainStream.getShort();
			mainStream.pushLimit(mainStream.position() + sprmTotalSize);
			PapxResult props = paragraphReader.readParagraphProps(mainStream, dataStream);
			mainStream.popLimit();
			if ((sprmTotalSize & 1) == 1) {
				mainStream.seek(Seekable.SeekMode.current, 1);
			}
			t.setParagraphProps(props.paragraphProps);
		}
	}

	/**
	 * Group one holds paragraph properties and group two run properties. Groups beyond two are
	 * left unread and skipped by the caller's seek to pos + size.
	 */
	private void readParaStyle(RandomReader mainStream, RandomReader dataStream, ParagraphStyle t, int maxSize) throws IOException {
		int i = 0;

		if (i < maxSize) {
			short sprmTotalSize = mainStream.getShort();
			mainStream.pushLimit(mainStream.position() + sprmTotalSize);
			PapxResult result1 = paragraphReader.readParagraphProps(mainStream, dataStream);
			mainStream.popLimit();
			if ((sprmTotalSize & 1) == 1) {
				mainStream.seek(Seekable.SeekMode.current, 1);
			}

			i++;
			t.setParagraphProps(result1.paragraphProps);

			if (i < maxSize) {
				sprmTotalSize = mainStream.getShort();
				mainStream.pushLimit(mainStream.position() + sprmTotalSize);

				ChpxResult result2 = sprmReader.readRunProps(mainStream, null);
				mainStream.popLimit();
				if ((sprmTotalSize & 1) == 1) {
					mainStream.seek(Seekable.SeekMode.current, 1);
				}

				t.setRunProps(result2.runProps);
			}
		}
	}

	/**
	 * A character style has one group, read as run properties.
	 */
	private void readCharacterStyle(RandomReader mainStream, RandomReader dataStream, CharacterStyle t, int maxSize) throws IOException {
		int i = 0;
		if (i < maxSize) {
			short sprmTotalSize = mainStream.getShort();
			mainStream.pushLimit(mainStream.position() + sprmTotalSize);
			ChpxResult result = sprmReader.readRunProps(mainStream, null);
			mainStream.popLimit();
			if ((sprmTotalSize & 1) == 1) {
				mainStream.seek(Seekable.SeekMode.current, 1);
			}

			t.setRunProps(result.runProps);
		}
	}

	/**
	 * Groups come in the order table, paragraph, run; the table group is written into t through
	 * the wrapper. The paragraph and run props reach t only when all three groups are present,
	 * then go into t's Entry, which is created if t has none.
	 */
	private void readTableStyle(RandomReader mainStream, RandomReader dataStream, TableStyle t, int maxSize) throws IOException {
		int i = 0;
		if (i < maxSize) {
			short sprmTotalSize = mainStream.getShort();
			mainStream.pushLimit(mainStream.position() + sprmTotalSize);

			TableStyleWrapper ref = new TableStyleWrapper(t);
			paragraphReader.readTableProps(mainStream, dataStream, null, ref);
			mainStream.popLimit();
			if ((sprmTotalSize & 1) == 1) {
				mainStream.seek(Seekable.SeekMode.current, 1);
			}

			i++;
			if (i < maxSize) {
				sprmTotalSize = mainStream.getShort();
				mainStream.pushLimit(mainStream.position() + sprmTotalSize);

				PapxResult result2 = paragraphReader.readParagraphProps(mainStream, dataStream);
				mainStream.popLimit();
				if ((sprmTotalSize & 1) == 1) {
					mainStream.seek(Seekable.SeekMode.current, 1);
				}

				i++;
				if (i < maxSize) {
					sprmTotalSize = mainStream.getShort();
					mainStream.pushLimit(mainStream.position() + sprmTotalSize);

					ChpxResult result3 = sprmReader.readRunProps(mainStream, null);
					mainStream.popLimit();
					if ((sprmTotalSize & 1) == 1) {
						mainStream.seek(Seekable.SeekMode.current, 1);
					}
					
					TableStyle.Entry tableEntry = t.getEntry();
					if (tableEntry == null) {
						tableEntry = new TableStyle.Entry();
						t.setEntry(tableEntry);
					}
					
					tableEntry.setRunProps(result3.runProps);
					tableEntry.setParagraphProps(result2.paragraphProps);

				}
			}
		}
	}
}
