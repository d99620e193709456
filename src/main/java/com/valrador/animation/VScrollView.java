/*
 * ScrollView subclass that adds nothing beyond a context-only constructor.
 */
package com.valrador.animation;

import android.content.Context;
import android.widget.ScrollView;

/**
 * A vertical scroll view for overlay content.
 */
public class VScrollView extends ScrollView {

    public VScrollView(Context context) {
        super(context);
    }
}
