/*
 * Holds one color read from the reader at construction, replacing the default.
 */
package com.ui;

class ColorTint {
    int color = 16777215;

    ColorTint(DataReader reader) {
        this.color = reader.readColor();
    }
}
