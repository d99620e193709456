/*
 * Told once whether a reward ad load succeeded, or why it failed.
 */
package com.st.rewardsdk.ad;

public interface ILoadAdListener {
    void onAdLoaded();

    void onAdFailed(String msg);
}
