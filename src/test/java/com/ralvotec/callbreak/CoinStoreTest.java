/*
 * Drives the coin store opened from the menu under Robolectric. It checks the five packs listed,
 * the error shown when a flow ends unpaid, what each paid pack grants, and which purchases are
 * handed back to be consumed. BillingClient.consumeAsync is replaced by ConsumeRecorder, which
 * only records the token, so no consume listener ever runs. pay feeds purchases straight into the
 * store's purchaseUpdateListener. openStore should come first in each test, because it clears the
 * static token list that otherwise carries over between tests.
 */
package com.ralvotec.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.ralvotec.callbreak.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The billing library package is instrumented so that the ConsumeRecorder shadow can stand in for
 * BillingClient's method.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CoinStoreTest.ConsumeRecorder.class, instrumentedPackages = "com.android.billingclient.api")
public class CoinStoreTest {

    /** Records the purchase tokens the app hands the store to consume. */
    @Implements(BillingClient.class)
    public static class ConsumeRecorder {
        /**
         * Static, so it survives across tests until openStore clears it.
         */
        static final List<String> consumed = new ArrayList<>();

        @Implementation
        protected void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) throws Exception {
            // The token is read from the private purchaseToken field by reflection. If that field
            // is renamed, getDeclaredField throws NoSuchFieldException out of consumeAsync.
            Field token = ConsumeParams.class.getDeclaredField("purchaseToken");
            token.setAccessible(true);
            consumed.add((String) token.get(params));
        }
    }

    private CoinStore openStore() throws Exception {
        ConsumeRecorder.consumed.clear();
        Dashboard menu = TestSupport.startMenu().get();
        // Waits out the tap debounce, so the click on the coin frame is not ignored.
        TestSupport.pastDebounce();
        menu.findViewById(R.id.coin_main_linear).performClick();
        CoinStore store = TestSupport.follow(menu, CoinStore.class).get();
        TestSupport.idle(100); // the store stand-in connects and lists the products
        return store;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsFivePacksWithTheirPriceButtons() throws Exception {
        CoinStore store = openStore();
        assertEquals(5, ((RecyclerView) store.findViewById(R.id.recycleview)).getAdapter().getItemCount());
        // One row per adapter position: title, coin value (null where that view is hidden) and the
        // price label.
        String[][] shown = {{"Remove Ads+", "760,000", "Rs. 400"}, {"Remove Ads+", "300,000", "Rs. 270"},
                {"10,500", "Bag of Coins", "Rs. 160"}, {"30,000", "Bag of Coins", "Rs. 70"}, {"Remove Ads", null, "Rs. 70"}};
        for (int i = 0; i < 5; i++) {
            View pack = TestSupport.cell(store, i);
            assertEquals(shown[i][0], text(pack, R.id.title_text));
            if (shown[i][1] != null) {
                assertEquals(shown[i][1], text(pack, R.id.coin_value_text));
            } else {
                assertEquals(View.INVISIBLE, pack.findViewById(R.id.coin_value_text).getVisibility());
            }
            // each pack's product is matched in the reversed store list and shows the store's price
            assertEquals(shown[i][2], text(pack, R.id.cost_button));
        }
    }

    @Test
    public void tappingAPackLaunchesTheFlowAndTheUnpaidAnswerShowsTheErrorAlert() throws Exception {
        CoinStore store = openStore();
        // Position 0 starts the flow for callbreak5, the product the error message names.
        TestSupport.cell(store, 0).findViewById(R.id.coin_image).performClick();
        TestSupport.idle(100);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertEquals("Error: Error purchasing: Stand-in store: callbreak5 was not bought, nothing was paid.", message);
        // The balance stays at the 10,000 start, ads are not removed and nothing is consumed.
        assertEquals(10000, PreferenceManager.GetChips());
        assertFalse(PreferenceManager.GetisPurchased());
        assertTrue(ConsumeRecorder.consumed.isEmpty());
    }

    private static void pay(CoinStore store, String sku, int state) throws Exception {
        // The purchase JSON carries product id, raw purchase state and a token of "t-" plus the
        // sku, so the recorded tokens show which sku was consumed. The signature is empty.
        Purchase purchase = new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"t-" + sku + "\",\"acknowledged\":false}", "");
        store.purchaseUpdateListener.onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.singletonList(purchase));
        TestSupport.idle(100);
    }

    @Test
    public void paidPurchasesAddTheirChipsRemoveAdsAndConsumeAllButRemoveAds() throws Exception {
        CoinStore store = openStore();
        pay(store, "callbreak5", 4); // pending (Play's raw state 4): nothing is granted
        assertEquals(10000, PreferenceManager.GetChips());
        assertFalse(PreferenceManager.GetisPurchased());
        assertTrue(ConsumeRecorder.consumed.isEmpty());

        // sku, chips after, removes ads
        Object[][] packs = {{"callbreak3", 20500L, false}, {"callbreak2", 50500L, false},
                {"callbreak4", 350500L, true}, {"callbreak5", 1110500L, true}, {"callbreak1", 1110500L, true}};
        for (Object[] p : packs) {
            // Reset before each pack, so each row shows on its own whether that pack removes ads.
            PreferenceManager.SetisPurchased(false);
            pay(store, (String) p[0], 0);
            assertEquals((String) p[0], p[1], PreferenceManager.GetChips());
            assertEquals((String) p[0], p[2], PreferenceManager.GetisPurchased());
        }
        // callbreak1, the remove-ads product, is not handed back for consumption.
        assertEquals(Arrays.asList("t-callbreak3", "t-callbreak2", "t-callbreak4", "t-callbreak5"),
                ConsumeRecorder.consumed);
        // The last granted purchase leaves a dialog on screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backFinishesCoinStore() throws Exception {
        CoinStore store = openStore();
        store.onBackPressed();
        assertTrue(store.isFinishing());
    }
}
