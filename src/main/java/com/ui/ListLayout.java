/*
 * Five list arrangement modes: single column, single row, two flow orders, and paged.
 */
package com.ui;

public enum ListLayout
{
    SingleColumn,
    SingleRow,
    FlowHorizontal,
    FlowVertical,
    Pagination;
}
