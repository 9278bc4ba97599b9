package com.google.android.gms.ads;

// Stand-in for Mobile Ads' AdSize: g is the banner size the app asks for.
public class AdSize {

    public static final AdSize g = new AdSize();
}
