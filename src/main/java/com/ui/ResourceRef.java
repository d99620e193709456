/*
 * Groups a name, values, a tween target, an easing and flags without behaviour.
 */
package com.ui;

import unnamed.TweenTarget;
import unnamed.Easing;

class ResourceRef {
   String name;
   Object value;
   TweenTarget target;
   Easing easing;
   int kind;
   Object startValue;
   boolean active;
}
