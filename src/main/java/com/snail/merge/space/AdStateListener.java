package com.snail.merge.space;

/**
 * SnailSdkWrapper calls onVideoAdFinish through postToGame, and calls onDismissed from
 * releaseHelper.
 */
public interface AdStateListener {

    /** Video ad playback finished with the specified result. */
    void onVideoAdFinish(int position, String result);

    /** Called when the listener is released. */
    void onDismissed();
}
