package com.lanrobex.office.word.layout.metrics;

/**
 * The layout's name for the text metrics: unit conversion and the paint text is measured with.
 * The logic is in view.text.TextMetrics.
 */
public class TextMetrics extends com.lanrobex.office.word.view.text.TextMetrics {

	public TextMetrics(float dpi) {
		super(dpi);
	}
}
