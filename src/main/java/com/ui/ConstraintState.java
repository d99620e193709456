/*
 * Holds two indices copied from a ChildEntry: its animationId as sourceIndex and its layer as
 * targetIndex.
 */
package com.ui;

class ConstraintState{
    final int sourceIndex;
    final int targetIndex;
    ConstraintState(ChildEntry entry){
        this.sourceIndex=entry.animationId;
        this.targetIndex=entry.layer;
    }
    void applyTo(UiActor source, UiActor target, int deltaX, boolean zoom){

    }
    void apply(AnchorLayout layout){
    }
}
