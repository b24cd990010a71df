/*
 * Robolectric tests of the Playing table, opened through the Table helpers the way a player
 * reaches it from the menu. Some tests play whole rounds by moving the clock in 100 ms steps,
 * answering the bid dialog and throwing my cards. Others call the private rules (boot, bot bid,
 * sorting, trick winner, settlement) by reflection with fixed hands or seeded round scores. The
 * MyData singleton's roundScores and the chips in PreferenceManager are the state these tests read
 * and seed, and each Table.open resets the static fields first.
 */
package com.ralvotec.callbreak;

import static com.ralvotec.callbreak.Table.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Vibrator;
import android.view.View;

import com.ralvotec.callbreak.cardAi.AiData;
import com.ralvotec.callbreak.utils.MyData;
import com.ralvotec.callbreak.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayingTest {

    /** P1: five rounds through the screens, then the chips are settled from the rounds' scores. */
    @Test
    public void aGameOfFiveRoundsSettlesChipsFromTheScores() throws Exception {
        // Table.open starts from the launcher menu and taps start and Play now; get returns the
        // resumed table.
        Playing p = Table.open().get();
        AiData a = p.aiData;
        // Kept outside the loop so the assertions after round 5 can read the last score sheet.
        WinnerScreen sheet = null;
        for (int round = 1; round <= 5; round++) {
            int first = a.StartIndex;
            // The lead rotates one seat per round and wraps: round 1 gives seat 1 and round 4
            // gives seat 4, then round 5 gives (4 % 4) + 1 = 1 again.
            assertEquals("the next seat leads", (round - 1) % 4 + 1, first);
            List<Integer> bidOrder = new ArrayList<>();
            String labels = null;
            // Each pass is one 100 ms step, and the loop stops when the table starts the score
            // sheet; peeking leaves that intent in place for follow to read later.
            while (shadowOf(p).peekNextStartedActivity() == null) {
                // While the bid dialog shows, every seat still holds 13 cards, so no card is
                // thrown before bidding ends.
                if (Table.bidDialog() != null)
                    assertEquals(Arrays.asList(13, 13, 13, 13), Arrays.asList(a.MyArray.size(), a.LeftArray.size(),
                            a.TopArray.size(), a.RightArray.size()));
                // This runs only on my turn, when uttarColor is not "N" and HasUttarColor returns
                // true; a card off the led suit, tapped as a throw, must leave my hand the same
                // size.
                if (Table.myTurn(p) && !a.uttarColor.equals("N") && a.HasUttarColor()) {
                    int off = -1;
                    // This keeps the last off-suit index; off stays -1 when every card is of the
                    // led suit, and then the check is skipped.
                    for (int i = 0; i < a.MyArray.size(); i++) if (!a.MyArray.get(i).contains(a.uttarColor)) off = i;
                    if (off >= 0) {
                        int held = a.MyArray.size();
                        // There are two taps, as Table.step uses to throw, and each tap first
                        // moves the clock past the 400 ms card debounce.
                        Table.tap(p, off);
                        Table.tap(p, off);
                        assertEquals("a card off the led suit is not played", held, a.MyArray.size());
                    }
                }
                // The round number is my bid on every answered dialog, so round 3 bids 3.
                Table.step(p, round);
                int[] bids = {a.MyBid, a.LeftBid, a.TopBid, a.RightBid};
                // Seats are numbered 1 me, 2 left, 3 top and 4 right, and a seat joins bidOrder on
                // the first step its bid is positive, so the list gives the order the bids arrived
                // in.
                for (int s = 0; s < 4; s++) if (bids[s] > 0 && !bidOrder.contains(s + 1)) bidOrder.add(s + 1);
                // The labels are captured once, at the first step where the trick and all four
                // hands are empty, which is when the score labels show the final "tricks / bid" of
                // the round.
                if (labels == null && a.uttarCards.isEmpty() && a.MyArray.isEmpty() && a.LeftArray.isEmpty() && a.TopArray.isEmpty() && a.RightArray.isEmpty())
                    labels = text(p, R.id.my_score) + "," + text(p, R.id.left_user_score) + "," + text(p, R.id.top_user_score)
                            + "," + text(p, R.id.right_user_score);
            }
            List<Integer> seatOrder = new ArrayList<>();
            // This lists the seats starting from the lead; first = 3 gives 3, 4, 1, 2.
            for (int s = 0; s < 4; s++) seatOrder.add((first - 1 + s) % 4 + 1);
            assertEquals("bids in seat order", seatOrder, bidOrder);
            // The table appends one RoundScore per round, so round n sits at index n - 1.
            RoundScore r = MyData.getInstance().roundScores.get(round - 1);
            assertEquals(round, r.getMyBid());
            // Each round deals 13 tricks, and every one is won by some seat.
            assertEquals(13, r.getMyscore() + r.getLeftuserScore() + r.getTopUserScore() + r.getRightuserScore());
            assertEquals(r.getMyscore() + " / " + round + "," + r.getLeftuserScore() + " / " + r.getLeftuserBid() + ","
                    + r.getTopUserScore() + " / " + r.getTopUserBid() + "," + r.getRightuserScore() + " / " + r.getRightuserBid(), labels);
            // follow consumes the started intent and checks that it targets WinnerScreen before
            // building it.
            sheet = TestSupport.follow(p, WinnerScreen.class).get();
            // The id "me_r" plus the round is resolved by name, and the cell must match
            // PlayingTest.cell for my bid and tricks.
            assertEquals(cell(r.getMyBid(), r.getMyscore()), text(sheet, Table.tableId("me_r" + round)));
            if (round < 5) {
                // Between rounds the chips stay at 8000, so the boot is not taken again for rounds
                // 2 to 5.
                assertEquals("the boot is charged once", 8000, PreferenceManager.GetChips());
                // Taps within 1000 ms of the last are ignored, so the clock is moved past that
                // debounce before Continue.
                TestSupport.pastDebounce();
                sheet.findViewById(R.id.continue_btn).performClick();
            }
        }
        // The totals are rebuilt from the same cell strings the sheet shows: "-3" parses to -3 and
        // "2.1" to 2.1.
        float[] totals = new float[4];
        for (RoundScore r : MyData.getInstance().roundScores) {
            int[][] bt = {{r.getMyBid(), r.getMyscore()}, {r.getLeftuserBid(), r.getLeftuserScore()},
                    {r.getTopUserBid(), r.getTopUserScore()}, {r.getRightuserBid(), r.getRightuserScore()}};
            for (int s = 0; s < 4; s++) totals[s] += Float.parseFloat(cell(bt[s][0], bt[s][1]));
        }
        // My total must be at least every other total, so a tie with the leader counts as won.
        boolean won = totals[0] >= totals[1] && totals[0] >= totals[2] && totals[0] >= totals[3];
        // After round 5 a win gives 8000 + 2000 + 4000 = 14000, and a loss gives 8000 + 4000 =
        // 12000.
        assertEquals(8000 + (won ? 2000 : 0) + 2 * 2000, PreferenceManager.GetChips());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.won_loss_txt).getVisibility());
        // The won/lost line is checked on the final sheet only; after earlier rounds it stays
        // hidden.
        assertEquals(won ? "Congratulations! You Won this Game" : "Opps! You Loss this Game", text(sheet, R.id.won_loss_txt));
        long settled = PreferenceManager.GetChips();
        TestSupport.pastDebounce();
        sheet.findViewById(R.id.continue_btn).performClick();
        TestSupport.idle(1000);
        // Continue on the final sheet starts a new game, which takes a boot by the chip tiers:
        // 12000 chips pay 2000 and 14000 pay 4000.
        assertEquals("the next game charges its own boot", settled - (settled <= 12000 ? 2000 : 4000), PreferenceManager.GetChips());
        assertTrue(MyData.getInstance().roundScores.isEmpty());
    }

    /** P1 from Level: the table's boot is charged instead of the tier's. */
    @Test
    public void aTableFromLevelChargesItsBoot() throws Exception {
        // Grid position 4 of the table picker has a 5000 boot, not the tier boot of the player's
        // chips.
        Playing p = Table.openFromLevel(4).get();
        // 2000 ms is enough for the boot to fall due and be taken.
        TestSupport.idle(2000);
        assertEquals(5000, PreferenceManager.GetChips());
        assertEquals("Bet Value\n----------\n5000", text(p, R.id.bet_value));
    }

    /** P2 from a table: fewer than 500 chips when the boot is due closes it; the table picker shows "Not Enough Coin!". */
    @Test
    public void tooFewChipsAtATableClosesItForTheTablePicker() throws Exception {
        // At grid position 0 the chips are cut to 499 before the 2000 ms boot delay ends.
        Playing p = Table.openFromLevel(0).get();
        PreferenceManager.SetChips(499);
        TestSupport.idle(2000);
        assertTrue(p.isFinishing());
        Dialog notEnough = ShadowDialog.getLatestDialog();
        assertEquals("Not Enough Coin!", Table.title(notEnough));
        // The dialog's base context is the Level activity, so the message sits on the picker and
        // not on the menu.
        assertEquals(Table.level, ((ContextWrapper) notEnough.getContext()).getBaseContext());
    }

    /** P2: fewer than 500 chips when the boot is due closes the table; the menu shows "Not Enough Coin!". */
    @Test
    public void tooFewChipsForTheBootClosesTheTable() throws Exception {
        Playing p = Table.open().get();
        PreferenceManager.SetChips(499);
        TestSupport.idle(2000);
        assertTrue(p.isFinishing());
        // The chips stay 499 because no boot is taken from a balance too small to pay it.
        assertEquals(499, PreferenceManager.GetChips());
        assertEquals("Not Enough Coin!", Table.title(ShadowDialog.getLatestDialog()));
    }

    /** P3: Back and back_btn ask "Confirmation !" (chips lost once the boot was taken); Cancel stays, Yes leaves. */
    @Test
    public void leavingTheTableAsksFirst() throws Exception {
        Playing p = Table.open().get();
        // The clock is moved past the 1000 ms debounce first, or the Back press could be ignored.
        TestSupport.pastDebounce();
        p.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Confirmation !", Table.title(confirm));
        // Before the boot is taken, the message does not mention chips.
        assertFalse(text(confirm.getWindow().getDecorView(), R.id.message_text).contains("chips"));
        // button1 is Cancel: the dialog closes and the table stays open.
        confirm.findViewById(R.id.button1).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(p.isFinishing());

        // After 3000 ms the boot has been taken, so the message now warns that chips are lost.
        TestSupport.idle(3000);
        p.findViewById(R.id.back_btn).performClick();
        confirm = ShadowDialog.getLatestDialog();
        assertTrue(text(confirm.getWindow().getDecorView(), R.id.message_text).endsWith("you loose your chips"));
        TestSupport.pastDebounce();
        // button is Yes, and after one main looper pass the table is finishing.
        confirm.findViewById(R.id.button).performClick();
        TestSupport.idle(0);
        assertTrue(p.isFinishing());
        assertEquals("More Apps From Us !", Table.title(ShadowDialog.getLatestDialog()));
    }

    /** P4: paused at my bid: "Select Your Bid..."; locked at my turn: "Take your turn..."; paused at my turn: vibration. */
    @Test
    public void aTurnAwayFromTheTableIsNotified() throws Exception {
        // The controller is kept so the test can pause and resume the table.
        ActivityController<Playing> table = Table.open();
        Playing p = table.get();
        NotificationManager notices = (NotificationManager) p.getSystemService(Context.NOTIFICATION_SERVICE);
        Vibrator vibrator = (Vibrator) p.getSystemService(Context.VIBRATOR_SERVICE);
        // While the table is paused, time runs until the bid dialog appears, which posts the bid
        // notice.
        table.pause();
        while (Table.bidDialog() == null) Table.tick();
        assertEquals("Select Your Bid...", notice(notices));
        table.resume();
        // Restricted input mode stands for a locked screen: my turn then posts a notice and the
        // vibrator stays at 0 ms.
        shadowOf((KeyguardManager) p.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        Table.untilMyTurn(p, 2);
        assertEquals("Take your turn...", notice(notices));
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        shadowOf((KeyguardManager) p.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(false);
        // Throwing my card passes the turn; after pausing, my next turn vibrates for 1000 ms
        // instead.
        Table.step(p, 2);
        table.pause();
        Table.untilMyTurn(p, 2);
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
    }

    /** Boot by chip tier: up to 3000 pays 500, 5500 1000, 12000 2000, 24000 4000, 45000 8000, else 10000. */
    @Test
    public void bootFollowsTheChipTiers() throws Exception {
        Playing p = Table.open().get();
        // The chip values pair with the boot values by index, on both sides of each tier edge, so
        // 3000 pays 500 and 3001 pays 1000.
        long[] chips = {500, 3000, 3001, 5500, 5501, 12000, 12001, 24000, 24001, 45000, 45001};
        int[] boot = {500, 500, 1000, 1000, 2000, 2000, 4000, 4000, 8000, 8000, 10000};
        for (int i = 0; i < chips.length; i++) {
            PreferenceManager.SetChips(chips[i]);
            // BetValueDecide recomputes the private bootValue field from the chips just set.
            Table.call(p, "BetValueDecide");
            assertEquals("chips " + chips[i], boot[i], Table.get(p, "bootValue"));
        }
    }

    /** A bot bids one per 14 and 13, per K-12 and K-11, one per two other 12s; at least 1. */
    @Test
    public void botBidCountsTheHighCards() throws Exception {
        Playing p = Table.open().get();
        // S-14, K-13, K-12 and K-11 count one each, and the three other 12s give 3 / 2 = 1, for 5
        // in all.
        assertEquals(5, bid(p, "S-14", "K-13", "F-12", "L-12", "S-12", "K-12", "K-11", "F-11", "L-2"));
        // No card here scores, so the floor of 1 applies.
        assertEquals(1, bid(p, "S-2", "F-3", "L-11", "K-10"));
    }

    private static int bid(Playing p, String... hand) throws Exception {
        // Table.call invokes the first declared method with this name, so the arguments must fit
        // its parameters as given.
        return (int) Table.call(p, "CheckHowMuchBid", new ArrayList<>(Arrays.asList(hand)));
    }

    /** My hand is sorted S, F, L, K, each suit from high to low. */
    @Test
    public void handSortsBySuitThenHighToLow() throws Exception {
        Playing p = Table.open().get();
        // Ranks within a suit compare as numbers, so S-13 comes before S-2 and F-14 before F-9.
        assertEquals(Arrays.asList("S-13", "S-2", "F-14", "F-9", "L-12", "L-10", "K-11", "K-3"),
                Table.call(p, "CardSorting", new ArrayList<>(Arrays.asList("K-3", "L-10", "S-2", "F-9", "F-14", "S-13", "K-11", "L-12"))));
    }

    /** The trick goes to the highest trump ("K"), else to the highest card of the led suit; off-suit never wins. */
    @Test
    public void trickGoesToHighestTrumpElseHighestOfLedSuit() throws Exception {
        Playing p = Table.open().get();
        // Trick cards go to seats in play order from the lead: with lead 3, L-3 is seat 3, K-9
        // seat 4, L-4 seat 1 and K-12 seat 2, and the highest trump K-12 makes seat 2 the winner.
        assertEquals(3, winner(p, 1, "F-5", "F-14", "K-2", "S-14"));
        assertEquals(2, winner(p, 3, "L-3", "K-9", "L-4", "K-12"));
        assertEquals(4, winner(p, 2, "S-9", "F-14", "S-10", "L-13"));
        assertEquals(4, winner(p, 4, "L-8", "S-14", "F-14", "L-2"));
    }

    /** Seats 1 me, 2 left, 3 top, 4 right; `lead` plays first, the others follow in that order. */
    private static int winner(Playing p, int lead, String... trick) throws Exception {
        p.aiData.StartIndex = lead;
        // The led suit is the part of the first card before "-", so "L-3" gives "L".
        p.aiData.uttarColor = trick[0].split("-")[0];
        p.aiData.uttarCards = new ArrayList<>(Arrays.asList(trick));
        return (int) Table.call(p, "getWinnerUser");
    }

    /** Settlement: short costs the bid, over adds bid.extra; the boot comes back only when my total is highest (a tie counts). */
    @Test
    public void settlementReturnsTheBootToTheHighestTotalOnlyIfMine() throws Exception {
        Playing p = Table.open().get();
        // The boot is set to 1000 and the chips to 5000 so each settlement step shows as a plain
        // difference.
        Table.set(p, "bootValue", 1000);
        PreferenceManager.SetChips(5000);
        // me 3 + 2.1 = 5.1; left -4 + 9 = 5; top 1.3 + 1 = 2.3; right 2 + 2 = 4
        rounds(new int[][]{{3, 3, 4, 2, 1, 4, 2, 2}, {2, 3, 9, 9, 1, 1, 2, 2}});
        Table.call(p, "SetChips");
        // My 5.1 tops left's 5, so the 1000 boot comes back: 5000 + 1000 = 6000.
        assertEquals(6000, PreferenceManager.GetChips());
        // me -3 + 2 = -1, left -1 + 1 = 0
        rounds(new int[][]{{3, 0, 1, 0, 1, 1, 1, 1}, {2, 2, 1, 1, 1, 1, 1, 1}});
        Table.call(p, "SetChips");
        // Left's 0 beats my -1, so nothing is added and the chips stay 6000.
        assertEquals(6000, PreferenceManager.GetChips());
        // a tie with the leader: me 2.1, left 2.1
        rounds(new int[][]{{2, 3, 2, 3, 1, 1, 1, 1}});
        Table.call(p, "SetChips");
        // With a tie at 2.1 the boot still comes back: 6000 + 1000 = 7000.
        assertEquals(7000, PreferenceManager.GetChips());
    }

    /** Rounds as {my bid, my tricks, left bid, tricks, top bid, tricks, right bid, tricks}. */
    static void rounds(int[][] rows) {
        // The singleton list is cleared so only these rows are settled or shown.
        MyData.getInstance().roundScores.clear();
        for (int[] r : rows) {
            RoundScore s = new RoundScore();
            s.setMyBid(r[0]);
            s.setMyscore(r[1]);
            s.setLeftuserBid(r[2]);
            s.setLeftuserScore(r[3]);
            s.setTopUserBid(r[4]);
            s.setTopUserScore(r[5]);
            s.setRightuserBid(r[6]);
            s.setRightuserScore(r[7]);
            MyData.getInstance().roundScores.add(s);
        }
    }

    private static String notice(NotificationManager notices) {
        List<Notification> all = shadowOf(notices).getAllNotifications();
        // The text of the most recent notification is returned, which is the last notice the table
        // posted.
        return all.get(all.size() - 1).extras.getString(Notification.EXTRA_TEXT);
    }

    static String cell(int bid, int tricks) {
        // Short gives "-bid", exact gives "bid", and over gives "bid.extra": cell(3, 1) is "-3",
        // cell(4, 4) is "4" and cell(2, 4) is "2.2".
        return tricks < bid ? "-" + bid : tricks == bid ? "" + bid : bid + "." + (tricks - bid);
    }
}
