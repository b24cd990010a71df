package com.ralvotec.callbreak.util;

/**
 * In-app billing helper: the response code for success and the listener told when a purchase
 * flow ends.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }
}
