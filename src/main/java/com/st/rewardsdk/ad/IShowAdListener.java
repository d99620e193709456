/*
 * Told of a granted reward, of the ad closing, or of a failure.
 */
package com.st.rewardsdk.ad;

public interface IShowAdListener {
    void onRewarded();

    void onClose();

    void onFailed(String msg);
}
