/*
 * Holds a two-float vector read from a DataReader, x first and then y.
 */
package com.ui;

class Vector2Data {
   float x = 0.0F;
   float y = 0.0F;

   Vector2Data(DataReader reader) {
      this.x = reader.readFloat();
      this.y = reader.readFloat();
   }
}
