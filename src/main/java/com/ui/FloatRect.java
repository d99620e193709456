/*
 * Holds four edge coordinates, left, top, right and bottom, as plain floats.
 */
package com.ui;

class FloatRect
{
    float left;
    float top;
    float right;
    float bottom;
}
