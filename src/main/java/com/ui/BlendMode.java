/*
 * Lists blend modes, each pairing a source and destination factor; ALL caches values() so callers
 * can index modes without copying the array each time.
 */
package com.ui;

public enum BlendMode {
   Normal(770, 771),
   None(1, 1),
   Add(770, 1),
   Multiply(774, 771),
   Screen(1, 769),
   Erase(0, 771),
   Mask(0, 770),
   Below(773, 772),
   Off(1, 0),
   Custom1(1, 771),
   Custom2(1, 771),
   Custom3(1, 771);


   public int srcFactor;
   public int dstFactor;
   public static BlendMode[] ALL = values();

   private BlendMode(int src, int dst) {
      this.srcFactor = src;
      this.dstFactor = dst;
   }
}
