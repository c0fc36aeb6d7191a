/*
 * Converts a colour's RGB channels to HSL components with the usual formulas and back,
 * fromComponents reversing toComponents up to rounding.
 */
package com.lanrobex.geom;

/**
 * Converts colours between RGB and HSL. The components are hue 0..359, saturation 0..255,
 * luminance 0..255 and, in a fourth slot, the colour's alpha, which fromComponents keeps.
 */
public class ColorUtil {

	public static int[] toComponents(ArgbColor color) {
		int argb = color.getRGB();
		double r = ((argb >> 16) & 0xFF) / 255.0;
		double g = ((argb >> 8) & 0xFF) / 255.0;
		double b = (argb & 0xFF) / 255.0;
		double max = Math.max(r, Math.max(g, b));
		double min = Math.min(r, Math.min(g, b));
		double l = (max + min) / 2;
		double h = 0;
		double s = 0;
		// Greys have max equal to min and keep hue and saturation 0; pure red (255,0,0) gives l
		// 0.5, s 1 and h 0, so {0, 255, 128, alpha}.
		if (max != min) {
			double d = max - min;
			s = l > 0.5 ? d / (2 - max - min) : d / (max + min);
			if (max == r) {
				h = (g - b) / d + (g < b ? 6 : 0);
			} else if (max == g) {
				h = (b - r) / d + 2;
			} else {
				h = (r - g) / d + 4;
			}
			h *= 60;
		}
		// The % 360 folds a hue that rounds up to 360 back to 0.
		return new int[] { (int) Math.round(h) % 360, (int) Math.round(s * 255), (int) Math.round(l * 255),
				(argb >>> 24) };
	}

	public static ArgbColor fromComponents(int[] values) {
		double h = values[0] / 360.0;
		double s = values[1] / 255.0;
		double l = values[2] / 255.0;
		double r = l, g = l, b = l;
		if (s != 0) {
			double q = l < 0.5 ? l * (1 + s) : l + s - l * s;
			double p = 2 * l - q;
			r = hueToRgb(p, q, h + 1.0 / 3);
			g = hueToRgb(p, q, h);
			b = hueToRgb(p, q, h - 1.0 / 3);
		}
		// A three-slot array gets full alpha.
		int alpha = values.length > 3 ? values[3] : 0xFF;
		return new ArgbColor((alpha << 24) | (toByte(r) << 16) | (toByte(g) << 8) | toByte(b));
	}

	private static int toByte(double v) {
		return Math.max(0, Math.min(255, (int) Math.round(v * 255)));
	}

	/**
	 * t is wrapped once into 0..1, then the piecewise ramp picks a value between p and q.
	 */
	private static double hueToRgb(double p, double q, double t) {
		if (t < 0)
			t += 1;
		if (t > 1)
			t -= 1;
		if (t < 1.0 / 6)
			return p + (q - p) * 6 * t;
		if (t < 1.0 / 2)
			return q;
		if (t < 2.0 / 3)
			return p + (q - p) * (2.0 / 3 - t) * 6;
		return p;
	}
}
