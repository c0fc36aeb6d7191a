package com.lanrobex.office.word.bintable;

import com.lanrobex.office.word.format.CellFormat;
import com.lanrobex.office.word.format.binary.Output;
import com.lanrobex.office.word.model.props.IntValue;
import com.lanrobex.office.word.model.props.PropertyMap;
import com.lanrobex.office.word.model.props.TableRowProps;
import com.lanrobex.office.word.model.props.TextObjectList;
import com.lanrobex.office.word.reader.doc.CorruptFileException;
import com.lanrobex.office.word.reader.doc.DataSource;
import com.lanrobex.office.word.reader.doc.RandomReader;
import com.lanrobex.office.word.reader.doc.Seekable;
import com.lanrobex.office.word.reader.doc.SliceBuffer;
import com.lanrobex.office.word.reader.doc.TableStyleWrapper;

import java.io.IOException;

/**
 * Reads a PAPX (a style index, then sprms; MS-DOC 2.9.175) into paragraph props and a TAPX into
 * table props (PropertyMap ids). Other sprms are skipped by their operand size. The paragraph
 * result is a PapxResult.
 */
public class EntryDecoder {

	static final int SPRM_P_JC80 = 0x2403;
	static final int SPRM_P_JC = 0x2461;
	static final int SPRM_P_ILVL = 0x260A;
	static final int SPRM_P_ILFO = 0x460B;
	static final int SPRM_P_DXA_RIGHT80 = 0x840E;
	static final int SPRM_P_DXA_LEFT80 = 0x840F;
	static final int SPRM_P_DXA_LEFT1_80 = 0x8411;
	static final int SPRM_P_DXA_RIGHT = 0x845D;
	static final int SPRM_P_DXA_LEFT = 0x845E;
	static final int SPRM_P_DXA_LEFT1 = 0x8460;
	static final int SPRM_P_DYA_LINE = 0x6412;
	static final int SPRM_P_DYA_BEFORE = 0xA413;
	static final int SPRM_P_DYA_AFTER = 0xA414;
	static final int SPRM_P_HUGE_PAPX = 0x6646;

	DataSource context;

	public EntryDecoder(DataSource context) {
		this.context = context;
	}

	/**
	 * Reads the PAPX of a page entry; data is the Data stream, which a huge PAPX points into.
	 */
	public PapxResult decode(SliceBuffer entry, RandomReader data) throws IOException {
		return readParagraphProps(entry, data);
	}

	/**
	 * Reads the PAPX of a page entry into output, over the props it already holds.
	 */
	public void decodeInto(SliceBuffer entry, RandomReader data, Output output) throws IOException {
		output.putAll(readParagraphProps(entry, data).paragraphProps);
	}

	/**
	 * Reads a style index and the sprms after it, up to the reader's end.
	 */
	public PapxResult readParagraphProps(RandomReader in, RandomReader data) throws IOException {
		PapxResult result = new PapxResult();
		result.styleIndex = in.getShort() & 0xFFFF;
		readParagraphSprms(in, data, result.paragraphProps);
		return result;
	}

	private void readParagraphSprms(RandomReader in, RandomReader data, PropertyMap props) throws IOException {
		while (in.remaining() >= 2) {
			int sprm = in.getShort() & 0xFFFF;
			int size = SprmReader.operandSize(sprm, in);
			if (size < 0 || size > in.remaining())
				throw new CorruptFileException();
			switch (sprm) {
			case SPRM_P_JC80:
			case SPRM_P_JC:
				props.setProperty(201, IntValue.valueOf(in.getByte() & 0xFF));
				break;
			case SPRM_P_DXA_LEFT80:
			case SPRM_P_DXA_LEFT:
				props.setProperty(202, IntValue.valueOf(in.getShort()));
				break;
			case SPRM_P_DXA_RIGHT80:
			case SPRM_P_DXA_RIGHT:
				props.setProperty(203, IntValue.valueOf(in.getShort()));
				break;
			case SPRM_P_DXA_LEFT1_80:
			case SPRM_P_DXA_LEFT1:
				props.setProperty(207, IntValue.valueOf(in.getShort()));
				break;
			case SPRM_P_DYA_AFTER:
				props.setProperty(204, IntValue.valueOf(in.getShort() & 0xFFFF));
				break;
			case SPRM_P_DYA_BEFORE:
				props.setProperty(205, IntValue.valueOf(in.getShort() & 0xFFFF));
				break;
			case SPRM_P_DYA_LINE:
				props.setProperty(206, IntValue.valueOf(in.getShort()));
				in.getShort();
				break;
			case SPRM_P_ILFO:
				props.setProperty(209, IntValue.valueOf(in.getShort() & 0xFFFF));
				break;
			case SPRM_P_ILVL:
				props.setProperty(210, IntValue.valueOf(in.getByte() & 0xFF));
				break;
			case SPRM_P_HUGE_PAPX:
				// The sprms are in the Data stream at the operand's offset, after their 2-byte size
				int offset = in.getInt();
				if (data != null) {
					long back = data.position();
					data.seek(Seekable.SeekMode.begin, offset);
					int count = data.getShort() & 0xFFFF;
					data.pushLimit(data.position() + count);
					readParagraphSprms(data, null, props);
					data.popLimit();
					data.seek(Seekable.SeekMode.begin, back);
				}
				break;
			default:
				SprmReader.skip(in, size);
				break;
			}
		}
	}

	/**
	 * Reads TAPX sprms up to the reader's end into props (a new TableRowProps when null), and
	 * hands them to style when it is given. sprmTDefTable gives the cell count (1001) and the cell
	 * widths (1003, twips).
	 */
	public PropertyMap readTableProps(RandomReader in, RandomReader data, PropertyMap props, TableStyleWrapper style)
			throws IOException {
		if (props == null)
			props = new TableRowProps();
		while (in.remaining() >= 2) {
			int sprm = in.getShort() & 0xFFFF;
			int size = SprmReader.operandSize(sprm, in);
			if (size < 0 || size > in.remaining())
				throw new CorruptFileException();
			if (sprm == SprmReader.SPRM_T_DEF_TABLE && size >= 1) {
				long end = in.position() + size;
				int cells = in.getByte() & 0xFF;
				TextObjectList widths = new TextObjectList();
				int left = in.getShort();
				for (int i = 0; i < cells; i++) {
					int right = in.getShort();
					widths.add(IntValue.valueOf(right - left));
					left = right;
				}
				props.setProperty(1001, IntValue.valueOf(cells));
				props.setProperty(CellFormat.CELL_WIDTH, widths);
				in.seek(Seekable.SeekMode.begin, end);
			} else {
				SprmReader.skip(in, size);
			}
		}
		if (style != null)
			style.setTableProps(props);
		return props;
	}
}
