/*
 * Builds a per-index visibility table from a parent entry's index list, then shows or hides a
 * receptacle by looking up one index.
 */
package com.ui;

class IndexMask extends ConstraintState {
    boolean[] enabled;

    IndexMask(final ChildEntry parent, final UiActor realTarget) {
        super(parent);
        // The table size comes from targetIndex set by the superclass constructor, and every slot
        // starts false.
        this.enabled = new boolean[this.targetIndex];
        for (int i = 0; i < this.enabled.length; ++i) {
            this.enabled[i] = false;
        }
        // The indexes are read only when the parent has styles; otherwise every slot stays hidden.
        if (parent.styles != null) {
            for (int i = 0; i < parent.indexes.length; ++i) {
                final int idx = parent.indexes[i];
                // Entries of -1 or past the table's end are skipped rather than throwing.
                if (idx < this.enabled.length && idx != -1) {
                    this.enabled[idx] = true;
                }
            }
        }
    }

    @Override
    void applyTo(final UiActor receptacle, final UiActor realTarget2, final int ixUpdate, final boolean bBackForeground) {
        // ixUpdate must lie below the table size, or the array access throws.
        receptacle.setVisible(this.enabled[ixUpdate]);
    }
}
