// Stand-in for Google Play Billing's SkuDetails: a product the stand-in store knows only by id.
// It has no price, so getPrice() answers an empty string.
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /** The stand-in store knows no prices. */
    public String getPrice() {
        return "";
    }
}
