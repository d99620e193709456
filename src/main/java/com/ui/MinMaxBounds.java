/*
 * Data holder only; nothing here keeps min at or below max.
 */
package com.ui;

/**
 * Axis-aligned box held by its min and max corners.
 */
class MinMaxBounds {
   float minX;
   float minY;
   float maxX;
   float maxY;
}
