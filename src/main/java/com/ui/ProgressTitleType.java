/*
 * Lists four ways of forming a progress bar title.
 */
package com.ui;

enum ProgressTitleType {
   Percent,
   ValueAndMax,
   Value,
   Max;
}
