/*
 * Width-extension constraint driven by right edges. apply compares how far the parent's right edge
 * moved with how far the target's moved and adds the difference to the target's width, clamped to
 * maxWidth.
 */
package com.ui;

/**
 * Adjusts a target's width by the change of right edges, clamped to the target's limit.
 */
class RightExtRightRelation extends ConstraintBase
{
    /**
     * Positive when objectA's right edge lies further right than objectB's.
     */
    public float valueDelta(Bounds objectA, Bounds objectB)
    {
        return objectA.getRight() - objectB.getRight();
    }

    @Override
    public void apply(Bounds parent, Bounds target, Bounds parentRef, Bounds targetRef)
    {
        // If the parent moved 10 and the target 30, deltaDiff is 20 and the width grows by 20.
        float deltaParent = valueDelta(parentRef, parent);
        float deltaTarget = valueDelta(targetRef, target);
        float deltaDiff = deltaTarget - deltaParent;

        // A zero parentRef width makes the proportional delta infinite or NaN.
        if (proportional)
        {
            // Proportional mode scales the parent's change by the width ratio, e.g. deltaParent 20
            // with widths 100 and 200 counts as 10.
            deltaDiff = deltaTarget - deltaParent * targetRef.width / parentRef.width;
        }

        // adjustedDiff drives the pivot shift: with pivotX 0.5 and a change of 10, x moves by 5.
        float adjustedDiff = deltaDiff;
        
        // Clamp to the upper limit when one is set.
        if (target.maxWidth > 0 && target.width + deltaDiff > target.maxWidth)
        {
            // Keeps the width change actually applied, so the pivot shift below matches the
            // clamped width.
            adjustedDiff = target.maxWidth - target.width;
            // With width 90, limit 100 and deltaDiff 20, the width becomes 100 and adjustedDiff
            // becomes 10.
            target.width = target.maxWidth;
        }
        else
        {
            target.width += deltaDiff;
        }

        // Apply pivot offset adjustment.
        if (target.hasPivot)
            target.x += target.pivotX * adjustedDiff;
    }

}
