// Stand-in for Google Play Billing's ProductDetailsResponseListener: Google Play is not on this machine; receives the answer to a product query.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
