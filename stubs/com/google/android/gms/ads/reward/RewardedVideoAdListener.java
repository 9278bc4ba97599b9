package com.google.android.gms.ads.reward;

// Stand-in for Mobile Ads' RewardedVideoAdListener: a() loaded, b() opened, c() started,
// d() closed, e() left application, f() completed.
public interface RewardedVideoAdListener {

    void a();

    void b();

    void c();

    void d();

    void onRewarded(RewardItem item);

    void e();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void f();
}
