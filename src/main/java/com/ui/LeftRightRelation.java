/*
 * Horizontal position relation measuring from one box's right edge to another's left edge.
 */
package com.ui;

/**
 * Negative when the first box's right edge lies left of the second's left edge.
 */
class LeftRightRelation extends HorizontalPositionRelation {
   @Override
   public float xDelta(Bounds first, Bounds second) {
      return first.getRight() - second.getLeft();
   }
}
