// Stand-in for Google Play Billing's ProductDetails: Google Play is not on this machine; one entry of stubs/resources/billing-products.json, filled by Gson.
package com.android.billingclient.api;

public final class ProductDetails {
    private String productId;
    private String title;
    private String description;
    private String formattedPrice;

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return new OneTimePurchaseOfferDetails(formattedPrice);
    }
}
