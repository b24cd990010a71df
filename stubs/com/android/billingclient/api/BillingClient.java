// Stand-in for Google Play Billing's BillingClient: a store that is always reachable, holds a
// catalogue of the app's five products with their prices, answers the asked ids it knows sorted by
// product id, and never takes money (every purchase flow ends as cancelled).
// All answers are posted to the main looper, never given inside the call.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BillingClient {

    /** Response codes the app compares against. */
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
    }

    /** Product types the app asks for. */
    public interface SkuType {
        String INAPP = "inapp";
    }

    /** The store's catalogue: product id to price, kept sorted by product id. */
    private static final Map<String, String> CATALOGUE = new TreeMap<>();

    static {
        CATALOGUE.put("callbreak1", "Rs. 70");
        CATALOGUE.put("callbreak2", "Rs. 70");
        CATALOGUE.put("callbreak3", "Rs. 160");
        CATALOGUE.put("callbreak4", "Rs. 270");
        CATALOGUE.put("callbreak5", "Rs. 400");
    }

    private final PurchasesUpdatedListener purchasesListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    /** Answers OK with the asked products that the catalogue holds, sorted by product id, each with its price. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (Map.Entry<String, String> product : CATALOGUE.entrySet()) {
            if (params.skus != null && params.skus.contains(product.getKey())) {
                details.add(new SkuDetails(product.getKey(), product.getValue()));
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    /** The flow "opens" (OK is returned) and the user leaves it without paying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainHandler.post(() -> {
            if (purchasesListener != null) {
                purchasesListener.onPurchasesUpdated(
                        result(BillingResponseCode.USER_CANCELED,
                                "Stand-in store: " + params.skuDetails.getSku() + " was not bought, nothing was paid."),
                        null);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, "")));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.purchaseToken;
        mainHandler.post(() -> listener.onConsumeResponse(result(BillingResponseCode.OK, ""), token));
    }

    /** Closes the connection: answers not yet delivered are dropped. */
    public void endConnection() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
