/*
 * Stores the last value passed to setOffset in one static field shared by every caller.
 */
package com.valrador.anim.view;

/**
 * The overlay panel's top offset, shared with the views that animate around it.
 */
public class AnimViewState {

    private static int offset;

    public static void setOffset(int value) {
        offset = value;
    }
}
