package com.ui;

/** A left-edge extension measured by valueDelta (see LeftExtRightRelation). */
class LeftExtRelation extends LeftExtRightRelation {
}
