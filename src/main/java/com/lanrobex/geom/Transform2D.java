package com.lanrobex.geom;

/**
 * An affine transform: x' = m00 * x + m01 * y + m02, y' = m10 * x + m11 * y + m12. Source and
 * destination may be the same array.
 */
public class Transform2D {
	double m00, m10, m01, m11, m02, m12;

	public Transform2D(double m00, double m10, double m01, double m11, double m02, double m12) {
		this.m00 = m00;
		this.m10 = m10;
		this.m01 = m01;
		this.m11 = m11;
		this.m02 = m02;
		this.m12 = m12;
	}

	public void transform(float[] src, int srcOff, float[] dst, int dstOff, int numPts) {
		for (int i = 0; i < numPts; i++) {
			double x = src[srcOff + 2 * i];
			double y = src[srcOff + 2 * i + 1];
			dst[dstOff + 2 * i] = (float) (m00 * x + m01 * y + m02);
			dst[dstOff + 2 * i + 1] = (float) (m10 * x + m11 * y + m12);
		}
	}

	public void transform(double[] src, int srcOff, double[] dst, int dstOff, int numPts) {
		for (int i = 0; i < numPts; i++) {
			double x = src[srcOff + 2 * i];
			double y = src[srcOff + 2 * i + 1];
			dst[dstOff + 2 * i] = m00 * x + m01 * y + m02;
			dst[dstOff + 2 * i + 1] = m10 * x + m11 * y + m12;
		}
	}
}
