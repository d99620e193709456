/*
 * Holds a movie clip's frames and loop delay, filled in order from the package's frame count and
 * per-frame data.
 */
package com.ui;

/** The frames of a movie-clip package item, filled by the package loader. */
class ItemBlend {
    static class Frame {
        /** Seconds this frame shows. */
        float duration;
        GlyphRegion region;
        /** Placement of the frame's region inside the clip's area. */
        float x, y, width, height;
    }

    /**
     * Length equals the stored frame count; each frame's region spans its whole image.
     */
    Frame[] frames;
    boolean flipped;
    /** Pause between loops, in seconds. */
    float delay;
}
