/*
 * Holds a rectangular emission area copied from an EmitterConfig: its x and y bounds plus an
 * offset.
 */
package com.ui;

class EmitterArea
{
    float xMin;
    float yMin;
    float xMax;
    float yMax;
    float offsetX;
    float offsetY;
    
    /**
     * Each field is first zeroed, then overwritten with the matching config value.
     */
    public EmitterArea(final EmitterConfig config) {
        this.xMin = 0.0f;
        this.yMin = 0.0f;
        this.xMax = 0.0f;
        this.yMax = 0.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.xMin = config.areaXMin;
        this.yMin = config.areaYMin;
        this.xMax = config.areaXMax;
        this.yMax = config.areaYMax;
        this.offsetX = config.areaOffsetX;
        this.offsetY = config.areaOffsetY;
    }
}
