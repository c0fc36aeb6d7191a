/*
 * Collects a shape's style, fill and layout values while its XML is parsed, then serves the fill,
 * colour, name, drawing context and style stack to later readers. reset prepares the object for
 * reuse: it installs the theme and drawing context that getStyleStack, setExtent and fitToLimit
 * rely on, and it clears most state. Fill properties merge so that the first value set for each
 * one wins. Setting an offset also opens the shared style stack.
 */
package com.lanrobex.office.xml.style;

import com.lanrobex.geom.ArgbColor;
import com.lanrobex.office.render.shape.drawing.DrawingContext;
import com.lanrobex.office.xml.style.model.FillStyle;
import com.lanrobex.office.xml.style.model.StyleItem;
import com.lanrobex.office.xml.style.model.Theme;
import com.lanrobex.office.xml.style.tags.ThemeHolder;
import com.lanrobex.office.xml.style.tags.gradient.StyleTarget;

import java.util.Vector;

public class ShapeStyle implements StyleTarget, ThemeHolder {

	protected Vector<String> topNames;

	protected Vector<String> bottomNames;

	protected StyleItem source;

	protected FillStyle fillStyle;

	protected String name;

	protected ArgbColor color;

	protected Theme theme;

	protected StyleStack styleStack = new StyleStack();

	protected Geometry geometry;

	protected boolean hidden;

	protected int topMargin;

	protected int rightMargin;

	protected int bottomMargin;

	protected int scaleX;

	protected int scaleY;

	protected int extentX;

	protected int extentY;

	protected int scaledWidth;

	protected int scaledHeight;

	protected int offsetX;

	protected int offsetY;

	protected int rotation;

	protected int spacing;

	protected DrawingContext drawing;

	protected boolean clipped;

	protected boolean locked;

	protected boolean filled;

	protected int leftMargin;

	protected boolean hasOffset;

	/**
	 * Inclusive upper bound for each size sum checked in fitToLimit.
	 */
	private static final int MAX_SIZE = 20000;

	/**
	 * Divisor per halving step in fitToLimit.
	 */
	private static final int MAX_FM = 2;

	@Override
	public void mergeFill(FillStyle fillStyle) {
		// The first fill passed in is stored itself, not copied, so later merges write into that
		// same object.
		if (this.fillStyle == null) {
			this.fillStyle = fillStyle;
		} else {
			// -1 and null mean unset, and only unset fields take the incoming value, so values
			// already set are never overwritten.
			if (this.fillStyle.type == -1) {
				this.fillStyle.type = fillStyle.type;
			}
			if (this.fillStyle.fill == null) {
				this.fillStyle.fill = fillStyle.fill;
			}
			if (this.fillStyle.width == -1) {
				this.fillStyle.width = fillStyle.width;
			}
			if (this.fillStyle.style == -1) {
				this.fillStyle.style = fillStyle.style;
			}
		}
	}

	@Override
	public void setSource(StyleItem source) {
		// A source is only replaced while none is set or the current one has index -1, which is
		// what Theme.getFillStyle returns for an out-of-range index.
		if (this.source == null || this.source.index == -1)
			this.source = source;
	}

	public FillStyle getFill() {
		return fillStyle;
	}

	public ArgbColor getColor() {
		return color;
	}

	public DrawingContext getDrawing() {
		return drawing;
	}

	public String getName() {
		return name;
	}

	public StyleStack getStyleStack() {
		styleStack.setTheme(theme);
		return styleStack;
	}

	@Override
	public Theme getTheme() {
		return theme;
	}

	/**
	 * Margins come back as -1 and the style stack as closed, while offsetY, spacing, geometry and
	 * the top and bottom name lists keep their previous values.
	 */
	public void reset(Theme theme, DrawingContext drawing) {
		this.drawing = drawing;
		this.theme = theme;
		leftNames = null;
		rightNames = null;
		scaleX = 0;
		scaleY = 0;
		extentX = 0;
		extentY = 0;
		scaledWidth = 0;
		scaledHeight = 0;
		fitHeight = 0;
		fitWidth = 0;
		rotation = 0;
		hidden = false;
		clipped = false;
		source = null;
		fillStyle = null;
		name = null;
		color = null;
		locked = false;
		filled = false;
		styleStack.setTheme(theme);
		hasOffset = false;
		styleStack.setOpen(false);
		offsetX = 0;
		leftMargin = -1;
		topMargin = -1;
		rightMargin = -1;
		bottomMargin = -1;
	}


	protected int fitHeight;

	protected int fitWidth;

	protected Vector<String> leftNames;

	protected Vector<String> rightNames;

	public void setNameLists(Vector<String> leftNames,
			Vector<String> rightNames) {
		this.leftNames = leftNames;
		this.rightNames = rightNames;
	}

	public void setOffset(int offsetX, int offsetY) {
		hasOffset = true;
		styleStack.setOpen(true);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public void setOtherNames(Vector<String> topNames,
			Vector<String> bottomNames) {
		this.topNames = topNames;
		this.bottomNames = bottomNames;
	}

	public void setInnerExtent(int x, int y) {
		extentX = x;
		extentY = y;
	}

	public void setScale(int x, int y) {
		scaleX = x;
		scaleY = y;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public void setFilled(boolean filled) {
		this.filled = filled;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setClipped(boolean clipped) {
		this.clipped = clipped;
	}

	public void setMargins(int left, int top, int right, int bottom) {
		this.leftMargin = left;
		this.topMargin = top;
		this.rightMargin = right;
		this.bottomMargin = bottom;
	}

	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setColor(ArgbColor color) {
		this.color = color;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * Call after setExtent, because the halving works on the sizes it stored and a later setExtent
	 * would replace the halved values.
	 */
	public void fitToLimit(int height, int width) {
		fitHeight = height;
		fitWidth = width;
		// Scale factor reported to the drawing context, doubled with each halving step.
		int f = 1;
		// Halve all sizes until both sums fit within the limit, tracking the scale factor.
		while (scaledWidth + fitHeight > MAX_SIZE
				|| scaledHeight + fitWidth > MAX_SIZE) {
			// Width pairs with fit height, and height pairs with fit width. Example: scaledWidth
			// 30000 and fitHeight 5000, with the rest 0, sum to 35000, so one step leaves 15000
			// and 2500 with f = 2.
			scaledWidth /= MAX_FM;
			scaledHeight /= MAX_FM;
			fitHeight /= MAX_FM;
			fitWidth /= MAX_FM;
			f *= MAX_FM;
		}
		// Scaling is switched on only when a fit size is non-zero.
		if (height != 0 || width != 0) {
			drawing.setScaling(true, f);
		}
	}

	public void setExtent(int width, int height) {
		scaledWidth = width;
		scaledHeight = height;
		// A non-zero size switches on scaling at factor 1, so drawing must already be set by
		// reset.
		if (width != 0 || height != 0) {
			drawing.setScaling(true, 1);
		}
	}
}
