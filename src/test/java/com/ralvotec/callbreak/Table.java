package com.ralvotec.callbreak;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.ralvotec.callbreak.cardAi.AiData;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

/** Reaches the table as a player does (menu, start, Play now) and plays it as a player would. */
final class Table {
    static Dashboard menu;
    static Level level;
    private static int steps;

    private Table() {
    }

    static ActivityController<Playing> open() throws Exception {
        menu = TestSupport.startMenu().get();
        steps = 0;
        TestSupport.pastDebounce();
        menu.findViewById(R.id.start_game).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.play_now).performClick();
        return TestSupport.follow(menu, Playing.class);
    }

    /** Menu, start, "Select table", then the table at `position` of Level's grid. */
    static ActivityController<Playing> openFromLevel(int position) throws Exception {
        menu = TestSupport.startMenu().get();
        TestSupport.pastDebounce();
        menu.findViewById(R.id.start_game).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_table).performClick();
        level = TestSupport.follow(menu, Level.class).get();
        TestSupport.pastDebounce();
        TestSupport.cell(level, position).findViewById(R.id.main_custom_layout).performClick();
        return TestSupport.follow(level, Playing.class);
    }

    /** 100 ms on; fails instead of waiting for ever when the table stops moving (a game takes about 4500). */
    static void tick() {
        if (++steps > 10000) throw new AssertionError("the table stopped moving");
        TestSupport.idle(100);
    }

    /** The bid dialog when it is showing, else null. */
    static Dialog bidDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.bid_btn1) != null ? d : null;
    }

    /** 100 ms of play: answers the bid dialog with `bid`; on my turn throws a card of the led suit if held. */
    static void step(Playing p, int bid) throws Exception {
        tick();
        answerBid(bid);
        if (myTurn(p)) {
            AiData a = p.aiData;
            int pick = 0;
            for (int i = a.MyArray.size() - 1; i >= 0; i--)
                if (a.MyArray.get(i).contains(a.uttarColor)) pick = i;
            tap(p, pick);
            tap(p, pick);
        }
    }

    static boolean myTurn(Playing p) throws Exception {
        return (boolean) get(p, "myTurn");
    }

    /** Waits, bidding `bid` when asked, until it is my turn to throw. */
    static void untilMyTurn(Playing p, int bid) throws Exception {
        while (!myTurn(p)) {
            tick();
            answerBid(bid);
        }
    }

    private static void answerBid(int bid) {
        Dialog d = bidDialog();
        if (d != null) d.findViewById(tableId("bid_btn" + bid)).performClick();
    }

    /** Plays until the table starts the score sheet, and opens it. */
    static ActivityController<WinnerScreen> playRound(Playing p, int bid) throws Exception {
        while (shadowOf(p).peekNextStartedActivity() == null) step(p, bid);
        return TestSupport.follow(p, WinnerScreen.class);
    }

    /** A tap on my card after the 400 ms card debounce. */
    static void tap(Playing p, int card) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(401));
        p.my_card[card].performClick();
    }

    static int tableId(String name) {
        return menu.getResources().getIdentifier(name, "id", menu.getPackageName());
    }

    static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String title(Dialog d) {
        return ((TextView) d.findViewById(R.id.title_text)).getText().toString();
    }

    static Object get(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Calls the private method `name` (the only one of that name) of target. */
    static Object call(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
