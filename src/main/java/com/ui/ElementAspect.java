/*
 * Lists eight element aspects; Count's ordinal, 8, equals the number before it.
 */
package com.ui;

enum ElementAspect {
    Display,
    XY,
    Size,
    Look,
    Color,
    Animation,
    Text,
    Icon,
    Count
}
