/*
 * Checks the table list reached through the menu's Start dialog. It covers ten tables labelled by
 * boot, starting a game when chips cover the boot, the not-enough-coin dialog with its three
 * buttons, the interstitial and more-apps dialog after a game started here, and back. openLevel
 * keeps the menu in a field because the return-from-game test checks the menu's loading overlay.
 */
package com.ralvotec.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
public class LevelTest {
    private Dashboard menu;

    /** Menu from the manifest, Start, then "Select table": the Level the menu starts. */
    private ActivityController<Level> openLevel() throws Exception {
        menu = TestSupport.startMenu().get();
        TestSupport.pastDebounce();
        menu.findViewById(R.id.start_game).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_table).performClick();
        ActivityController<Level> level = TestSupport.follow(menu, Level.class);
        // Lets the table list lay out its cells before they are read.
        TestSupport.idle(100);
        return level;
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void tablesShowBootsAndStartAGameWhenTheChipsReachTheBoot() throws Exception {
        Level level = openLevel().get();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Each table's label is a MagicTextView showing its boot.
            labels.add(((MagicTextView) TestSupport.cell(level, i).findViewById(R.id.level_text)).getText().toString());
        }
        assertEquals(Arrays.asList("500", "1,000", "2,000", "3,000", "5,000", "6,500", "8,000", "10,000",
                "20,000", "40,000"), labels);
        assertEquals(10, ((RecyclerView) level.findViewById(R.id.recycleview)).getAdapter().getItemCount());

        TestSupport.pastDebounce();
        TestSupport.cell(level, 7).performClick(); // boot 10,000 with 10,000 chips: enough
        Intent game = shadowOf(level).getNextStartedActivity();
        assertEquals(Playing.class.getName(), game.getComponent().getClassName());
        // The boot reaches the game as the bootValue extra.
        assertEquals(10000, game.getIntExtra("bootValue", 0));
    }

    @Test
    public void oneChipShortOfTheBootOpensNotEnoughCoinWithItsThreeButtons() throws Exception {
        Level level = openLevel().get();
        // 9,999 chips is one short of table 7's boot of 10,000.
        PreferenceManager.SetChips(9999);
        TestSupport.pastDebounce();
        TestSupport.cell(level, 7).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Not Enough Coin!", title(dialog));
        assertNull(shadowOf(level).getNextStartedActivity());
        TestSupport.pastDebounce();
        dialog.findViewById(R.id.close_btn).performClick();
        assertFalse(dialog.isShowing());

        TestSupport.pastDebounce();
        TestSupport.cell(level, 7).performClick();
        TestSupport.pastDebounce();
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick(); // Buy Now
        TestSupport.follow(level, CoinStore.class);

        TestSupport.pastDebounce();
        TestSupport.cell(level, 7).performClick();
        TestSupport.pastDebounce();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick(); // Free Chips
        TestSupport.idle(100);
        // 9,999 plus 500 from the rewarded video gives 10,499.
        assertEquals(10499, PreferenceManager.GetChips());
        assertEquals("Rewarded", title(ShadowDialog.getLatestDialog()));
    }

    private Playing playFromTable(Level level) {
        TestSupport.pastDebounce();
        // Table 0 has the 500 boot, which the starting chips cover.
        TestSupport.cell(level, 0).performClick();
        return TestSupport.follow(level, Playing.class).get();
    }

    @Test
    public void returningFromAGameStartedHereShowsInterstitialAndMoreAppsOnce() throws Exception {
        ActivityController<Level> level = openLevel();
        Playing game = playFromTable(level.get());
        // Level is paused while the game is on top, so the resume that follows acts as the return
        // from it.
        level.pause();
        game.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Confirmation !", title(exit));
        TestSupport.pastDebounce();
        exit.findViewById(R.id.button).performClick(); // Yes
        assertTrue(game.isFinishing());
        menu.findViewById(R.id.loading_linear).setVisibility(View.VISIBLE); // hidden again when an interstitial ends
        // Returning from a game started here shows the more-apps dialog and hides the overlay.
        level.resume();
        TestSupport.idle(100);
        Dialog moreApps = ShadowDialog.getLatestDialog();
        assertEquals("More Apps From Us !", title(moreApps));
        assertEquals(View.GONE, menu.findViewById(R.id.loading_linear).getVisibility());
        TestSupport.pastDebounce();
        moreApps.findViewById(R.id.close_btn).performClick();
        // A second pause and resume shows nothing new, so the dialog appears once per return from
        // a game.
        level.pause().resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The score sheet's exit (message 1111) closes the game the same way.
        playFromTable(level.get());
        level.pause();
        // Posted to Playing's static handler while Level is paused, as the score sheet's exit
        // would.
        Playing.handler.sendEmptyMessage(1111);
        TestSupport.idle(0);
        level.resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("More Apps From Us !", title(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void backFinishesLevel() throws Exception {
        Level level = openLevel().get();
        level.onBackPressed();
        assertTrue(level.isFinishing());
    }
}
