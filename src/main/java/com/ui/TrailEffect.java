/*
 * Each onResize call lays a small copy of the texture where this actor sits in its grandparent,
 * once the actor has moved at least minSeg from the last piece. Pieces are added to the
 * grandparent, fade to transparent over fade seconds and then remove themselves.
 */
package com.ui;

/**
 * A motion streak behind a moving actor (planes, flying coins): a trail of the texture that
 * follows the actor's path, each piece fading out over fade seconds; a new piece is laid once the
 * actor has moved minSeg pixels, stroke pixels wide.
 */
public class TrailEffect extends UiActor {
    private final String texture;
    private final float fade, minSeg, stroke;
    /**
     * NaN marks that no piece has been laid yet, so the first call always lays one.
     */
    private float lastX = Float.NaN, lastY;

    public TrailEffect(String texture, float fade, float minSeg, float stroke) {
        this.texture = texture;
        this.fade = fade;
        this.minSeg = minSeg;
        this.stroke = stroke;
        markDirty();
    }

    public void setPivot(float x, float y, boolean asAnchor) {
        setPadding(x, y, asAnchor);
    }

    @Override
    public void onResize(float delta) {
        // Without a grandparent there is nowhere to put pieces, so nothing happens.
        if (parent == null || parent.parent == null) return;
        com.badlogic.gdx.math.Vector2 p = parent.parent.localToActorCoordinates(this);
        if (!Float.isNaN(lastX) && p.dst(lastX, lastY) < minSeg) return;
        lastX = p.x;
        lastY = p.y;
        SpriteWidget piece = new SpriteWidget(texture);
        piece.setSize(stroke, stroke);
        piece.setPadding(0.5f, 0.5f);
        piece.setPosition(p.x, p.y);
        piece.setColor(getColor());
        // Index 0 puts each new piece first among the grandparent's children.
        parent.parent.addChildAt(piece, 0);
        piece.addAction(unnamed.Actions.sequence(unnamed.Actions.alphaTo(fade, 0), unnamed.Actions.removeActor()));
    }
}
