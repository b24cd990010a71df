/*
 * Robolectric tests of WinnerScreen, the score sheet the table starts after each round. The sheet
 * is reached either by playing a real round with Table.playRound, or by seeding MyData's
 * roundScores and the table's aiData and then calling the private WinningScreen by reflection. The
 * tests check the per-round cells, the totals, the won/lost line, the Continue and Exit flows, and
 * where the ad banner sits relative to the buttons.
 */
package com.ralvotec.callbreak;

import static com.ralvotec.callbreak.PlayingTest.cell;
import static com.ralvotec.callbreak.Table.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.ralvotec.callbreak.utils.MyData;
import com.ralvotec.callbreak.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WinnerScreenTest {
    /**
     * The seat prefixes build view ids such as "me_r1" or "right_total", which Table.tableId
     * resolves by name.
     */
    private static final String[] SEATS = {"me", "left", "top", "right"};

    /** W1: after round 1 the sheet shows that round's cells, "-" for the others, totals equal to row 1, no won/lost line. */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sheetShowsThePlayedRound() throws Exception {
        Playing p = Table.open().get();
        // This plays round 1 with a bid of 4 and opens the sheet that the table started.
        WinnerScreen sheet = Table.playRound(p, 4).get();
        RoundScore r = MyData.getInstance().roundScores.get(0);
        String[] row = {cell(r.getMyBid(), r.getMyscore()), cell(r.getLeftuserBid(), r.getLeftuserScore()),
                cell(r.getTopUserBid(), r.getTopUserScore()), cell(r.getRightuserBid(), r.getRightuserScore())};
        for (int s = 0; s < 4; s++) {
            assertEquals(row[s], text(sheet, Table.tableId(SEATS[s] + "_r1")));
            // Rounds 2 to 5 are not played yet and show "-".
            for (int round = 2; round <= 5; round++) assertEquals("-", text(sheet, Table.tableId(SEATS[s] + "_r" + round)));
            // After one round each total equals that round's cell.
            assertEquals(row[s], text(sheet, Table.tableId(SEATS[s] + "_total")));
        }
        assertEquals(View.GONE, sheet.findViewById(R.id.won_loss_txt).getVisibility());
        // the Facebook banner fails and a Unity banner loads in its place, between Exit and Continue
        TestSupport.idle(100);
        // After the 100 ms the banner container holds exactly one child view.
        assertEquals(1, ((ViewGroup) sheet.findViewById(R.id.adViewFacebook)).getChildCount());
        View middle = sheet.findViewById(R.id.middle_constraint);
        int[] at = new int[2];
        middle.getLocationInWindow(at);
        // Under the landscape config and native graphics the views have real positions, so this is
        // the bottom edge of the middle area in window coordinates.
        int bottom = at[1] + middle.getHeight();
        for (int button : new int[] {R.id.continue_btn, R.id.exit_btn}) {
            sheet.findViewById(button).getLocationInWindow(at);
            // The middle area must have been laid out with a positive height, and both buttons
            // must start at or below its bottom edge.
            assertTrue(middle.getHeight() > 0 && bottom <= at[1]);
        }
    }

    /** W2: Continue closes the sheet and the next round is dealt (left bids first), no new boot. */
    @Test
    public void continueDealsTheNextRound() throws Exception {
        Playing p = Table.open().get();
        WinnerScreen sheet = Table.playRound(p, 2).get();
        // The chips are read after round 1 so the next deal can be shown to take no new boot.
        long chips = PreferenceManager.GetChips();
        TestSupport.pastDebounce();
        sheet.findViewById(R.id.continue_btn).performClick();
        assertTrue(sheet.isFinishing());
        while (Table.bidDialog() == null) Table.tick();
        // The bid dialog shows with 13 cards in my hand, so a new round has been dealt.
        assertEquals(13, p.aiData.MyArray.size());
        // Round 2 leads from the left seat, so left, top and right have all bid before my dialog
        // shows.
        assertTrue(p.aiData.LeftBid > 0 && p.aiData.TopBid > 0 && p.aiData.RightBid > 0);
        assertEquals(chips, PreferenceManager.GetChips());
        // Only round 1 is stored, since round 2 is still at its bids.
        assertEquals(1, MyData.getInstance().roundScores.size());
    }

    /** W3: Back does nothing; Exit asks "Confirmation !"; Yes closes the sheet and the table, back to the menu. */
    @Test
    public void exitClosesSheetAndTable() throws Exception {
        Playing p = Table.open().get();
        WinnerScreen sheet = Table.playRound(p, 1).get();
        sheet.onBackPressed();
        // Back on the sheet is ignored, and the sheet stays open.
        assertFalse(sheet.isFinishing());
        TestSupport.pastDebounce();
        sheet.findViewById(R.id.exit_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Confirmation !", Table.title(confirm));
        TestSupport.pastDebounce();
        // button is Yes, which closes both activities and clears the stored rounds.
        confirm.findViewById(R.id.button).performClick();
        TestSupport.idle(0);
        assertTrue(sheet.isFinishing());
        assertTrue(p.isFinishing());
        assertTrue(MyData.getInstance().roundScores.isEmpty());
        assertEquals("More Apps From Us !", Table.title(ShadowDialog.getLatestDialog()));
    }

    /** Cells: "-bid" short, "bid" exact, "bid.extra" over, "-" unplayed; totals sum them; a tie with the leader wins. */
    @Test
    public void cellsAndTotalsFollowTheBids() throws Exception {
        Playing p = Table.open().get();
        // rounds 1 and 2 as {my bid, my tricks, left bid, tricks, top bid, tricks, right bid, tricks}
        PlayingTest.rounds(new int[][]{{3, 1, 2, 4, 1, 1, 5, 7}, {4, 4, 3, 3, 2, 0, 1, 3}});
        // The aiData values are the third round: me 2 bid and 3 tricks gives "2.1", left 2 and 1
        // gives "-2", top 3 and 3 gives "3", and right 1 and 2 gives "1.1".
        p.aiData.MyBid = 2; p.aiData.Myscore = 3;
        p.aiData.LeftBid = 2; p.aiData.LeftScore = 1;
        p.aiData.TopBid = 3; p.aiData.TopScore = 3;
        p.aiData.RightBid = 1; p.aiData.RightScore = 2;
        // WinningScreen adds the aiData round after the two seeded ones and starts the sheet.
        Table.call(p, "WinningScreen");
        // The 1000 ms lets any delayed start run before follow reads the intent.
        TestSupport.idle(1000);
        WinnerScreen sheet = TestSupport.follow(p, WinnerScreen.class).get();
        String[][] cells = {{"-3", "4", "2.1", "-", "-"}, {"2.2", "3", "-2", "-", "-"}, {"1", "-2", "3", "-", "-"},
                {"5.2", "1.2", "1.1", "-", "-"}};
        // The totals are sums of the cells: me -3 + 4 + 2.1 = 3.1, left 2.2 + 3 - 2 = 3.2, top 1 -
        // 2 + 3 = 2, and right 5.2 + 1.2 + 1.1 = 7.5.
        String[] totals = {"3.1", "3.2", "2", "7.5"};
        for (int s = 0; s < 4; s++) {
            for (int round = 1; round <= 5; round++)
                assertEquals(cells[s][round - 1], text(sheet, Table.tableId(SEATS[s] + "_r" + round)));
            assertEquals(totals[s], text(sheet, Table.tableId(SEATS[s] + "_total")));
        }
        assertEquals("Opps! You Loss this Game", text(sheet, R.id.won_loss_txt));
        PlayingTest.rounds(new int[][]{{2, 3, 2, 3, 1, 1, 1, 0}, {1, 1, 1, 1, 1, 1, 1, 1}, {2, 2, 2, 2, 1, 0, 1, 0}});
        // SetData redraws the open sheet from the new rows.
        Table.call(sheet, "SetData");
        // Me gives 2.1 + 1 + 2 = 5.1 and left the same; top gives 1 + 1 - 1 = 1 and right -1 + 1 -
        // 1 = -1, so my tie with left wins.
        assertEquals("5.1", text(sheet, R.id.me_total));
        assertEquals("5.1", text(sheet, R.id.left_total));
        assertEquals("Congratulations! You Won this Game", text(sheet, R.id.won_loss_txt));
    }
}
