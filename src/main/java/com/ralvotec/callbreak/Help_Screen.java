/*
 * Shows a help screen with four headings and their descriptions, sized and styled when the
 * activity is created. onCreate keeps the screen on, inflates the layout and calls DefineIds.
 * DefineIds looks up the views and the font, then calls DrawScreen to set margins, the close
 * button size, text sizes and the typeface. Text and spacing sizes come from MyData.getWidth and
 * getHeight applied to design values. Only the close button leaves the screen, through a click
 * handler that ignores taps within one second of the last one.
 */
package com.ralvotec.callbreak;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotec.callbreak.utils.Fonts;
import com.ralvotec.callbreak.utils.MyData;

public class Help_Screen extends Activity implements View.OnClickListener {

    MyData myData = MyData.getInstance();
    ImageView Close_Btn;
    LinearLayout lin_help;
    TextView intro_help, play_help, dealt_help, score_help;
    TextView intro_help_desc, play_help_desc, dealt_help_desc, score_help_desc;
    Fonts fonts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the help text is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.help_screen);
        DefineIds();
    }

    // Back is ignored; the close button leaves this screen
    @Override
    public void onBackPressed() {

    }

    private void DefineIds() {
        Close_Btn = findViewById(R.id.close_btn);
        fonts = new Fonts(getAssets());

        intro_help = findViewById(R.id.intro_help);
        intro_help_desc = findViewById(R.id.intro_help_desc);
        dealt_help = findViewById(R.id.dealt_help);
        dealt_help_desc = findViewById(R.id.dealt_help_desc);
        play_help = findViewById(R.id.play_help);
        play_help_desc = findViewById(R.id.play_help_desc);
        score_help = findViewById(R.id.score_help);
        score_help_desc = findViewById(R.id.score_help_desc);
        DrawScreen();
    }

    // Draw Help Screen
    private void DrawScreen() {
        // One LayoutParams object, taken from dealt_help, is given to the other three headings, so
        // all four share it and the top margin set here applies to each; a later change to any one
        // heading's params changes all four.
        LinearLayout.LayoutParams linParams = (LinearLayout.LayoutParams) dealt_help.getLayoutParams();
        linParams.topMargin = myData.getHeight(22);
        intro_help.setLayoutParams(linParams);
        play_help.setLayoutParams(linParams);
        score_help.setLayoutParams(linParams);

        // Only the last description gets a bottom margin.
        LinearLayout.LayoutParams linParams1 = (LinearLayout.LayoutParams) score_help_desc.getLayoutParams();
        linParams1.bottomMargin = myData.getHeight(10);
        // The close button is square, and its top and right margins use the same height-based
        // value.
        FrameLayout.LayoutParams closeBtn = (FrameLayout.LayoutParams) Close_Btn.getLayoutParams();
        closeBtn.height = closeBtn.width = myData.getWidth(70);
        closeBtn.topMargin = closeBtn.rightMargin = myData.getHeight(10);
        Close_Btn.setOnClickListener(this);

        // Headings use 38 and descriptions use 28 as the design values passed to MyData.getWidth,
        // applied in pixels.
        intro_help.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(38));
        play_help.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(38));
        dealt_help.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(38));
        score_help.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(38));

        intro_help_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(28));
        play_help_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(28));
        dealt_help_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(28));
        score_help_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(28));

        intro_help.setTypeface(fonts.font);
        play_help.setTypeface(fonts.font);
        dealt_help.setTypeface(fonts.font);
        score_help.setTypeface(fonts.font);
        intro_help_desc.setTypeface(fonts.font);
        play_help_desc.setTypeface(fonts.font);
        dealt_help_desc.setTypeface(fonts.font);
        score_help_desc.setTypeface(fonts.font);

    }

    @Override
    public void onClick(View v) {
        // A tap within 1000 ms of the last accepted one is dropped; because the time starts at 0,
        // the first tap passes.
        if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Any other view using this listener would only refresh the debounce time.
        if (v == Close_Btn) {
            finish();
            // Uses no enter animation and slide_in_left as the exit animation.
            overridePendingTransition(0, R.anim.slide_in_left);

        }
    }

    /**
     * Time of the last accepted tap, from SystemClock.elapsedRealtime.
     */
    private long mLastClickTime = 0;
}
