// Stand-in for Google Play Billing's PurchasesUpdatedListener: the result of a purchase flow.
// The list of purchases may be null.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
