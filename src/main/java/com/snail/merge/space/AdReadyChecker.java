/*
 * Static pass-throughs that ask the SDK core config whether an ad is ready: a video by point id,
 * and a card or banner by position id.
 */
package com.snail.merge.space;

import android.view.ViewGroup;

import unnamed.SdkInitializer;

public class AdReadyChecker {
    public static boolean isVideoReady(int pointId) {
        return SdkInitializer.getCoreConfig().isVideoReady(pointId);
    }

    public static boolean isCardReady(int positionId) {
        return SdkInitializer.getCoreConfig().isCardReady(positionId);
    }

    public static boolean isBannerReady(int positionId, ViewGroup viewGroup) {
        return SdkInitializer.getCoreConfig().isBannerReady(positionId, viewGroup);
    }
}
