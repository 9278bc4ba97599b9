package com.android.billingclient.api;

// Stand-in for Play Billing's BillingFlowParams: i() is newBuilder, Builder.a() build.
public class BillingFlowParams {

    SkuDetails skuDetails;

    public static Builder i() {
        return new Builder();
    }

    public static class Builder {

        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams a() {
            return params;
        }
    }
}
