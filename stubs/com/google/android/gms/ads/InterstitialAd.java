package com.google.android.gms.ads;

import android.content.Context;

// Stand-in for Mobile Ads' InterstitialAd with no network: loading succeeds at once.
// a() is isLoaded, b() show.
public class InterstitialAd {

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        listener.a();
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        loaded = false;
        listener.b();
        listener.onAdClosed();
    }
}
