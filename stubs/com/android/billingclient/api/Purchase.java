package com.android.billingclient.api;

// Stand-in for Play Billing's Purchase: b() is the sku, c() the token; a() is read as a sku too.
public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String a() {
        return sku;
    }

    public String b() {
        return sku;
    }

    public String c() {
        return "token." + sku;
    }
}
