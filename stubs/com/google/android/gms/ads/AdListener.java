package com.google.android.gms.ads;

// Stand-in for Mobile Ads' AdListener: a() is loaded, b() opened.
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void a() {
    }

    public void b() {
    }

    public void onAdClosed() {
    }
}
