package com.google.android.gms.ads;

// Stand-in for Mobile Ads' AdRequest.
public class AdRequest {

    public static class Builder {

        /**
         * The id is dropped here; the library records test devices.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
