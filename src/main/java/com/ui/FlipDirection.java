package com.ui;

/**
 * Each value mirrors at least one axis; Both combines Horizontal and Vertical.
 */
public enum FlipDirection {
    /**
     * Flip only the left-right content
     */
    Horizontal,
    /**
     * Flip only the up-down content
     */
    Vertical,
    /**
     * Flip both left-right and up-down content
     */
    Both
}
