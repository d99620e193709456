/*
 * Tween effect for an actor's scale. setValues stores the start and end, applyStart sets the
 * start, and applyProgress blends between them linearly. Once a final value is set, only progress
 * of exactly 1 changes the scale, and it sets the final value.
 */
package com.ui;

/**
 * Interpolates scale between two ScalePair values.
 */
class ScaleTween extends TransitionEffect {
   ScalePair finalValue;
   ScalePair end;
   ScalePair start;

   @Override
   void setValues(Object from, Object to) {
      // Both arguments must be ScalePair instances, or the casts throw.
      this.start = (ScalePair)from;
      this.end = (ScalePair)to;
   }

   @Override
   void setFinalValue(Object value) {
      this.finalValue = (ScalePair)value;
   }

   @Override
   void applyStart(UiActor target) {
      // When a final value is set, the start scale is not applied.
      if (this.finalValue == null) {
         target.setScale(this.start.scaleX, this.start.scaleY);
      }

   }

   @Override
   void applyProgress(UiActor target, float progress) {
      if (this.finalValue == null) {
         // This is a linear blend; start 1, end 2 at progress 0.25 gives 1.25.
         target.setScale(this.start.scaleX + (this.end.scaleX - this.start.scaleX) * progress, this.start.scaleY + (this.end.scaleY - this.start.scaleY) * progress);
      } else if (progress == 1.0F) {
         target.setScale(this.finalValue.scaleX, this.finalValue.scaleY);
      }

   }
}
