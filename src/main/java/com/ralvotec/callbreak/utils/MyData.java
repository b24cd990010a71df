/*
 * Holds app-wide UI state in a lazily created shared instance: the current Activity, the player
 * count, round scores and a table of drawable IDs. Its sizing helpers scale design pixel values,
 * laid out against a 1280 by 720 reference, to the stored Width and Height. showRewardedDialogue
 * uses those helpers to size every part of a message dialog before showing it on the current
 * activity. dismissDialog closes a dialog only when its host Activity can still accept that, and
 * swallows any failure.
 */
package com.ralvotec.callbreak.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotec.callbreak.R;
import com.ralvotec.callbreak.RoundScore;

import java.util.ArrayList;

public class MyData {
    public static MyData instance;

    /**
     * Currently active view , can be menu or game
     */

    public Activity activity;
    public boolean isFromPlaying = false;
    public int player = 2 ;
    private Dialog ChipsDialog;
    private long mLastClickTime = 0;
    public ArrayList<RoundScore> roundScores = new ArrayList<>();

    public int[] Images = {R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.a4, R.drawable.a5,
            R.drawable.a6, R.drawable.a7, R.drawable.a8, R.drawable.a9, R.drawable.a10,
            R.drawable.a11, R.drawable.a12, R.drawable.a13, R.drawable.a14, R.drawable.a15,
            R.drawable.a16, R.drawable.a17, R.drawable.a18, R.drawable.a19, R.drawable.a20,
            R.drawable.a21};



    /**
     * Screen dimensions used by the scaling helpers; getSize replaces a zero Width with 1280
     * before it scales.
     */
    public int Height = 1280,Width = 720;

    public static MyData getInstance() {
        if (instance == null){
            instance = new MyData();
        }
        return instance;
    }

    /**
     * Scales a design value by Width/1280 in floating point; for example, with Width 720,
     * getSize(32) returns 23040/1280 = 18.0.
     */
    public float getSize(float f){
        if (Width == 0){
            Width = 1280;
        }
        float x = (Width) * f;
        x = x/1280;
        return x;
    }

    /**
     * Integer scaling that multiplies first and then divides, truncating the result; with Width
     * 720 and w 390 it returns 280800/1280 = 219. Unlike getSize, a zero Width here gives 0.
     */
    public int getWidth(int w){
        int x = Width *w;
        x = x/1280;
        return x;
    }

    /**
     * Scales by Height/720 in the same truncating way; with Height 1280 and h 72 it returns
     * 92160/720 = 128.
     */
    public int getHeight(int h){
        int x = Height *h;
        x = x/720;
        return x;
    }

    public void showRewardedDialogue(String title , String message) {
        // Builds a new dialog from the out_of_chips layout on the current activity, so activity
        // must be set before this is called. The dialog is not cancelable, which leaves the Ok
        // button as the only way to close it.
        ChipsDialog = new Dialog(activity, R.style.DialogTheme);
        ChipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ChipsDialog.setContentView(R.layout.out_of_chips);
        ChipsDialog.setCancelable(false);
        LinearLayout main_frame = ChipsDialog.findViewById(R.id.main_frame);
        TextView title_text = ChipsDialog.findViewById(R.id.title_text);
        ImageView title_underline = ChipsDialog.findViewById(R.id.title_underline);
        TextView message_text = ChipsDialog.findViewById(R.id.message_text);
        Button ok_btn = ChipsDialog.findViewById(R.id.button);
        Button free_chips_btn = ChipsDialog.findViewById(R.id.button1);
        Button close_btn = ChipsDialog.findViewById(R.id.close_btn);
        // Every size, heights included, is scaled by width alone, so the dialog keeps its design
        // proportions on any aspect ratio.
        ViewGroup.LayoutParams lp = main_frame.getLayoutParams();
        lp.height = getWidth(390);
        lp.width = getWidth(600);
        FrameLayout.LayoutParams lpIv;
        lpIv = (FrameLayout.LayoutParams) title_text.getLayoutParams();
        lpIv.width = getWidth(550);

        LinearLayout.LayoutParams lpIv1 = (LinearLayout.LayoutParams) title_underline.getLayoutParams();
        lpIv1.height = getWidth(5);
        lpIv1.topMargin = getWidth(5);

        lpIv1 = (LinearLayout.LayoutParams) message_text.getLayoutParams();
        lpIv1.height = getWidth(220);
        lpIv1.topMargin = getWidth(10);

        lpIv1 = (LinearLayout.LayoutParams) ok_btn.getLayoutParams();
        lpIv1.height = getWidth(85);
        lpIv1.width = getWidth(160);

        lpIv1 = (LinearLayout.LayoutParams) free_chips_btn.getLayoutParams();
        lpIv1.height = getWidth(85);
        lpIv1.width = getWidth(160);
        lpIv1.leftMargin = getWidth(50);


        lpIv1 = (LinearLayout.LayoutParams) ChipsDialog.findViewById(R.id.btn_layout).getLayoutParams();
        lpIv1.topMargin = getWidth(10);


        lpIv = (FrameLayout.LayoutParams) close_btn.getLayoutParams();
        lpIv.width = lpIv.height = getWidth(48);
        lpIv.topMargin = getWidth(8);
        lpIv.rightMargin = getWidth(8);

        message_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,getWidth(32));

        // Only the Ok button stays visible. The close button is hidden here, and the free-chips
        // button is set to GONE further down after it has been styled and labelled.
        free_chips_btn.setVisibility(View.VISIBLE);
        close_btn.setVisibility(View.GONE);

        free_chips_btn.setBackgroundResource(R.drawable.simple_button);
        ok_btn.setBackgroundResource(R.drawable.simple_button);
        free_chips_btn.setText("Free Chips");
        ok_btn.setText("Ok");
        title_text.setText(title);
        ok_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,getWidth(28));
        free_chips_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,getWidth(28));
        free_chips_btn.setVisibility(View.GONE);
        message_text.setText(message);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks that come within 1000 ms of the last accepted click. Both buttons
                // share mLastClickTime, so a tap on either one blocks the other for a second.
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dismissDialog(ChipsDialog);
            }
        });

        free_chips_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apart from the shared debounce, this handler only records the click time.
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
            }
        });

        if (ChipsDialog != null && !ChipsDialog.isShowing()) {
            ChipsDialog.show();
        }

    }

    public static final void dismissDialog(Dialog dialog){
        try {
            // Unwraps the dialog's context to reach the host Activity; a context that is not a
            // ContextWrapper throws here, and the outer handler catches it.
            Context context = ((ContextWrapper)dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                // Dismissing while the Activity is finishing or destroyed can throw because its
                // window is going away, so those cases are skipped. isDestroyed exists only from
                // API 17, so older versions check isFinishing alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!((Activity)context).isFinishing() && !((Activity)context).isDestroyed()) {
                        try {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } else if (!((Activity)context).isFinishing()) {
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } else {
                // A non-Activity context has no lifecycle to check, so the dialog is dismissed
                // directly if it is showing.
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

}
