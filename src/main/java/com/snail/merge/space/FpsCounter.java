package com.snail.merge.space;

import com.ui.UiScreen;

/**
 * Frame-rate counter that sums frame times and frame counts over periods of about 1.1 seconds.
 */
public class FpsCounter {
    private final UiScreen ui;

    private long frameStartTime;
    private long lastReportTime;
    private int frameTimeSum;
    private int frameCount;

    public FpsCounter(UiScreen ui) {
        this.ui = ui;
    }

    /**
     * Call at the start of each frame.
     */
    public void markFrameStart() {
        // Must be called before onFrame in the same frame. Otherwise the measured time runs from
        // the previous start.
        frameStartTime = System.nanoTime();
    }

    /**
     * Call at the end of each frame. Every ~1100ms, takes the summed frame time and frame count, then resets counters.
     */
    public void onFrame() {
        long now = System.nanoTime();
        // The sum is kept in nanoseconds in an int. An int holds about 2.1 seconds of nanoseconds,
        // so a window's sum fits only while it stays below that.
        frameTimeSum = (int) ((long) frameTimeSum + (now - frameStartTime));
        frameCount++;
        // 1_100_000_000 ns is 1.1 s. lastReportTime starts at 0, so the first onFrame always
        // closes a window.
        if (now - lastReportTime >= 1_100_000_000L) {
            lastReportTime = now;
            int avgFrameTime = frameTimeSum;
            int currentFrameCount = frameCount;
            frameTimeSum = 0;
            frameCount = 0;
        }
    }
}
