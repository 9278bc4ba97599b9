package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Stand-in for Play Billing's BillingClient: no store; a purchase ends cancelled (1) unless a
// test has called setPaid for its sku. a() is endConnection.
public class BillingClient {

    private static final Set<String> paid = new HashSet<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    // Test hook only: marks (or clears) a sku as paid for the purchases that follow.
    public static void setPaid(String sku, boolean isPaid) {
        if (isPaid) {
            paid.add(sku);
        } else {
            paid.remove(sku);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(0);
    }

    public void a() {
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(0, details);
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.a();
        if (paid.contains(sku)) {
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(new Purchase(sku));
            listener.onPurchasesUpdated(0, purchases);
        } else {
            listener.onPurchasesUpdated(1, null);
        }
        return 0;
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>();
        for (String sku : paid) {
            purchases.add(new Purchase(sku));
        }
        responseListener.onPurchaseHistoryResponse(0, purchases);
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener responseListener) {
        responseListener.onConsumeResponse(0, purchaseToken);
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient a() {
            return new BillingClient(listener);
        }
    }
}
