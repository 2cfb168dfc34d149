// Stand-in for Google Play Billing's BillingClient: Google Play is not on this machine; products come from billing-products.json, purchases only from a test's recordPurchaseForTest, and every purchase flow ends unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    /**
     * Shared by every client and kept until clearPurchasesForTest, where the library reads
     * purchases from the user's Play account.
     */
    private static final List<String> purchasedProductIds = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static synchronized void recordPurchaseForTest(String productId) {
        purchasedProductIds.add(productId);
    }

    public static synchronized void clearPurchasesForTest() {
        purchasedProductIds.clear();
    }

    public void startConnection(final BillingClientStateListener listener) {
        // Setup always succeeds here; the library reports the real connection outcome and can call
        // onBillingServiceDisconnected, which this stub never calls.
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> found = new ArrayList<>();
        // Every product in the data file is a one-time (inapp) product.
        ProductDetails[] known = readProducts();
        for (QueryProductDetailsParams.Product asked : params.productList) {
            if (!ProductType.INAPP.equals(asked.productType)) continue;
            for (ProductDetails product : known) {
                if (product.getProductId().equals(asked.productId)) found.add(product);
            }
        }
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
            }
        });
    }

    public void queryPurchasesAsync(String productType, final PurchasesResponseListener listener) {
        final List<Purchase> purchases = new ArrayList<>();
        if (ProductType.INAPP.equals(productType)) {
            synchronized (BillingClient.class) {
                for (String productId : purchasedProductIds) purchases.add(new Purchase(productId));
            }
        }
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases);
            }
        });
    }

    // No payment can be taken here, so the flow ends as if the user had cancelled it.
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainHandler.post(new Runnable() {
            public void run() {
                if (purchasesUpdatedListener != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                }
            }
        });
        // The library returns OK once the purchase screen opens; this stub returns USER_CANCELED
        // at once.
        return new BillingResult(BillingResponseCode.USER_CANCELED);
    }

    private static ProductDetails[] readProducts() {
        InputStream in = BillingClient.class.getResourceAsStream("/billing-products.json");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, ProductDetails[].class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read billing-products.json", e);
        }
    }
}
