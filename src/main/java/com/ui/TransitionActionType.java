/*
 * Lists the kinds of action a transition step can perform.
 */
package com.ui;

enum TransitionActionType {
   XY,
   Size,
   Scale,
   Pivot,
   Alpha,
   Rotation,
   Color,
   Animation,
   Visible,
   Sound,
   Transition,
   Shake,
   ColorFilter,
   Skew,
   Text,
   Icon,
   Unknown;
}
