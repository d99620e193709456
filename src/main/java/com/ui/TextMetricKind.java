/*
 * Lists three text metric kinds: ascent, descent and arch.
 */
package com.ui;

enum TextMetricKind {
    Ascent,
    Descent,
    Arch;
}
