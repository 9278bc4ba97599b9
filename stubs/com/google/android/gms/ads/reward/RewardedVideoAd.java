package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

// Stand-in for Mobile Ads' RewardedVideoAd with no network: loading succeeds at once.
// a() is isLoaded, b() show; a/b/c(Context) are pause, resume, destroy.
public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
        listener.a();
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        loaded = false;
        listener.b();
        listener.c();
        listener.onRewarded(new RewardItem());
        listener.d();
    }

    public void a(Context context) {
    }

    public void b(Context context) {
    }

    public void c(Context context) {
    }
}
