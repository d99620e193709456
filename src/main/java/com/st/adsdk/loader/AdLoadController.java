/*
 * Chooses the loader for an ad and declares the callback that a loader reports to.
 */
package com.st.adsdk.loader;

import com.st.adsdk.AdParams;
import com.st.adsdk.AdStyle;

import unnamed.AdLoadSummary;
import unnamed.RewardItem;

/**
 * Picks the loader of an ad's network and tells the caller what the loader reports. Stand-in for
 * the networks' own loaders: every network loads through FacebookAdLoader (see README).
 */
public class AdLoadController {
    /**
     * Implemented by the requester, which supplies the AdParams and receives the load summary and
     * each show, click, close and reward of the ad.
     */
    public interface LoadCallback {
        AdParams getAdParams();

        void onLoadFinished(AdLoadSummary summary);

        void onAdShowed(Object ad);

        void onAdClicked(Object ad);

        void onAdClosed(Object ad);

        void onRewarded(Object ad, RewardItem item);
    }

    /** Every network source loads through the Facebook loader, the one network joined here. */
    public static BaseAdLoader loaderFor(AdStyle style) {
        // The style is not read, and each call builds a new loader.
        return new FacebookAdLoader();
    }
}
