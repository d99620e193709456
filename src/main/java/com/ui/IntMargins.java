/*
 * Four public integer insets with no behaviour; callers read and write them directly.
 */
package com.ui;

class IntMargins {
    /**
     * These are integer insets, all 0 on construction.
     */
    public int left, top, right, bottom;
}
