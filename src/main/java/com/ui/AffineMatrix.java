/*
 * 2D affine transform kept as six public floats. transform maps points forward and
 * inverseTransform maps them back, while the Tmp variants write into one shared static vector.
 * setTransform fills all six fields from position, pivot, scale and rotation.
 */
package com.ui;

import com.badlogic.gdx.math.Vector2;

/**
 * A 2x3 affine matrix, where m02 and m12 hold the translation.
 */
public class AffineMatrix  {
	public static AffineMatrix IDENTITY = new AffineMatrix();
	/**
	 * Shared scratch vector: each Tmp method overwrites it, so a returned value must be copied
	 * before the next call.
	 */
	static Vector2 TMP = new Vector2();

	public float m00 = 1f, m10 = 0, m01 = 0, m11 = 1f, m02 = 0, m12 = 0;

	/*** @return a copy of this matrix */
	@Override
	public Object clone () throws CloneNotSupportedException {
		return copy();
	}

	public Vector2 transform (float x, float y, Vector2 out) {
		// Example: the identity maps (3, 4) to (3, 4).
		out.x = m00 * x + m01 * y + m02;
		out.y = m10 * x + m11 * y + m12;
		return out;
	}

	/**
	 * Same formula as transform, but written into TMP.
	 */
	public Vector2 transformTmp (float x, float y) {
		TMP.x = m00 * x + m01 * y + m02;
		TMP.y = m10 * x + m11 * y + m12;
		return TMP;
	}

	public Vector2 inverseTransform (float rawX, float rawY, Vector2 out) {
		// The denominator equals the determinant. A singular matrix yields infinite or NaN
		// results.
		float invDet = 1.0f / (m00 * m11 + m01 * -m10);
		// Example: scale 2 with m02 = 3 maps raw (7, 0) back to (2, 0), since 3.5 - 1.5 = 2.
		out.x = rawX * (m11 * invDet) + rawY * (-m01 * invDet) + (m12 * m01 - m02 * m11) * invDet;
		out.y = rawX * (-m10 * invDet) + rawY * (m00 * invDet) + (-m12 * m00 + m02 * m10) * invDet;
		return out;
	}

	public Vector2 inverseTransformTmp (float rawX, float rawY) {
		// The same determinant as in inverseTransform, written in the usual order; a zero value
		// gives infinite or NaN results here too.
		float invDet = 1.0f / (m00 * m11  - m01 * m10);
		TMP.x = rawX * (m11 * invDet) + rawY * (-m01 * invDet) + (m12 * m01 - m02 * m11) * invDet;
		TMP.y = rawX * (-m10 * invDet) + rawY * (m00 * invDet) + (-m12 * m00 + m02 * m10) * invDet;
		return TMP;
	}

	/** Builds a scale/rotation transform around the pivot; unless anchorIsCenter, the pivot offset is added back. */
	public AffineMatrix setTransform (float x, float y, boolean anchorIsCenter, float pivotX, float pivotY, float scaleX, float scaleY, float rotation) {
		// Rotation is in radians.
		double cos = Math.cos(rotation);
		double sin = Math.sin(rotation);

		// The columns are the rotated axes scaled by scaleX and scaleY; rotation 0 with scale 1
		// gives the identity's linear part.
		m00 = (float)(cos * scaleX);
		m10 = (float)(sin * scaleX);
		m01 = (float)(-sin * scaleY);
		m11 = (float)(cos * scaleY);

		// This places the pivot at (x, y). Example: scale 2, no rotation, pivot (1, 1) and x = y =
		// 0 give m02 = -2, or -1 when anchorIsCenter is false.
		m02 = x - (m00 * pivotX + m01 * pivotY);
		m12 = y - (m10 * pivotX + m11 * pivotY);
		if (!anchorIsCenter) {
			m02 += pivotX;
			m12 += pivotY;
		}
		return this;
	}

	/** @return a copy of this matrix */
	public AffineMatrix copy () {
		// Returns a new instance on each call, so later changes to either matrix do not affect the
		// other.
		AffineMatrix copy = new AffineMatrix();
		copy.m00 = this.m00;
		copy.m10 = this.m10;
		copy.m01 = this.m01;
		copy.m11 = this.m11;
		copy.m02 = this.m02;
		copy.m12 = this.m12;
		return copy;
	}
}
