package com.ui;

/**
 * Item selection behavior for choice-based components.
 */
enum SelectionMode
{
    /**
     * Constant order fixes ordinal() values, so reordering changes any ordinal-based mapping.
     */
    Single,
    Multiple,
    Multiple_SingleClick,
    None
}
