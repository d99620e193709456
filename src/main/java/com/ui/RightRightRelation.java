/*
 * Horizontal offset between two right edges, positive when the first ends further right; 120 and
 * 100 give 20.
 */
package com.ui;

class RightRightRelation extends HorizontalPositionRelation
{
    @Override
    public float xDelta(final Bounds first, final Bounds second) {
        return first.getRight() - second.getRight();
    }
}
