package com.ui;

/**
 * Lists three scroll bar display modes in a fixed order.
 */
public enum ScrollBarDisplay {
   Visible,
   Hidden,
   Scroll;
}
