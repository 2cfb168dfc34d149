// Stand-in for Google Play Billing's BillingClientStateListener: Google Play is not on this machine; told when the connection to the billing service is set up.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
