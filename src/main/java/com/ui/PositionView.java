package com.ui;

/** XY gear: moves the target to the position stored for the controller's page. */
class PositionView extends ConstraintState {
    final ChildEntry.PositionStyle[] pages = new ChildEntry.PositionStyle[targetIndex];

    PositionView(ChildEntry entry, UiActor target) {
        super(entry);
        ChildEntry.PositionStyle def = (ChildEntry.PositionStyle) entry.iconStyle;
        if (def == null) {
            def = new ChildEntry.PositionStyle();
            def.x = (int) target.getX();
            def.y = (int) target.getY();
        }
        java.util.Arrays.fill(pages, def);
        if (entry.styles != null)
            for (int i = 0; i < entry.indexes.length; i++)
                if (entry.indexes[i] != -1 && entry.indexes[i] < pages.length)
                    pages[entry.indexes[i]] = (ChildEntry.PositionStyle) entry.styles[i];
    }

    @Override
    void applyTo(UiActor target, UiActor parent, int pageIndex, boolean tween) {
        target.setPosition(pages[pageIndex].x, pages[pageIndex].y);
    }
}
