package com.ui;

class LeftGapComparator2 extends ClampedAxisConstraint {
   @Override
   public float axisDelta(Bounds source, Bounds target) {
      return source.getBottom() - target.getTop();
   }
}
