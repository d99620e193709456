/*
 * Height-extension constraint: the difference between two edge gaps shrinks the dependent's height
 * and moves its y.
 */
package com.ui;

class TopExtBottomRelation extends ConstraintBase {
   @Override
   public void apply(Bounds subject, Bounds dependent, Bounds top, Bounds bottom) {
      float top_bottom = top.getTop() - subject.getBottom();
      float bottom_top = bottom.getTop() - dependent.getBottom();
      // Example: gaps 10 and 30 give delta 20; proportional, heights 50 and 100 give 30 - 5 = 25.
      float delta = bottom_top - top_bottom;
      if (this.proportional) {
         delta = bottom_top - top_bottom * bottom.height / top.height;
      }

      dependent.height -= delta;
      // With a pivot, y moves by the share above the pivot: pivotY 0.25 and delta 20 give 15.
      float anchor = dependent.hasPivot ? (1.0F - dependent.pivotY) * delta : delta;
      dependent.y += anchor;
   }
}
