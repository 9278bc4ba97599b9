package com.android.billingclient.api;

import java.util.List;

// Stand-in for Play Billing's PurchaseHistoryResponseListener.
public interface PurchaseHistoryResponseListener {

    void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList);
}
