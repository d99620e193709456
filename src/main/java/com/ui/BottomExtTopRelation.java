package com.ui;

class BottomExtTopRelation extends ClampedAxisConstraint {
   @Override
   public float axisDelta(Bounds source, Bounds target) {
      return source.getBottom() - target.getTop();
   }
}
