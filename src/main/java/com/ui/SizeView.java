/*
 * Stores a size and a scale for each controller page and applies both when asked. Pages default to
 * the entry's style or to the target's current size and scale, and the pages the entry lists
 * override them. Changes are always immediate, because the tween flag is ignored.
 */
package com.ui;

/** Size gear: sets the target's size and scale stored for the controller's page. */
class SizeView extends ConstraintState {
    final ChildEntry.SizeStyle[] pages = new ChildEntry.SizeStyle[targetIndex];

    SizeView(ChildEntry entry, UiActor target) {
        super(entry);
        ChildEntry.SizeStyle def = (ChildEntry.SizeStyle) entry.iconStyle;
        if (def == null) {
            def = new ChildEntry.SizeStyle();
            def.width = target.getWidth();
            def.height = target.getHeight();
            def.scaleX = target.getScaleX();
            def.scaleY = target.getScaleY();
        }
        java.util.Arrays.fill(pages, def);
        if (entry.styles != null)
            for (int i = 0; i < entry.indexes.length; i++)
                if (entry.indexes[i] != -1 && entry.indexes[i] < pages.length)
                    pages[entry.indexes[i]] = (ChildEntry.SizeStyle) entry.styles[i];
    }

    @Override
    void applyTo(UiActor target, UiActor parent, int pageIndex, boolean tween) {
        ChildEntry.SizeStyle s = pages[pageIndex];
        target.setSize(s.width, s.height);
        target.setScale(s.scaleX, s.scaleY);
    }
}
