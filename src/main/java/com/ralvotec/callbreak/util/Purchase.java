package com.ralvotec.callbreak.util;

/**
 * An in-app purchase reported through IabHelper, named by its product id.
 */
public class Purchase {
    String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() { return mSku; }
}
