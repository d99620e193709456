/*
 * Mutable value holder for layout work. setFrom copies either an actor's transform and size limits
 * or another Bounds. The edge getters turn the pivot, position and size into edges and centres,
 * and the relation classes read and adjust the fields directly.
 */
package com.ui;

/**
 * Snapshot of a display object's position, size and pivot.
 *
 * <p>Provides edge calculations that account for the pivot point.
 * The pivot represents "which point of the object is at the position (x, y)".
 * For example, with pivot at center (0.5, 0.5), the object's center is at (x, y).
 */
class Bounds {

    /** X position of the pivot point. */
    float x;

    /** Y position of the pivot point. */
    float y;

    /**
     * Full width; the left and right edges lie around x according to pivotX.
     */
    float width;

    /**
     * Full height; BottomExtRelation changes it in place and caps it at maxHeight.
     */
    float height;

    float maxWidth;

    /**
     * BottomExtRelation applies this cap only when it is above 0.
     */
    float maxHeight;

    /** Pivot X as ratio (0.0 = left, 0.5 = center, 1.0 = right). */
    float pivotX;

    /** Pivot Y as ratio (0.0 = bottom, 0.5 = center, 1.0 = top). */
    float pivotY;

    /** Whether the pivot is applied to edge calculations. */
    boolean hasPivot;

    /**
     * Creates a new Bounds with a 100x100 size and everything else zero.
     */
    public Bounds() {
        x = 0;
        y = 0;
        width = 100;
        height = 100;
        maxWidth = 0;
        // maxWidth and maxHeight of 0 mean no limit.
        maxHeight = 0;
        pivotX = 0;
        pivotY = 0;
        hasPivot = false;
    }

    /**
     * Clears position and pivot so this instance can be reused as a scratch object.
     * Size, maxWidth and maxHeight are left as they are.
     */
    public void reset() {
        x = 0;
        y = 0;
        pivotX = 0;
        pivotY = 0;
        hasPivot = false;
    }

    /**
     * Returns the left edge X coordinate accounting for pivot.
     */
    public float getLeft() {
        // Without a pivot, x is the left edge. For example, x 10, width 100 and pivot 0.5 give
        // left -40, right 60 and centre 10.
        float px = hasPivot ? pivotX : 0;
        return x + (0 - px) * width;
    }

    /**
     * Returns the right edge X coordinate accounting for pivot.
     */
    public float getRight() {
        float px = hasPivot ? pivotX : 0;
        return x + (1 - px) * width;
    }

    /**
     * Returns the center X coordinate accounting for pivot.
     */
    public float getCenterX() {
        float px = hasPivot ? pivotX : 0;
        // With pivotX 0.5 the centre is x itself.
        return x + (0.5f - px) * width;
    }

    /**
     * Returns the bottom edge Y coordinate accounting for pivot.
     */
    public float getBottom() {
        // Without a pivot, y is the bottom edge, because pivotY 0 means bottom.
        float py = hasPivot ? pivotY : 0;
        return y + (0 - py) * height;
    }

    /**
     * Returns the top edge Y coordinate accounting for pivot.
     */
    public float getTop() {
        float py = hasPivot ? pivotY : 0;
        // Example: y 20, height 100 and pivotY 0.5 give a top of 70; without a pivot the top is
        // 120.
        return y + (1 - py) * height;
    }

    /**
     * Returns the center Y coordinate accounting for pivot.
     */
    public float getCenterY() {
        float py = hasPivot ? pivotY : 0;
        // With pivotY 0.5 the centre is y itself; without a pivot it sits half the height above y.
        return y + (0.5f - py) * height;
    }

    /**
     * Copies all relevant state from a UiActor.
     * Returns this instance for method chaining.
     *
     * @param s source display object
     * @return this instance
     */
    public Bounds setFrom(UiActor s) {
        // Position, size and pivot come from the actor's transform, with pivotFree deciding
        // hasPivot; the size limits come from the actor itself.
        this.x = s.transform.x;
        this.y = s.transform.y;
        this.width = s.transform.width;
        this.height = s.transform.height;
        this.pivotX = s.transform.pivotX;
        this.pivotY = s.transform.pivotY;
        this.hasPivot = s.transform.pivotFree;
        this.maxWidth = s.maxWidth;
        this.maxHeight = s.maxHeight;
        return this;
    }

    /**
     * Copies all relevant state from another Bounds.
     *
     * @param other source Bounds
     * @return this instance
     */
    public Bounds setFrom(Bounds other) {
        // This is a plain field copy. Passing this instance as other leaves it unchanged.
        this.x = other.x;
        this.y = other.y;
        this.width = other.width;
        this.height = other.height;
        this.pivotX = other.pivotX;
        this.pivotY = other.pivotY;
        this.hasPivot = other.hasPivot;
        this.maxWidth = other.maxWidth;
        this.maxHeight = other.maxHeight;
        return this;
    }
}
