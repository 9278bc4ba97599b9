package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Stand-in for Play Billing's BillingClient: no store; a purchase ends cancelled (1) unless a
// test has called setPaid for its sku. A paid sku once bought is owned until consumeAsync gets its
// token: buying it again answers 7 (already owned), and the purchase history lists the owned skus.
// a() is endConnection.
public class BillingClient {

    private static final Set<String> paid = new HashSet<>();
    private static final Set<String> owned = new HashSet<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    // Test hook only: marks (or clears) a sku as paid for the purchases that follow; clearing also
    // ends its ownership.
    public static void setPaid(String sku, boolean isPaid) {
        if (isPaid) {
            paid.add(sku);
        } else {
            paid.remove(sku);
            owned.remove(sku);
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
        if (owned.contains(sku)) {
            listener.onPurchasesUpdated(7, null);
        } else if (paid.contains(sku)) {
            owned.add(sku);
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
        for (String sku : owned) {
            purchases.add(new Purchase(sku));
        }
        responseListener.onPurchaseHistoryResponse(0, purchases);
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener responseListener) {
        owned.removeIf(sku -> new Purchase(sku).c().equals(purchaseToken));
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
