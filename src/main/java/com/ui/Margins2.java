package com.ui;

class Margins2 {
    /**
     * These are integer insets, all 0 on construction.
     */
    public int left, top, right, bottom;
}
