// Stand-in for Google Play Billing's PurchasesResponseListener: Google Play is not on this machine; receives the recorded purchases.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
