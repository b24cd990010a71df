/*
 * Opens help from the menu and checks the heading and description of each of the four sections. It
 * then checks that back leaves help open while its close button finishes it.
 */
package com.ralvotec.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest {
    @Test
    public void showsFourSectionsIgnoresBackAndCloses() throws Exception {
        Dashboard menu = TestSupport.startMenu().get();
        TestSupport.pastDebounce();
        menu.findViewById(R.id.help_btn).performClick();
        Help_Screen help = TestSupport.follow(menu, Help_Screen.class).get();
        // Each row holds the heading view, the description view and the string resource the
        // description must show.
        int[][] sections = {{R.id.intro_help, R.id.intro_help_desc, R.string.intro_help_desc},
                {R.id.dealt_help, R.id.dealt_help_desc, R.string.dealt_help_desc},
                {R.id.play_help, R.id.play_help_desc, R.string.play_help_desc},
                {R.id.score_help, R.id.score_help_desc, R.string.score_help_desc}};
        String[] headings = {"Introduction", "Dealing", "Playing", "Scoring"};
        for (int i = 0; i < 4; i++) {
            assertEquals(headings[i], ((TextView) help.findViewById(sections[i][0])).getText().toString());
            assertEquals(help.getString(sections[i][2]),
                    ((TextView) help.findViewById(sections[i][1])).getText().toString());
        }
        help.onBackPressed();
        assertFalse(help.isFinishing());
        // Needed again, since the close tap follows the earlier menu tap within the debounce.
        TestSupport.pastDebounce();
        help.findViewById(R.id.close_btn).performClick();
        assertTrue(help.isFinishing());
    }
}
