/*
 * Keeps one actor, parent, positioned and sized relative to a reference actor, or to one of that
 * actor's children when a page index is given. The constructor turns each relation type into a
 * constraint object and listens for the target's size, position and dispose events, so any size or
 * position change reruns layout. Each layout feeds every constraint the previous and current
 * bounds of both sides, pushes the result to parent, then snapshots both bounds for the next pass.
 */
package com.ui;

class AnchorLayout implements UiActor.SizeListener,UiActor.DisposeListener,UiActor.PositionListener{
    UiActor target;
    UiActor parent;
    ConstraintBase[] alignments;
    /**
     * startBounds and endBounds hold parent's and target's bounds from the previous layout;
     * sourceBounds is the working result for parent, and targetBounds holds the target's current
     * bounds.
     */
    Bounds startBounds;
    Bounds endBounds;
    Bounds sourceBounds;
    Bounds targetBounds;
    boolean changed;
    boolean sameParent;
    boolean sameTarget;
    /**
     * Set while layout runs from a listener, so a change that layout itself causes in target does
     * not start a nested layout.
     */
    boolean layingOut;
    boolean dirty;
    /**
     * Maps one relation type to its constraint object; percent sets proportional on it.
     */
    static ConstraintBase createAlignment(RelationType relationType, boolean percent){
        ConstraintBase result=null;
        switch (relationType){
            case leftext_right:
                result = new LeftExtRightRelation();
                break;
            case topext_top:
                result = new TopExtTopRelation();
                break;
            case topext_bottom:
                result = new TopExtBottomRelation();
                break;
            case bottomext_top:
                result = new BottomExtTopRelation();
                break;
            case bottomext_bottom:
                result = new BottomExtBottomRelation();
                break;
            case leftext_left:
                result = new LeftExtLeftRelation();
                break;
            case rightext_left:
                result = new RightExtLeftRelation();
                break;
            case rightext_right:
                result = new RightExtRightRelation();
                break;
            case left_left:
                result = new LeftLeftRelation();
                break;
            case left_center:
                result = new LeftCenterRelation();
                break;
            case left_right:
                result = new LeftRightRelation();
                break;
            case center_center:
                result = new CenterCenterRelation();
                break;
            case right_left:
                result = new RightLeftRelation();
                break;
            case right_center:
                result = new RightCenterRelation();
                break;
            case right_right:
                result = new RightRightRelation();
                break;
            case top_top:
                result = new TopTopRelation();
                break;
            case top_middle:
                result = new TopMiddleRelation();
                break;
            case top_bottom:
                result = new TopBottomRelation();
                break;
            case middle_middle:
                result = new MiddleMiddleRelation();
                break;
            case bottom_top:
                result = new BottomTopRelation();
                break;
            case bottom_middle:
                result = new BottomMiddleRelation();
                break;
            case bottom_bottom:
                result = new BottomBottomRelation();
                break;
            case width_width:
                result = new WidthWidthRelation();
                break;
            case height_height:
                result = new HeightHeightRelation();
                break;
        }
        result.proportional=percent;
        return result;
    }
    public AnchorLayout(UiActor parent, UiActor actor, RelationSet relations){
        this.parent=parent;
        UiActor targetActor=actor;
        // pageId picks a child of actor as the reference, and -1 uses actor itself. Example:
        // pageId 2 anchors to actor.children.items[2].
        if(relations.pageId!=-1)
            targetActor=actor.children.items[relations.pageId];
        this.target=targetActor;
        this.sourceBounds=new Bounds().setFrom(parent);
        this.startBounds=new Bounds().setFrom(parent);
        this.targetBounds=new Bounds().setFrom(targetActor);
        this.endBounds=new Bounds().setFrom(targetActor);
        sameTarget=actor==target;
        sameParent=parent==actor;
        // When anchored to actor itself, the target bounds are reset here and again on every
        // layout pass.
        if(sameTarget) {
            targetBounds.reset();
            endBounds.reset();
        }
        this.layingOut=false;
        this.dirty=false;
        int index=0;
        if(relations.relations!=null){
            // Both passes together fill every slot, since each relation lands in exactly one of
            // them.
            this.alignments=new ConstraintBase[relations.relations.length];
            // size relations are applied before the position relations
            for (int i=0;i<relations.relations.length;i++){
                if(relations.relations[i]==RelationType.width_width
                        ||relations.relations[i]==RelationType.height_height){
                    alignments[index++]=createAlignment(relations.relations[i], relations.relationEnabled[i]);
                }
            }
            for (int i=0;i<relations.relations.length;i++){
                if(relations.relations[i]==RelationType.width_width
                        ||relations.relations[i]==RelationType.height_height)
                    continue;
                alignments[index++]=createAlignment(relations.relations[i], relations.relationEnabled[i]);
            }
        }
        target.addSizeListener(this);
        target.addPositionListener(this);
        target.addDisposeListener(this);
    }
    public void detach(){
        if(target!=null){
            target.removeSizeListener(this);
            target.removePositionListener(this);
            target.removeDisposeListener(this);
        }
        this.target=null;
        this.parent=null;
        this.alignments=null;
    }
    public void layout(){
        if(alignments==null) return;
        targetBounds.setFrom(target);
        if(sameTarget)
            targetBounds.reset();
        for(ConstraintBase alignment:alignments)
            alignment.apply(startBounds,sourceBounds,endBounds,targetBounds);
        changed=false;
        if (parent.animation != null) parent.animation.updateClipFrame(this);
        // Position is pushed only when neither dirty nor changed is set and parent is not the
        // reference actor itself. Size is always pushed, with negatives clamped, so a width of -5
        // becomes 0.
        if(!dirty&&!changed&&!sameParent){
            parent.setPosition(sourceBounds.x,sourceBounds.y);
        }
        parent.setSize(Math.max(sourceBounds.width,0),Math.max(sourceBounds.height,0));
        // Snapshot the result so the next pass sees these as the previous bounds.
        startBounds.setFrom(sourceBounds);
        endBounds.setFrom(targetBounds);
    }
    @Override
    public void onSizeChanged(UiActor actor) {
        if(!layingOut) {
            layingOut=true;
            this.layout();
            layingOut=false;
        }
    }

    /**
     * Stops size and position tracking and drops the target; unlike detach, the alignments stay.
     */
    @Override
    public void onDispose(UiActor actor) {
        if(target!=null){
            target.removeSizeListener(this);
            target.removePositionListener(this);
        }
        this.target=null;
    }

    @Override
    public void onPositionChanged(UiActor actor) {
        if(!layingOut) {
            layingOut=true;
            this.layout();
            layingOut=false;
        }
    }

    /**
     * Runs every constraint with output as the previous source bounds and input as the source to
     * adjust, against the stored target snapshot and the current target bounds, and returns input.
     * Nothing is pushed to parent and no snapshot is updated.
     */
    public Bounds computeBounds(Bounds output,Bounds input){
        for(int i=0;i<alignments.length;i++){
            alignments[i].apply(output,input,endBounds,targetBounds);
        }
        return input;
    }
}
