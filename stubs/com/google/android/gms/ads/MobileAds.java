package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

// Stand-in for Mobile Ads' MobileAds entry point.
public class MobileAds {

    public static void initialize(Context context, String appId) {
    }

    /**
     * A new ad on each call; the library's is a singleton.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
