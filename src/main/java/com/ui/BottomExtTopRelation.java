/*
 * Variant whose axisDelta takes the source's bottom edge minus the target's top edge.
 */
package com.ui;

class BottomExtTopRelation extends BottomExtRelation {
   @Override
   public float axisDelta(Bounds source, Bounds target) {
      return source.getBottom() - target.getTop();
   }
}
