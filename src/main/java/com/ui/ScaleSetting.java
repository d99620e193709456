/*
 * Reads the x and y enable flags, then the x and y scale floats, in that order; the values set
 * first are always overwritten.
 */
package com.ui;

class ScaleSetting
{
    boolean xEnabled;
    boolean yEnabled;
    float scaleX;
    float scaleY;
    
    ScaleSetting(final DataReader stt) {
        this.xEnabled = true;
        this.yEnabled = true;
        this.scaleX = 0.0f;
        this.scaleY = 0.0f;
        this.xEnabled = stt.readBool();
        this.yEnabled = stt.readBool();
        this.scaleX = stt.readFloat();
        this.scaleY = stt.readFloat();
    }
}
