/*
 * Holds one position per controller page and moves the target to that page's position when
 * applied. The constructor gives every page a default, taken from the entry or from the target's
 * current place, then overrides the pages the entry lists. applyTo always snaps on its first call
 * and tweens only on later ones.
 */
package com.ui;

import unnamed.Actions;

/** XY gear: moves the target to the position stored for the controller's page, tweened when the gear has a tween. */
class PositionView extends ConstraintState {
    final ChildEntry.PositionStyle[] pages = new ChildEntry.PositionStyle[targetIndex];
    final ChildEntry.ShadowStyle tween;
    boolean applied;

    PositionView(ChildEntry entry, UiActor target) {
        super(entry);
        tween = entry.textStyle;
        ChildEntry.PositionStyle def = (ChildEntry.PositionStyle) entry.iconStyle;
        if (def == null) {
            def = new ChildEntry.PositionStyle();
            // The cast to int drops fractions, so a target at x 10.7 defaults to 10.
            def.x = (int) target.getX();
            def.y = (int) target.getY();
        }
        // Every page starts out sharing this one default object.
        java.util.Arrays.fill(pages, def);
        if (entry.styles != null)
            for (int i = 0; i < entry.indexes.length; i++)
                if (entry.indexes[i] != -1 && entry.indexes[i] < pages.length)
                    pages[entry.indexes[i]] = (ChildEntry.PositionStyle) entry.styles[i];
    }

    @Override
    void applyTo(UiActor target, UiActor parent, int pageIndex, boolean animate) {
        ChildEntry.PositionStyle p = pages[pageIndex];
        if (tween != null && animate && applied)
            target.addAction(Actions.moveTo(tween.duration, p.x, p.y, tween.ease));
        else
            target.setPosition(p.x, p.y);
        applied = true;
    }
}
