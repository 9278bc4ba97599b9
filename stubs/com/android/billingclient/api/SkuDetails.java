package com.android.billingclient.api;

// Stand-in for Play Billing's SkuDetails: a() is the sku, c() the price (none here).
public class SkuDetails {

    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String a() {
        return sku;
    }

    public String c() {
        return "";
    }
}
