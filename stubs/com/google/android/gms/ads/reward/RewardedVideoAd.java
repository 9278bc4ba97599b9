package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

// Stand-in for Mobile Ads' RewardedVideoAd with no network: loading succeeds at once.
public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
        listener.onRewardedVideoAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Fires every callback in one call and never onRewardedVideoCompleted, which the library sends
     * when the video ends.
     */
    public void show() {
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewarded(new RewardItem());
        listener.onRewardedVideoAdClosed();
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
    }
}
