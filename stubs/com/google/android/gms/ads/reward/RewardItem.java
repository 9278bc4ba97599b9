package com.google.android.gms.ads.reward;

// Stand-in for Mobile Ads' RewardItem.
public class RewardItem {

    public int getAmount() {
        return 1;
    }
}
