/*
 * Builds a table of colours, one per page, for a target actor and applies the entry for a given
 * page on request.
 */
package com.ui;

class ControllerPageSetting extends ConstraintState {
   int[] pageIds;

   /**
    * Table length comes from the inherited targetIndex. Every slot starts at the icon style's
    * colour, or at the target's current colour when there is none, and then indexes[i] receives
    * styles[i]. For a length of 3, indexes {0, -1, 5} overwrite only slot 0.
    */
   ControllerPageSetting(ChildEntry entry, UiActor target) {
      super(entry);
      this.pageIds = new int[this.targetIndex];
      int i;
      if (entry.iconStyle != null) {
         int defaultColor = ((ChildEntry.ColorStyle)entry.iconStyle).color;

         for(i = 0; i < this.pageIds.length; ++i) {
            this.pageIds[i] = defaultColor;
         }
      } else {
         for(i = 0; i < this.pageIds.length; ++i) {
            this.pageIds[i] = target.getColor();
         }
      }

      if (entry.styles != null) {
         for(i = 0; i < entry.indexes.length; ++i) {
            int indexTmp = entry.indexes[i];
            if (indexTmp < this.pageIds.length && indexTmp != -1) {
               this.pageIds[indexTmp] = ((ChildEntry.ColorStyle)entry.styles[i]).color;
            }
         }
      }

   }

   /**
    * pageIndex must be below the table length set in the constructor.
    */
   @Override
   void applyTo(UiActor target, UiActor parent, int pageIndex, boolean tween) {
      target.setColor(this.pageIds[pageIndex]);
   }
}
