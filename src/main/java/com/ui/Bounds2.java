package com.ui;

/**
 * Axis-aligned box held by its min and max corners.
 */
class Bounds2 {
   float minX;
   float minY;
   float maxX;
   float maxY;
}
