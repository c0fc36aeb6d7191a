package com.lanrobex.office.word.view.text;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * The paint that text of one run is measured and drawn with: font, size, colour and the run's
 * character effects.
 */
public class RunPaint extends Paint {

	private String fontName;
	private boolean bold;
	private boolean italic;
	private boolean outline;
	private boolean shadow;
	private boolean blink;
	/** 0 baseline, 1 superscript, 2 subscript. */
	private int verticalAlign;

	public RunPaint() {
		super(Paint.ANTI_ALIAS_FLAG);
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
		updateTypeface();
	}

	public String getFontName() {
		return fontName;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
		updateTypeface();
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
		updateTypeface();
	}

	private void updateTypeface() {
		int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
		setTypeface(Typeface.create(fontName, style));
	}

	/** Any underline kind other than 0 underlines. */
	public void setUnderline(int underline) {
		setUnderlineText(underline != 0);
	}

	/** Any strike kind other than 0 strikes through. */
	public void setStrike(int strike) {
		setStrikeThruText(strike != 0);
	}

	/** Clears outline, shadow and blink. */
	public void resetEffects() {
		outline = false;
		shadow = false;
		blink = false;
		setStyle(Paint.Style.FILL);
		clearShadowLayer();
	}

	public void setOutline(boolean outline) {
		this.outline = outline;
		setStyle(outline ? Paint.Style.STROKE : Paint.Style.FILL);
	}

	public void setShadow(boolean shadow) {
		this.shadow = shadow;
		if (shadow)
			setShadowLayer(1, 1, 1, 0xff000000);
		else
			clearShadowLayer();
	}

	public void setBlink(boolean blink) {
		this.blink = blink;
	}

	public boolean isOutline() {
		return outline;
	}

	public void setVerticalAlign(int verticalAlign) {
		this.verticalAlign = verticalAlign;
	}

	public int getVerticalAlign() {
		return verticalAlign;
	}
}
