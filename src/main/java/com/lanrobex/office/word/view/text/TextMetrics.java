package com.lanrobex.office.word.view.text;

/**
 * Converts the document's units (twips, half-points) to pixels of a screen of the given density,
 * and carries the paint that text is measured with.
 */
public class TextMetrics {

	protected RunPaint paint;
	/** Pixels per inch. */
	protected float dpi;

	public TextMetrics(float dpi) {
		this(new RunPaint(), dpi);
	}

	public TextMetrics(RunPaint paint, float dpi) {
		this.paint = paint;
		this.dpi = dpi;
	}

	public RunPaint getPaint() {
		return paint;
	}

	/** 1440 twips make an inch. */
	public float twipsToPixels(int twips) {
		return twips * dpi / 1440f;
	}

	/** Truncates to whole twips. */
	public int pixelsToTwips(int pixels) {
		return (int) (pixels * 1440f / dpi);
	}

	/** Font sizes are in half-points; 72 points make an inch. */
	public float fontSizeToPixels(int halfPoints) {
		return halfPoints * dpi / 144f;
	}
}
