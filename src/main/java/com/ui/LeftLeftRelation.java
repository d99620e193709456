/*
 * Uses HorizontalPositionRelation unchanged, so offsets are measured left edge to left edge.
 */
package com.ui;

class LeftLeftRelation extends HorizontalPositionRelation {
}
