package com.ui;

class LeftLeftRelation extends SortComparator {
}
