/*
 * Turns raw touch movement into a horizontal drag of the panel and, on release, picks one outcome
 * to report to the RemoveListener. Screen coordinates are used, so the drag stays consistent while
 * the view itself moves. ACTION_DOWN must come first to set the origin that later events measure
 * from.
 */
package com.valrador.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The lower, swipeable panel of the overlay. A swipe right past a third of its width removes it
 * (or, when removing is off, only reports the slide); a swipe left or up past that reports a left
 * slide or hides it; a shorter swipe springs back.
 */
public class AnimationView2Container extends RelativeLayout {

    public interface RemoveListener {
        void onRemoved();

        void onResumed();

        void onSlideRight();

        void onSlideLeft();

        void onHidden();
    }

    private RemoveListener removeListener;
    private boolean removeAvailable;
    /**
     * When false, any rightward drag is clamped to 0, so the panel cannot move right and no right
     * slide or removal happens.
     */
    private boolean rightSlideAvailable = true;
    private float downX, downY;

    public AnimationView2Container(Context context) {
        super(context);
    }

    public AnimationView2Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setIsRemoveAvailable(boolean available) {
        removeAvailable = available;
    }

    public void setIsRightSlideAvaible(boolean available) {
        rightSlideAvailable = available;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Computed before the switch from the last down point; the values are stale on ACTION_DOWN
        // and unused there.
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        if (dx > 0 && !rightSlideAvailable) {
            dx = 0;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only x follows the finger; vertical movement counts only at release.
                setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(dx, dy);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void release(float dx, float dy) {
        // For example, a width of 300 gives a limit of 100 px.
        float limit = getWidth() / 3f;
        if (dx > limit && removeAvailable) {
            animate().translationX(getWidth()).setDuration(200).start();
            // The listener is told as the slide-out starts, not when the 200 ms animation ends.
            if (removeListener != null) removeListener.onRemoved();
            return;
        }
        animate().translationX(0).setDuration(200).start();
        if (removeListener == null) {
            return;
        }
        // Horizontal checks come first, so a diagonal swipe past both limits is reported as a
        // slide.
        if (dx > limit) {
            removeListener.onSlideRight();
        } else if (dx < -limit) {
            removeListener.onSlideLeft();
        } else if (dy < -getHeight() / 3f) {
            // Raw y grows downward, so a negative dy beyond a third of the height is an upward
            // swipe.
            removeListener.onHidden();
        } else {
            // Any shorter drag springs back and reports a resume.
            removeListener.onResumed();
        }
    }
}
