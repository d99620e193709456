package com.ui;

/** A left-edge extension measured by valueDelta (see LeftExtRightRelation). */
class EdgeComparator extends LeftExtRightRelation {
}
