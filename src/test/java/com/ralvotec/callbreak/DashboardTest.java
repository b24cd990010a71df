/*
 * Checks the main menu under Robolectric. It covers balance, banner and overlay at start, the
 * purchased state, the sound toggle, tap debounce, and the start, help, rate, share and coin-store
 * buttons. It also covers the magic box countdown and collect, and the back confirmation. Balances
 * are checked against a start of 10,000 chips. The static helpers here are also used by other
 * tests.
 */
package com.ralvotec.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotec.callbreak.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /** Taps v once the debounce has passed and runs what the tap posted. */
    static void tap(View v) {
        // Taps within a second of the last one are ignored, as
        // tapsWithinASecondOfTheLastAreIgnored shows. Without this wait the click could be lost.
        TestSupport.pastDebounce();
        v.performClick();
        TestSupport.idle(0);
    }

    static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.title_text)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits (real time, timers tick on their own thread) until the magic box text matches `pattern`. */
    static String waitForBox(Activity a, String pattern) throws InterruptedException {
        // At most 100 polls 100 ms apart, about 10 s of real time. The sleep lets the timer thread
        // tick, and idle runs the text update it posted.
        for (int i = 0; i < 100 && !text(a, R.id.magic_time_text).matches(pattern); i++) {
            Thread.sleep(100);
            TestSupport.idle(0);
        }
        // The box text is the failure message, so a timeout shows what the box last read.
        assertTrue(text(a, R.id.magic_time_text), text(a, R.id.magic_time_text).matches(pattern));
        return text(a, R.id.magic_time_text);
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String started(Activity a) {
        // Class name of the next started activity; this throws NullPointerException if none was
        // started.
        return next(a).getComponent().getClassName();
    }

    @Test
    public void menuStartsWithBalanceBannerAndClosesOverlay() throws Exception {
        Dashboard menu = TestSupport.startMenu().get();
        TestSupport.idle(500);
        assertEquals("10,000", ((TextView) menu.findViewById(R.id.coin_balance)).getText().toString());
        LinearLayout banner = menu.findViewById(R.id.adViewFacebook);
        // For a user who has not bought ad removal, one banner view is added to the container.
        assertEquals(1, banner.getChildCount());
        assertEquals(View.GONE, menu.findViewById(R.id.loading_linear).getVisibility());
        assertTrue(menu.findViewById(R.id.ads_linear).getVisibility() == View.VISIBLE);
    }

    @Test
    public void purchasedUserSeesNoAdsButtonNorOverlay() throws Exception {
        // Set before launch so onCreate already sees the purchase.
        PreferenceManager.SetisPurchased(true);
        Dashboard menu = TestSupport.startMenu().get();
        assertEquals(View.GONE, menu.findViewById(R.id.ads_linear).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.loading_linear).getVisibility());
        assertEquals(0, ((LinearLayout) menu.findViewById(R.id.adViewFacebook)).getChildCount());
    }

    @Test
    public void speakerFlipsSoundBothWays() throws Exception {
        Dashboard menu = TestSupport.startMenu().get();
        ImageView speaker = menu.findViewById(R.id.sound_icon);
        tap(speaker);
        assertFalse(PreferenceManager.GetSound());
        // The resource id the drawable was made from shows which icon is set.
        assertEquals(R.drawable.sound_off, shadowOf(speaker.getDrawable()).getCreatedFromResId());
        tap(speaker);
        assertTrue(PreferenceManager.GetSound());
        assertEquals(R.drawable.sound_on, shadowOf(speaker.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapsWithinASecondOfTheLastAreIgnored() throws Exception {
        Dashboard menu = TestSupport.startMenu().get();
        View speaker = menu.findViewById(R.id.sound_icon);
        TestSupport.pastDebounce();
        speaker.performClick(); // no idling between the taps: the animations' frames would move the clock on
        // At exactly 1000 ms after the last tap, the second tap is still ignored and sound stays
        // off. One millisecond more lets the third tap through, turning sound back on.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        speaker.performClick();
        assertFalse(PreferenceManager.GetSound());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        speaker.performClick();
        assertTrue(PreferenceManager.GetSound());
    }

    @Test
    public void startOpensPlayerDialogForPlayingOrLevel() throws Exception {
        Dashboard menu = TestSupport.startMenu().get();
        // 500 chips are enough for Play now; at 499 the same tap shows Not Enough Coin and starts
        // nothing.
        PreferenceManager.SetChips(500);
        tap(menu.findViewById(R.id.start_game));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.play_now));
        assertEquals(Playing.class.getName(), started(menu));
        tap(menu.findViewById(R.id.start_game));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.select_table));
        assertEquals(Level.class.getName(), started(menu));
        PreferenceManager.SetChips(499);
        tap(menu.findViewById(R.id.start_game));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.play_now));
        assertEquals("Not Enough Coin!", title(ShadowDialog.getLatestDialog()));
        assertNull(next(menu));
    }

    @Test
    public void helpOpensAndItsCloseButtonFinishesIt() throws Exception {
        Dashboard menu = TestSupport.startMenu().get();
        tap(menu.findViewById(R.id.help_btn));
        Help_Screen help = TestSupport.follow(menu, Help_Screen.class).get();
        // Back does not close help; only its close button does.
        help.onBackPressed();
        assertFalse(help.isFinishing());
        tap(help.findViewById(R.id.close_btn));
        assertTrue(help.isFinishing());
    }

    @Test
    public void rateShareAndCoinFrameStartTheirIntents() throws Exception {
        Dashboard menu = TestSupport.startMenu().get();
        // Both rate views open the same market page.
        for (int id : new int[] { R.id.rate_btn, R.id.rate_frm }) {
            tap(menu.findViewById(id));
            Intent rate = next(menu);
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals("market://details?id=com.examplestudio.callbreak", rate.getDataString());
        }
        tap(menu.findViewById(R.id.share_btn));
        Intent share = next(menu);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.examplestudio.callbreak"));
        tap(menu.findViewById(R.id.coin_main_linear));
        assertEquals(CoinStore.class.getName(), started(menu));
    }

    @Test
    public void magicBoxCountsDownFrom250SecondsAsMinutesAndSeconds() throws Exception {
        Dashboard menu = TestSupport.startMenu().get();
        // 250 s shows as "04 : 10" and loses a second a tick, unpadded ("04 : 9"); real time runs on meanwhile
        int seconds = Integer.parseInt(waitForBox(menu, "04 : ([1-9]|10)").substring(5));
        waitForBox(menu, "04 : " + (seconds - 1));
    }

    @Test
    public void magicBoxCollectsAtZeroAndStartsTheNextBox() throws Exception {
        ActivityController<Dashboard> built = TestSupport.launcher();
        // A short first box, so it soon reaches Collect. It must be set before setup() runs
        // onCreate.
        built.get().magicBoxTime[0] = 2000;
        Dashboard menu = built.setup().get();
        waitForBox(menu, "Collect");
        tap(menu.findViewById(R.id.magic_linear));
        // Collecting the first box adds 100 to the 10,000 start.
        assertEquals(10100, PreferenceManager.GetChips());
        assertEquals("You got Coins", title(ShadowDialog.getLatestDialog()));
        waitForBox(menu, "08 : (20|1[0-9])"); // 500 s
        // The next box is worth 250 coins.
        assertEquals(250, menu.magicBoxCoin[menu.magicIndex]);
    }

    @Test
    public void backAsksConfirmationAndCancelClosesIt() throws Exception {
        Dashboard menu = TestSupport.startMenu().get();
        menu.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Confirmation !", title(exit));
        // button1 dismisses the dialog without leaving the menu.
        tap(exit.findViewById(R.id.button1));
        assertFalse(exit.isShowing());
        assertFalse(menu.isFinishing());
    }
}
