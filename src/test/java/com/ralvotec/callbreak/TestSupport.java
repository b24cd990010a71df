package com.ralvotec.callbreak;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotec.callbreak.utils.MyData;
import com.unity3d.services.monetization.UnityMonetization;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

/** Starts the app as a launcher does and follows the intents it starts; static state is reset first. */
final class TestSupport {
    private TestSupport() {
    }

    /** Clears what one test leaves in static fields (the JVM is shared by all tests). */
    static void reset() throws Exception {
        MyData myData = MyData.getInstance();
        myData.roundScores.clear();
        myData.isFromPlaying = false;
        myData.player = 2;
        Dashboard.handler = null;
        Playing.handler = null;
        Level.handler = null;
        Field initialized = UnityMonetization.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }

    /** The manifest's launcher activity, created, started and resumed. */
    static ActivityController<Dashboard> startMenu() throws Exception {
        ActivityController<Dashboard> menu = launcher().setup();
        idle(0);
        return menu;
    }

    /** The manifest's launcher activity, not yet created (static state reset). */
    static ActivityController<Dashboard> launcher() throws Exception {
        reset();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<Dashboard> type = (Class<Dashboard>) Class.forName(name);
        return Robolectric.buildActivity(type, launcher);
    }

    /** The next activity that `from` started, built from its intent and resumed. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Moves the clock on and runs what the main looper has due by then. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Passes the taps' debounce (1000 ms against SystemClock.elapsedRealtime). */
    static void pastDebounce() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A grid cell of the screen's recycleview, laid out on a large area so every cell has its view. */
    static View cell(Activity screen, int position) {
        RecyclerView grid = screen.findViewById(R.id.recycleview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 2000, 4000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }
}
