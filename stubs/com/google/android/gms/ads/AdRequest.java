package com.google.android.gms.ads;

// Stand-in for Mobile Ads' AdRequest: Builder.b() adds a test device, Builder.a() builds.
public class AdRequest {

    public static class Builder {

        public Builder b(String deviceId) {
            return this;
        }

        public AdRequest a() {
            return new AdRequest();
        }
    }
}
