/*
 * Keeps one builder and remembers where the last piece began, so setForegroundColor colors only
 * that piece. Example: append("a").append("bc").setForegroundColor(c) colors "bc".
 */
package com.st.rewardsdk.taskmodule.common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text piece by piece; a style applies to the piece appended last.
 */
public class SpanUtils {
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private int mStart;

    public SpanUtils append(CharSequence text) {
        mStart = mBuilder.length();
        mBuilder.append(text);
        return this;
    }

    /** Appends the given number of spaces. */
    public SpanUtils appendSpace(int size) {
        mStart = mBuilder.length();
        for (int i = 0; i < size; i++) {
            mBuilder.append(' ');
        }
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        // EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text appended later.
        mBuilder.setSpan(new ForegroundColorSpan(color), mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence create() {
        // Returns the live builder, not a copy, so later appends change the returned text.
        return mBuilder;
    }
}
