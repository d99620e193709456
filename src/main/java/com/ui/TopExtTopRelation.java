/*
 * Height-extension constraint that compares how far two bottom edges moved. apply writes only into
 * targetBefore and only reads the other bounds.
 */
package com.ui;

class TopExtTopRelation extends BottomExtRelation {
    @Override
    public float axisDelta(Bounds source, Bounds target) {
        // Example: a source bottom of 120 and target bottom of 100 gives 20.
        return source.getBottom() - target.getBottom();
    }

    /** The top edge follows the target's top: the height shrinks by the move and y moves with it. */
    @Override
    public void apply(Bounds sourceBefore, Bounds targetBefore, Bounds sourceAfter, Bounds targetAfter) {
        float initialDelta = this.axisDelta(sourceAfter, sourceBefore);
        float newDelta = this.axisDelta(targetAfter, targetBefore);
        // In proportional mode, moves of 10 and 30 with a target height of 100 and a source height
        // of 200 give 30 - 5 = 25.
        float delta = proportional ? newDelta - initialDelta * targetAfter.height / sourceAfter.height : newDelta - initialDelta;
        targetBefore.height -= delta;
        targetBefore.y += targetBefore.hasPivot ? (1 - targetBefore.pivotY) * delta : delta;
    }
}
