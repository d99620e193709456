package com.ui;

class LeftAlignment extends SortComparator {
}
