/*
 * Lists overflow behaviours as four constants in a fixed order.
 */
package com.ui;

enum OverflowType {
   Default,
   Visible,
   Auto,
   Hidden;
}
