/*
 * Panel that slides into place each time it is attached to a window.
 */
package com.st.permissionguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The guide's panel: slides up from the bottom when it is attached.
 */
public class GuidePermissionAnimView extends FrameLayout {

    public GuidePermissionAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts a quarter of the screen height lower, for example 480 px on a 1920 px screen,
        // then rises to 0 over 300 ms.
        setTranslationY(getResources().getDisplayMetrics().heightPixels / 4f);
        animate().translationY(0).setDuration(300).start();
    }
}
