/*
 * Holds a single float pulled from a DataReader when constructed.
 */
package com.ui;

class FloatReader {
   float value = 0.0F;

   FloatReader(DataReader reader) {
      this.value = reader.readFloat();
   }
}
