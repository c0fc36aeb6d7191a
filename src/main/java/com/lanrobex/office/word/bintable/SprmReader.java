package com.lanrobex.office.word.bintable;

import com.lanrobex.office.word.model.props.BooleanValue;
import com.lanrobex.office.word.model.props.ColorValue;
import com.lanrobex.office.word.model.props.IntValue;
import com.lanrobex.office.word.model.props.PropertyMap;
import com.lanrobex.office.word.reader.doc.CorruptFileException;
import com.lanrobex.office.word.reader.doc.DataSource;
import com.lanrobex.office.word.reader.doc.RandomReader;
import com.lanrobex.office.word.reader.doc.Seekable;
import com.lanrobex.office.word.reader.doc.SliceBuffer;
import com.lanrobex.office.word.style.CharacterStyle;

import java.io.IOException;

/**
 * Reads the sprms of a CHPX (MS-DOC 2.6.1) into run props (PropertyMap ids): fonts, bold, italic,
 * strike, underline, size and colour. Other sprms are skipped by their operand size. The result
 * is a ChpxResult.
 */
public class SprmReader {

	static final int SPRM_C_F_BOLD = 0x0835;
	static final int SPRM_C_F_ITALIC = 0x0836;
	static final int SPRM_C_F_STRIKE = 0x0837;
	static final int SPRM_C_KUL = 0x2A3E;
	static final int SPRM_C_ICO = 0x2A42;
	static final int SPRM_C_HPS = 0x4A43;
	static final int SPRM_C_RG_FTC0 = 0x4A4F;
	static final int SPRM_C_RG_FTC1 = 0x4A50;
	static final int SPRM_C_RG_FTC2 = 0x4A51;
	static final int SPRM_C_FTC_BI = 0x4A5E;
	static final int SPRM_C_CV = 0x6870;

	static final int SPRM_T_DEF_TABLE = 0xD608;

	/**
	 * The colours of the Ico values 1 to 16 (0 is auto).
	 */
	static final int[] ICO_COLORS = { 0xFF000000, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFF00FF, 0xFFFF0000,
			0xFFFFFF00, 0xFFFFFFFF, 0xFF000080, 0xFF008080, 0xFF008000, 0xFF800080, 0xFF800000, 0xFF808000,
			0xFF808080, 0xFFC0C0C0 };

	DataSource context;

	public SprmReader(DataSource context) {
		this.context = context;
	}

	/**
	 * The number of operand bytes of a sprm, by its spra (top three bits). A variable operand
	 * starts with its size, one byte, or two for sprmTDefTable (whose size counts itself once).
	 * Those size bytes are read here.
	 */
	static int operandSize(int sprm, RandomReader in) throws IOException {
		switch (sprm >>> 13) {
		case 0:
		case 1:
			return 1;
		case 2:
		case 4:
		case 5:
			return 2;
		case 3:
			return 4;
		case 7:
			return 3;
		default:
			if (sprm == SPRM_T_DEF_TABLE)
				return (in.getShort() & 0xFFFF) - 1;
			return in.getByte() & 0xFF;
		}
	}

	static void skip(RandomReader in, int size) throws IOException {
		in.seek(Seekable.SeekMode.current, size);
	}

	public ChpxResult parseRunProps(SliceBuffer sprms, CharacterStyle style) throws IOException {
		return readRunProps(sprms, style);
	}

	/**
	 * Reads sprms up to the reader's end. A toggle operand 0x80 takes the value of style, 0x81 the
	 * opposite (false where style is null or does not set it).
	 */
	public ChpxResult readRunProps(RandomReader in, CharacterStyle style) throws IOException {
		ChpxResult result = new ChpxResult();
		PropertyMap props = result.runProps;
		while (in.remaining() >= 2) {
			int sprm = in.getShort() & 0xFFFF;
			int size = operandSize(sprm, in);
			if (size < 0 || size > in.remaining())
				throw new CorruptFileException();
			switch (sprm) {
			case SPRM_C_F_BOLD:
				props.setProperty(104, toggle(in.getByte(), style, 104));
				break;
			case SPRM_C_F_ITALIC:
				props.setProperty(105, toggle(in.getByte(), style, 105));
				break;
			case SPRM_C_F_STRIKE:
				props.setProperty(114, IntValue.valueOf(toggle(in.getByte(), style, 114).booleanValue() ? 1 : 0));
				break;
			case SPRM_C_KUL:
				props.setProperty(112, IntValue.valueOf(in.getByte() & 0xFF));
				break;
			case SPRM_C_HPS:
				props.setProperty(107, IntValue.valueOf(in.getShort() & 0xFFFF));
				break;
			case SPRM_C_ICO:
				int ico = in.getByte() & 0xFF;
				props.setProperty(108, ico > 0 && ico <= ICO_COLORS.length ? new ColorValue(ICO_COLORS[ico - 1])
						: ColorValue.AUTO);
				break;
			case SPRM_C_CV:
				// COLORREF: red, green, blue, then 0xFF for automatic
				int red = in.getByte() & 0xFF, green = in.getByte() & 0xFF, blue = in.getByte() & 0xFF;
				props.setProperty(108, in.getByte() == (byte) 0xFF ? ColorValue.AUTO
						: new ColorValue(0xFF000000 | red << 16 | green << 8 | blue));
				break;
			case SPRM_C_RG_FTC0:
				props.setProperty(100, IntValue.valueOf(in.getShort() & 0xFFFF));
				break;
			case SPRM_C_RG_FTC1:
				props.setProperty(101, IntValue.valueOf(in.getShort() & 0xFFFF));
				break;
			case SPRM_C_RG_FTC2:
				props.setProperty(102, IntValue.valueOf(in.getShort() & 0xFFFF));
				break;
			case SPRM_C_FTC_BI:
				props.setProperty(103, IntValue.valueOf(in.getShort() & 0xFFFF));
				break;
			default:
				skip(in, size);
				break;
			}
		}
		return result;
	}

	private static BooleanValue toggle(byte operand, CharacterStyle style, int id) {
		int value = operand & 0xFF;
		if (value < 0x80)
			return BooleanValue.valueOf(value != 0);
		PropertyMap styleProps = style != null ? style.getRunProps() : null;
		boolean styleValue = false;
		if (styleProps != null) {
			styleValue = id == 114 ? styleProps.getInt(id, 0) != 0 : styleProps.getBoolean(id, false);
		}
		return BooleanValue.valueOf(value == 0x80 ? styleValue : !styleValue);
	}
}
