/*
 * Holds an actor's transform parameters and builds a local affine matrix, then a world matrix
 * composed with a parent's. updateWorld rebuilds the local matrix only when changeCount differs
 * from appliedChangeCount. It recomposes the world matrix only when the parent's version differs
 * from the one last used, and each recomposition bumps this version so that children refresh in
 * turn.
 */
package com.ui;

public class Transform2D
{
	static Transform2D IDENTITY = new Transform2D();

	public AffineMatrix worldMatrix = new AffineMatrix();
	public AffineMatrix localMatrix = new AffineMatrix();

	public int version = 0;
	public int parentVersion = 0;

	public float x = 0.0F;
	public float y = 0.0F;

	public float scaleX = 1.0F;
	public float scaleY = 1.0F;

	public float pivotX = 0.0F;
	public float pivotY = 0.0F;

	public float skewY = 0.0F;
	public float skewX = 0.0F;

	public float rotation = 0.0F;

	public float width = 0.0F;
	public float height = 0.0F;

	public boolean pivotFree = false;

	/**
	 * When set, the next rebuild recomputes the cached sines and cosines.
	 */
	public boolean trigDirty = false;

	public float cosX = 1.0F;
	public float sinX = 0.0F;
	public float negSinY = 0.0F;
	public float cosY = 1.0F;

	public int changeCount = 0;
	public int appliedChangeCount = 0;

	public float zoomFactor = 1.0F;
	public int mode = 0;

	public void updateWorld(Transform2D parent) {
		AffineMatrix localMatrix = this.localMatrix;
		if (this.changeCount != this.appliedChangeCount) {
			if (this.trigDirty) {
				this.trigDirty = false;
				// Converts degrees to radians; skewX joins rotation for the x axis and skewY for
				// the y axis.
				this.cosX = (float) Math.cos((double) ((this.rotation + this.skewX) * 0.017453292F));
				this.sinX = (float) Math.sin((double) ((this.rotation + this.skewX) * 0.017453292F));
				this.negSinY = (float) (-Math.sin((double) ((this.rotation + this.skewY) * 0.017453292F)));
				this.cosY = (float) Math.cos((double) ((this.rotation + this.skewY) * 0.017453292F));
			}

			float scaleX = this.scaleX;
			float scaleY = this.scaleY;
			if (this.mode == 1) {
				scaleX *= this.zoomFactor;
				scaleY *= this.zoomFactor;
			}

			localMatrix.m00 = this.cosX * scaleX;
			localMatrix.m10 = this.sinX * scaleX;
			localMatrix.m01 = this.negSinY * scaleY;
			localMatrix.m11 = this.cosY * scaleY;
			// Pivots are fractions of the size: pivotX 0.5 on width 100 gives 50.
			float adjustedPivotX = this.pivotX * this.width;
			float adjustedPivotY = this.pivotY * this.height;

			// Rotation and scale turn around the pivot; unless pivotFree is set, the pivot offset
			// is added back so that (x, y) stays the unscaled top-left.
			localMatrix.m02 = this.x - (localMatrix.m00 * adjustedPivotX + localMatrix.m01 * adjustedPivotY);
			localMatrix.m12 = this.y - (localMatrix.m10 * adjustedPivotX + localMatrix.m11 * adjustedPivotY);

			this.appliedChangeCount = this.changeCount;
			if (!this.pivotFree) {
				localMatrix.m02 += adjustedPivotX;
				localMatrix.m12 += adjustedPivotY;
			}

			// Recentres the zoom: width 100, scaleX 1, pivotX 0 and zoom 2 subtract 50.
			if (this.mode == 1) {
				localMatrix.m02 -= this.width * this.scaleX * (0.5F - this.pivotX) * (this.zoomFactor - 1.0F);
				localMatrix.m12 -= this.height * this.scaleY * (0.5F - this.pivotY) * (this.zoomFactor - 1.0F);
			}

			// Forces the world matrix to be recomposed even if the parent is unchanged.
			this.parentVersion = -1;
		}

		if (this.parentVersion != parent.version) {
			AffineMatrix parentMatrix = parent.worldMatrix;
			AffineMatrix worldMatrix = this.worldMatrix;
			// World equals parent times local.
			worldMatrix.m00 = localMatrix.m00 * parentMatrix.m00 + localMatrix.m10 * parentMatrix.m01;
			worldMatrix.m10 = localMatrix.m00 * parentMatrix.m10 + localMatrix.m10 * parentMatrix.m11;
			worldMatrix.m01 = localMatrix.m01 * parentMatrix.m00 + localMatrix.m11 * parentMatrix.m01;
			worldMatrix.m11 = localMatrix.m01 * parentMatrix.m10 + localMatrix.m11 * parentMatrix.m11;
			worldMatrix.m02 = localMatrix.m02 * parentMatrix.m00 + localMatrix.m12 * parentMatrix.m01 + parentMatrix.m02;
			worldMatrix.m12 = localMatrix.m02 * parentMatrix.m10 + localMatrix.m12 * parentMatrix.m11 + parentMatrix.m12;
			this.parentVersion = parent.version;
			this.version++;
		}
	}
}
