/*
 * Fills x, y, width and height, in that order, from four consecutive DataReader floats.
 */
package com.ui;

class RectReader {
   float x;
   float y;
   float width;
   float height;

   RectReader(DataReader reader) {
      this.x = reader.readFloat();
      this.y = reader.readFloat();
      this.width = reader.readFloat();
      this.height = reader.readFloat();
   }
}
