package com.google.android.gms.ads.reward;

// Stand-in for Mobile Ads' RewardItem: b() is the amount.
public class RewardItem {

    public int b() {
        return 1;
    }
}
