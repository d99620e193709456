/*
 * Four scroll modes; MovieClipData decodes them by ordinal, so reordering them changes how stored
 * bytes are read.
 */
package com.ui;

enum ScrollDirection
{
    None,
    Horizontal,
    Vertical,
    Both;
}
