/*
 * Checks the menu's ad and billing paths under Robolectric: rewarded video, the no-video case, the
 * remove-ads purchase, the interstitial with the more-apps dialog, and the not-enough-coin dialog.
 * Several paths are reached by posting a message code to Dashboard's static handler through
 * message, then reading the latest dialog. The tap, title, next and started helpers come from
 * DashboardTest.
 */
package com.ralvotec.callbreak;

import static com.ralvotec.callbreak.DashboardTest.next;
import static com.ralvotec.callbreak.DashboardTest.started;
import static com.ralvotec.callbreak.DashboardTest.tap;
import static com.ralvotec.callbreak.DashboardTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.ralvotec.callbreak.utils.PreferenceManager;
import com.unity3d.services.monetization.UnityMonetization;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DashboardAdsTest {
    /**
     * Posts the code, runs the queued work and returns the dialog shown last. If the message
     * showed none, that is an earlier dialog.
     */
    static Dialog message(int what) {
        Dashboard.handler.sendEmptyMessage(what);
        TestSupport.idle(0);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void completedRewardedVideoAdds500() throws Exception {
        Dashboard menu = TestSupport.startMenu().get();
        tap(menu.findViewById(R.id.watch_video));
        // The starting 10,000 chips plus 500 for the finished video.
        assertEquals(10500, PreferenceManager.GetChips());
        assertEquals("Rewarded", title(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void beforeUnityIsReadyNoVideoPlays() throws Exception {
        Dashboard menu = TestSupport.startMenu().get();
        // Clearing the library's static initialized flag by reflection makes the menu treat video
        // as unavailable.
        Field initialized = UnityMonetization.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        tap(menu.findViewById(R.id.watch_video));
        assertEquals("Not Available", title(ShadowDialog.getLatestDialog()));
        // With video still unavailable, Free Chips on the not-enough-coin dialog only shows a
        // toast and adds no chips.
        tap(message(1113).findViewById(R.id.button1));
        assertEquals("Rewarded Video Not Available right now.Please Try Again Later!",
                ShadowToast.getTextOfLatestToast());
        assertEquals(10000, PreferenceManager.GetChips());
    }

    @Test
    public void removeAdsLaunchesBillingAndUnpaidAnswerShowsError() throws Exception {
        Dashboard menu = TestSupport.startMenu().get();
        tap(menu.findViewById(R.id.ads_btn));
        String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Only the prefix is fixed; the rest of the message comes from the billing answer.
        assertTrue(shown, shown.startsWith("Error: Error purchasing: "));
        assertFalse(PreferenceManager.GetisPurchased());
    }

    @Test
    public void paidPurchaseHidesAdsAndIsAcknowledgedOnce() throws Exception {
        Dashboard menu = TestSupport.startMenu().get();
        // purchaseState 0 is a paid purchase; callbreak1 is the remove-ads product.
        Purchase paid = new Purchase("{\"productId\":\"callbreak1\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"t\",\"acknowledged\":false}", "");
        menu.purchaseUpdateListener.onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(paid));
        TestSupport.idle(0);
        assertEquals(View.GONE, menu.findViewById(R.id.ads_linear).getVisibility());
        assertTrue(PreferenceManager.GetisPurchased());
        // Counts the app's log lines for an acknowledgement with result 0. Exactly one shows the
        // purchase was acknowledged a single time.
        long acks = ShadowLog.getLogsForTag("CALL_BREAK").stream()
                .filter(l -> l.msg.startsWith("Acknowledge result: 0")).count();
        assertEquals(1, acks);
    }

    @Test
    public void message1114ShowsInterstitialAndMoreApps() throws Exception {
        Dashboard menu = TestSupport.startMenu().get();
        // The real-time pause, then idling, lets work done off the main looper finish before
        // message 1114 is posted.
        Thread.sleep(300);
        TestSupport.idle(0);
        View overlay = menu.findViewById(R.id.loading_linear);
        // Shown by hand, so the test can see message 1114 hide it again.
        overlay.setVisibility(View.VISIBLE);
        Dialog apps = message(1114);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("More Apps From Us !", title(apps));
        int[] icons = { R.id.piano, R.id.drum, R.id.tabla, R.id.moreNmore };
        // The expected market link for each icon, in the same order as icons.
        String[] links = { "details?id=com.examplestudio.piano", "details?id=com.examplestudio.electrodrum",
                "details?id=com.examplestudio.tabla", "search?q=pub:Example+Studio" };
        for (int i = 0; i < icons.length; i++) {
            tap(apps.findViewById(icons[i]));
            Intent market = next(menu);
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals("market://" + links[i], market.getDataString());
        }
        tap(apps.findViewById(R.id.close_btn));
        assertFalse(apps.isShowing());
    }

    @Test
    public void notEnoughCoinOffersStoreFreeChipsAndClose() throws Exception {
        Dashboard menu = TestSupport.startMenu().get();
        Dialog chips = message(1113);
        assertEquals("Not Enough Coin!", title(chips));
        // Buy Now closes the dialog and starts CoinStore.
        tap(chips.findViewById(R.id.button));
        assertFalse(chips.isShowing());
        assertEquals(CoinStore.class.getName(), started(menu));
        // Free Chips on a fresh dialog plays the video and adds 500.
        tap(message(1113).findViewById(R.id.button1));
        assertEquals(10500, PreferenceManager.GetChips());
        assertEquals("Rewarded", title(ShadowDialog.getLatestDialog()));
        chips = message(1113);
        tap(chips.findViewById(R.id.close_btn));
        assertFalse(chips.isShowing());
    }
}
