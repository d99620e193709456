package com.ui;

/** A left-edge extension measured by valueDelta (see ConstraintResolver). */
class EdgeComparator extends ConstraintResolver {
}
