/*
 * Shows the end-of-round score table for four players (me, left, top, right) over five round rows,
 * with a total per player and a win or loss line. In onCreate the layout is inflated, defineIds
 * looks up the views, Drawscreen sizes and styles them, and SetData fills them from
 * myData.roundScores. SetData then parses the totals it has just written back out of the views to
 * pick the winner. A Facebook banner is loaded unless a purchase is recorded, and a Unity banner
 * is loaded into the same container if that request fails. Continue, or Yes in the exit dialog,
 * posts a message to Playing.handler and closes the screen, and all these buttons share one
 * one-second tap guard.
 */
package com.ralvotec.callbreak;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ralvotec.callbreak.utils.Fonts;
import com.ralvotec.callbreak.utils.MusicManager;
import com.ralvotec.callbreak.utils.MyData;
import com.ralvotec.callbreak.utils.PreferenceManager;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Works as its own click listener for the Continue and Exit buttons. Score cells are reached
 * through the field arrays below, which defineIds fills before Drawscreen or SetData uses them.
 */
public class WinnerScreen extends Activity implements View.OnClickListener {

    TextView round_txt, me_txt, left_txt, top_txt, right_txt, won_loss_txt;
    /**
     * Row labels for rounds 1 to 5, resolved by the resource names round_1_txt to round_5_txt.
     */
    TextView[] round_text = new TextView[5];
    /**
     * Per-player score cells for rounds 1 to 5; index i holds round i+1. The four arrays below are
     * resolved by the name patterns me_rN, left_rN, top_rN and right_rN, and SetData always reads
     * all five cells of each.
     */
    TextView[] me_rounds = new TextView[5];
    TextView[] left_rounds = new TextView[5];
    TextView[] top_rounds = new TextView[5];
    TextView[] right_rounds = new TextView[5];
    TextView me_total, left_total, right_total,top_total,line;

    /**
     * Provides getWidth/getHeight, which turn design-sized numbers into pixels, and the
     * roundScores list that SetData shows.
     */
    MyData myData = MyData.getInstance();
    /**
     * Time of the last accepted tap, in SystemClock.elapsedRealtime milliseconds. The screen
     * buttons and both dialog buttons read and write this one field.
     */
    private long mLastClickTime = 0;
    /**
     * Set from the "ROUND" extra; only decides whether the win/loss line is visible.
     */
    private boolean isGameOver=false;
    private MusicManager musicManager;
    private Fonts fonts;
    TextView total_txt;
    Button Continue_btn,Exit_btn;

    LinearLayout adViewFacebook;
    ConstraintLayout middle_constraint;

    /**
     * Holds the Unity banner once it has loaded and is cleared when it unloads; while it is
     * non-null, LoadUnityBanner does not request another banner.
     */
    private View UnitybannerView;
    /**
     * Facebook banner created in SetupFBBanner and placed inside the adViewFacebook container.
     */
    AdView BannerFacebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display on while the score table is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.winner_screen);
        try {
            // If the intent has no extras, getExtras() returns null and the call throws, which the
            // catch absorbs. If the key is missing, getBoolean returns false. In both cases
            // isGameOver stays false and the win/loss line is hidden.
            isGameOver = this.getIntent().getExtras().getBoolean("ROUND");
        }catch (Exception e){e.printStackTrace();}

        // Must run after setContentView, because the lookups it does only find views in the layout
        // that has been inflated.
        defineIds();

        if(!PreferenceManager.GetisPurchased()){
            // When a purchase is recorded no banner is requested, and the container keeps whatever
            // the layout gives it.
            SetupFBBanner();
        }

        // Runs whatever the purchase flag is; only the banner is skipped for purchasers.
        Dashboard.showInterstitialFB();
    }
    private void SetupFBBanner() {
        adViewFacebook = findViewById(R.id.adViewFacebook);
        ConstraintLayout.LayoutParams bannerParam = (ConstraintLayout.LayoutParams) adViewFacebook.getLayoutParams();
        // The container width is set from a design width of 400 through the same scaling used for
        // the rest of the screen.
        bannerParam.width = myData.getWidth(400);
        BannerFacebook = new AdView(this, getResources().getString(R.string.fbBanner), AdSize.BANNER_HEIGHT_50);

        adViewFacebook.addView(BannerFacebook);

        AdListener adListener = new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to a Unity banner when the Facebook banner fails
                try {
                    // Clears the failed Facebook view so that the Unity banner, added in
                    // onUnityBannerLoaded, is the only child of the container.
                    adViewFacebook.removeAllViews();
                }catch (Exception e){e.printStackTrace();};
                LoadUnityBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Request an ad
        AdView.AdViewLoadConfig loadAdConfig = BannerFacebook.buildLoadAdConfig().withAdListener(adListener).build();
        // The request is asynchronous; its outcome arrives only through the listener attached to
        // the config above.
        BannerFacebook.loadAd(loadAdConfig);

    }

    /**
     * Requests a Unity banner only when none is held. The loaded view arrives later in
     * UnityBannerListener.onUnityBannerLoaded.
     */
    private void LoadUnityBanner() {
        if (UnitybannerView == null) {
            UnityBanners.setBannerListener(new UnityBannerListener());
            UnityBanners.loadBanner(this,getResources().getString(R.string.unity_banner));
        }
    }

    /**
     * Looks up every view, creates the music and font helpers that Drawscreen and the dialog use,
     * and ends by calling Drawscreen.
     */
    private void defineIds() {

        middle_constraint= findViewById(R.id.middle_constraint);
        musicManager = new MusicManager(this);
        fonts = new Fonts(getAssets());


        round_txt = findViewById(R.id.round_txt);

        me_txt = findViewById(R.id.me_txt);
        left_txt = findViewById(R.id.left_txt);

        top_txt = findViewById(R.id.top_txt);
        right_txt = findViewById(R.id.right_txt);

        Continue_btn = findViewById(R.id.continue_btn);
        Exit_btn = findViewById(R.id.exit_btn);
        won_loss_txt = findViewById(R.id.won_loss_txt);

        line = findViewById(R.id.line);
        total_txt = findViewById(R.id.total_txt);

        me_total= findViewById(R.id.me_total);
        left_total= findViewById(R.id.left_total);
        right_total= findViewById(R.id.right_total);
        top_total= findViewById(R.id.top_total);

        for (int i = 0; i < round_text.length; i++) {
            // Ids are resolved by name at run time. A name missing from the layout gives id 0,
            // findViewById then finds nothing, and the array slot stays null until Drawscreen
            // dereferences it.
            round_text[i]=findViewById(getResources().getIdentifier("round_"+(i+1)+"_txt", "id", getPackageName()));
        }

        for (int i = 0; i < me_rounds.length; i++) {
            me_rounds[i]=findViewById(getResources().getIdentifier("me_r"+(i+1), "id", getPackageName()));
        }

        for (int i = 0; i < left_rounds.length; i++) {
            left_rounds[i]=findViewById(getResources().getIdentifier("left_r"+(i+1), "id", getPackageName()));
        }

        for (int i = 0; i < top_rounds.length; i++) {
            top_rounds[i]=findViewById(getResources().getIdentifier("top_r"+(i+1), "id", getPackageName()));
        }

        for (int i = 0; i < right_rounds.length; i++) {
            right_rounds[i]=findViewById(getResources().getIdentifier("right_r"+(i+1), "id", getPackageName()));
        }
        Drawscreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only asks the runtime for a collection; when or whether it runs is up to the VM.
        System.gc();
    }



    /**
     * Applies pixel sizes and margins to every view, then fonts, then hands over to SetData. All
     * sizes are design units passed through myData.getWidth or getHeight, and text sizes are set
     * in COMPLEX_UNIT_PX so they are not scaled a second time by the system font scale.
     */
    private void Drawscreen() {

        // Design sizes: unit is for round cells and buttons, total_txt_size for totals and the
        // win/loss line, and bottom_text_size for the header row.
        int unit = 37;
        int total_txt_size = 41;
        int bottom_text_size = 30;

        int txt_width = 160;
        int txtMarginTop = 32;
        int total_marginTop = 7;
        int txtMarginLeft = 45;

        // The LayoutParams objects are edited in place during onCreate, before the first layout
        // pass, so the new values are used when the views are first measured.
        ConstraintLayout.LayoutParams middle_param = (ConstraintLayout.LayoutParams) middle_constraint.getLayoutParams();
        middle_param.topMargin= myData.getHeight(10);

        ConstraintLayout.LayoutParams round_param = (ConstraintLayout.LayoutParams) round_txt.getLayoutParams();
        round_param.width =myData.getWidth(txt_width);
        round_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(bottom_text_size));

        ConstraintLayout.LayoutParams me_param = (ConstraintLayout.LayoutParams) me_txt.getLayoutParams();
        me_param.width =myData.getWidth(txt_width);
        me_param.leftMargin = myData.getWidth(txtMarginLeft);
        me_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(bottom_text_size));

        ConstraintLayout.LayoutParams left_param = (ConstraintLayout.LayoutParams) left_txt.getLayoutParams();
        left_param.width =myData.getWidth(txt_width);
        left_param.leftMargin = myData.getWidth(txtMarginLeft);
        left_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(bottom_text_size));

        ConstraintLayout.LayoutParams top_param = (ConstraintLayout.LayoutParams) top_txt.getLayoutParams();
        top_param.width =myData.getWidth(txt_width);
        top_param.leftMargin = myData.getWidth(txtMarginLeft);
        top_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(bottom_text_size));

        ConstraintLayout.LayoutParams right_param = (ConstraintLayout.LayoutParams) right_txt.getLayoutParams();
        right_param.width =myData.getWidth(txt_width);
        right_param.leftMargin = myData.getWidth(txtMarginLeft);
        right_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(bottom_text_size));

        ConstraintLayout.LayoutParams total_param = (ConstraintLayout.LayoutParams) total_txt.getLayoutParams();
        total_param.width =myData.getWidth(txt_width);
        total_param.topMargin = myData.getHeight(total_marginTop);
        total_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(total_txt_size));

        ConstraintLayout.LayoutParams me_total_param = (ConstraintLayout.LayoutParams) me_total.getLayoutParams();
        me_total_param.width =myData.getWidth(txt_width);
        me_total_param.topMargin = myData.getHeight(total_marginTop);
        me_total.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(total_txt_size));

        ConstraintLayout.LayoutParams left_total_param = (ConstraintLayout.LayoutParams) left_total.getLayoutParams();
        left_total_param.width =myData.getWidth(txt_width);
        left_total_param.topMargin = myData.getHeight(total_marginTop);
        left_total.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(total_txt_size));

        ConstraintLayout.LayoutParams top_total_param = (ConstraintLayout.LayoutParams) top_total.getLayoutParams();
        top_total_param.width =myData.getWidth(txt_width);
        top_total_param.topMargin = myData.getHeight(total_marginTop);
        top_total.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(total_txt_size));

        ConstraintLayout.LayoutParams right_total_param = (ConstraintLayout.LayoutParams) right_total.getLayoutParams();
        right_total_param.width =myData.getWidth(txt_width);
        right_total_param.topMargin = myData.getHeight(total_marginTop);
        right_total.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(total_txt_size));

        ConstraintLayout.LayoutParams line_param = (ConstraintLayout.LayoutParams) line.getLayoutParams();
        // The divider spans six column widths, for example getWidth(160) times 6.
        line_param.width = myData.getWidth(txt_width)*6;
        line_param.height = myData.getHeight(3);
        line_param.topMargin = myData.getHeight(txtMarginTop);


        for (int i = 0; i < round_text.length; i++) {

            ConstraintLayout.LayoutParams round_p = (ConstraintLayout.LayoutParams) round_text[i].getLayoutParams();
            round_p.width =myData.getWidth(txt_width);
            round_p.topMargin = myData.getHeight(txtMarginTop);
            round_text[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(unit));
        }

        for (int i = 0; i < me_rounds.length; i++) {

            ConstraintLayout.LayoutParams m_p = (ConstraintLayout.LayoutParams) me_rounds[i].getLayoutParams();
            m_p.width =myData.getWidth(txt_width);
            m_p.topMargin = myData.getHeight(txtMarginTop);
            me_rounds[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(unit));
        }

        for (int i = 0; i < left_rounds.length; i++) {

            ConstraintLayout.LayoutParams l_p = (ConstraintLayout.LayoutParams) left_rounds[i].getLayoutParams();
            l_p.width =myData.getWidth(txt_width);
            l_p.topMargin = myData.getHeight(txtMarginTop);
            left_rounds[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(unit));

        }


        for (int i = 0; i < top_rounds.length; i++) {

            ConstraintLayout.LayoutParams t_p = (ConstraintLayout.LayoutParams) top_rounds[i].getLayoutParams();
            t_p.width =myData.getWidth(txt_width);
            t_p.topMargin = myData.getHeight(txtMarginTop);
            top_rounds[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(unit));
        }

        for (int i = 0; i < right_rounds.length; i++) {

            ConstraintLayout.LayoutParams r_p = (ConstraintLayout.LayoutParams) right_rounds[i].getLayoutParams();
            r_p.width =myData.getWidth(txt_width);
            r_p.topMargin = myData.getHeight(txtMarginTop);
            right_rounds[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(unit));
        }


        ConstraintLayout.LayoutParams continue_param = (ConstraintLayout.LayoutParams) Continue_btn.getLayoutParams();
        continue_param.width = myData.getWidth(220);
        continue_param.height = myData.getHeight(82);
        continue_param.rightMargin = myData.getWidth(7);
        // The bottom margin is scaled with getWidth, not getHeight, here and for the Exit button.
        continue_param.bottomMargin = myData.getWidth(7);


        ConstraintLayout.LayoutParams exit_param = (ConstraintLayout.LayoutParams) Exit_btn.getLayoutParams();
        exit_param.width = myData.getWidth(210);
        exit_param.height = myData.getHeight(80);
        exit_param.leftMargin = myData.getWidth(7);
        exit_param.bottomMargin = myData.getWidth(7);

        ConstraintLayout.LayoutParams won_loss_param = (ConstraintLayout.LayoutParams) won_loss_txt.getLayoutParams();
        won_loss_param.bottomMargin = myData.getWidth(10);

        Continue_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(unit));
        Exit_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(unit));

        // The taps are handled by this activity's onClick, which tells the buttons apart by
        // reference.
        Continue_btn.setOnClickListener(this);
        Exit_btn.setOnClickListener(this);

        won_loss_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(total_txt_size));


        round_txt.setTypeface(fonts.font);
        me_txt.setTypeface(fonts.font);
        left_txt.setTypeface(fonts.font);
        top_txt.setTypeface(fonts.font);
        right_txt.setTypeface(fonts.font);
        line.setTypeface(fonts.font);
        total_txt.setTypeface(fonts.font);


        for (int i = 0; i < round_text.length; i++) {
            round_text[i].setTypeface(fonts.font);
        }

        for (int i = 0; i < me_rounds.length; i++) {
            me_rounds[i].setTypeface(fonts.font);
        }

        for (int i = 0; i < left_rounds.length; i++) {
            left_rounds[i].setTypeface(fonts.font);
        }

        for (int i = 0; i < top_rounds.length; i++) {
            top_rounds[i].setTypeface(fonts.font);
        }

        for (int i = 0; i < right_rounds.length; i++) {
            right_rounds[i].setTypeface(fonts.font);
        }

        me_total.setTypeface(fonts.font);
        left_total.setTypeface(fonts.font);
        right_total.setTypeface(fonts.font);
        top_total.setTypeface(fonts.font);

        Continue_btn.setTypeface(fonts.font);
        Exit_btn.setTypeface(fonts.font);
        won_loss_txt.setTypeface(fonts.font);

        // SetData runs only after the fonts and sizes are in place, and it depends on the cell
        // arrays that defineIds filled.
        SetData();

    }

    private void SetData() {
        // Only rounds that exist in roundScores are written. Cells for rounds not yet played keep
        // their layout text, which getValue must still be able to parse.
        for (int i = 0; i < myData.roundScores.size(); i++) {
            // When the bid is above the tricks taken, the cell shows minus the bid. An exact match
            // shows the bid. Extra tricks are appended after a dot as score minus bid.
            if (myData.roundScores.get(i).getMyBid() > myData.roundScores.get(i).getMyscore()) {
                me_rounds[i].setText(""+ -myData.roundScores.get(i).getMyBid());
            }else if(myData.roundScores.get(i).getMyBid() ==  myData.roundScores.get(i).getMyscore()){
                me_rounds[i].setText(""+myData.roundScores.get(i).getMyBid());
            }else {
                me_rounds[i].setText(myData.roundScores.get(i).getMyBid()+"."+getPointValue(myData.roundScores.get(i),1));
            }

            if (myData.roundScores.get(i).getLeftuserBid() > myData.roundScores.get(i).getLeftuserScore()) {
                left_rounds[i].setText(""+ -myData.roundScores.get(i).getLeftuserBid());
            }else if(myData.roundScores.get(i).getLeftuserBid() ==  myData.roundScores.get(i).getLeftuserScore()){
                left_rounds[i].setText(""+myData.roundScores.get(i).getLeftuserBid());
            }else {
                left_rounds[i].setText(myData.roundScores.get(i).getLeftuserBid()+"."+getPointValue(myData.roundScores.get(i),2));
            }

            if (myData.roundScores.get(i).getTopUserBid() > myData.roundScores.get(i).getTopUserScore()) {
                top_rounds[i].setText(""+ -myData.roundScores.get(i).getTopUserBid());
            }else if(myData.roundScores.get(i).getTopUserBid() ==  myData.roundScores.get(i).getTopUserScore()){
                top_rounds[i].setText(""+myData.roundScores.get(i).getTopUserBid());
            }else {
                top_rounds[i].setText(myData.roundScores.get(i).getTopUserBid()+"."+getPointValue(myData.roundScores.get(i),3));
            }

            if (myData.roundScores.get(i).getRightuserBid() > myData.roundScores.get(i).getRightuserScore()) {
                right_rounds[i].setText(""+ -myData.roundScores.get(i).getRightuserBid());
            }else if(myData.roundScores.get(i).getRightuserBid() ==  myData.roundScores.get(i).getRightuserScore()){
                right_rounds[i].setText(""+myData.roundScores.get(i).getRightuserBid());
            }else {
                right_rounds[i].setText(myData.roundScores.get(i).getRightuserBid()+"."+getPointValue(myData.roundScores.get(i),4));
            }

        }

        // Always sums all five cells, played or not, so every cell's text must parse as a float or
        // be exactly "-".
        float meTotal = getValue(me_rounds[0].getText().toString())+getValue(me_rounds[1].getText().toString())+
                getValue(me_rounds[2].getText().toString())+getValue(me_rounds[3].getText().toString())+getValue(me_rounds[4].getText().toString());
        float leftTotal = getValue(left_rounds[0].getText().toString())+getValue(left_rounds[1].getText().toString())+
                getValue(left_rounds[2].getText().toString())+getValue(left_rounds[3].getText().toString())+getValue(left_rounds[4].getText().toString());

        float topTotal = getValue(top_rounds[0].getText().toString())+getValue(top_rounds[1].getText().toString())+
                getValue(top_rounds[2].getText().toString())+getValue(top_rounds[3].getText().toString())+getValue(top_rounds[4].getText().toString());
        float rightTotal = getValue(right_rounds[0].getText().toString())+getValue(right_rounds[1].getText().toString())+
                getValue(right_rounds[2].getText().toString())+getValue(right_rounds[3].getText().toString())+getValue(right_rounds[4].getText().toString());

        // Totals are parsed back with Float.parseFloat, so they must use a '.' decimal separator
        DecimalFormat  df = new DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.US));
        me_total.setText(""+ df.format(meTotal));
        left_total.setText(""+ df.format(leftTotal));
        top_total.setText(""+ df.format(topTotal));
        right_total.setText(""+ df.format(rightTotal));

        // The win/loss text is set in every case, but it is shown only at game end.
        if(isMeWinner()){
            won_loss_txt.setText("Congratulations! You Won this Game");
        }else {
            won_loss_txt.setText("Opps! You Loss this Game");
        }

        if(isGameOver )
            won_loss_txt.setVisibility(View.VISIBLE);
        else
            won_loss_txt.setVisibility(View.GONE);
    }

    /**
     * Reads the four totals back from their views, so it must run after SetData has written them.
     * It keeps the first strictly higher total in the order me, left, top, right. A tie with the
     * leader therefore keeps the earlier player, and a tie at the top counts as my win.
     */
    private boolean isMeWinner() {
        float me_tot = Float.parseFloat(me_total.getText().toString());
        float left_tot = Float.parseFloat(left_total.getText().toString());
        float top_tot = Float.parseFloat(top_total.getText().toString());
        float right_tot = Float.parseFloat(right_total.getText().toString());

        float high = me_tot;
        int pos = 1;

        // Example: with me 10, left 12, top 11 and right 9, left becomes high at 12, top and right
        // do not beat it, pos ends at 2, and the result is false.
        if (me_tot < left_tot) {
            high = left_tot;
            pos = 2;
        }
        if (high < top_tot) {
            high = top_tot;
            pos = 3;
        }
        if (high < right_tot) {
            pos = 4;
        }
        return pos==1;
    }

    /**
     * Turns a cell's text into a number for the totals. Exactly "-" counts as 0, and anything else
     * goes straight to Float.parseFloat.
     */
    private float getValue(String value) {
        if (value.equals("-")) {
            value = value.replace("-", "0");
        }
        Logging.Print("WINNER  : getValue : "+value);
        return Float.parseFloat(value);
    }

    /**
     * Returns tricks taken minus bid for the player picked by userIndex: 1 is me, 2 left, 3 top, 4
     * right. Any other index leaves both values at 0 and returns 0. SetData calls it only when the
     * score is above the bid, so the result there is positive.
     */
    private int getPointValue(RoundScore roundScore,int userIndex){

        int userScore=0;
        int userBid = 0;
        if(userIndex==1){
            userScore = roundScore.getMyscore();
            userBid = roundScore.getMyBid();
        }else if(userIndex==2){
            userScore = roundScore.getLeftuserScore();
            userBid = roundScore.getLeftuserBid();
        }else if(userIndex==3){
            userScore = roundScore.getTopUserScore();
            userBid = roundScore.getTopUserBid();
        }else if(userIndex==4){
            userScore = roundScore.getRightuserScore();
            userBid = roundScore.getRightuserBid();
        }
        return userScore-userBid;
    }


    @Override
    public void onClick(View v) {

        // Ignores taps that come within 1000 ms of the last accepted one. The exit dialog buttons
        // share this timestamp, so a dialog button tapped within a second of opening the dialog is
        // ignored.
        if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000)  return;
        mLastClickTime = SystemClock.elapsedRealtime();

        if (v == Exit_btn) {
            ExitConfirm();
        }else if(v == Continue_btn){
            // If the Playing handler is gone, nothing is sent but the screen still closes.
            if(Playing.handler!=null) {
                // Playing.handler is static, so the message reaches whatever handler is current.
                // HandlerData.CONTINUE is the code its receiver acts on.
                Playing.handler.sendEmptyMessage(HandlerData.CONTINUE);
            }
            finish();
            // Enter animation 0 and exit animation slide_in_left apply to the transition started
            // by finish().
            overridePendingTransition(0,R.anim.slide_in_left);
        }
    }


    /**
     * Builds a Yes/Cancel confirmation from the out_of_chips layout. It resizes that layout with
     * the same scaling helpers and hides its close button so Yes and Cancel are the only controls.
     */
    public void ExitConfirm() {

        final Dialog ExitDialog = new Dialog(this,R.style.DialogTheme);
        ExitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExitDialog.setContentView(R.layout.out_of_chips);
        // Not cancelable, so the back key and taps outside the dialog do not close it; only Yes or
        // Cancel does.
        ExitDialog.setCancelable(false);

        LinearLayout main_frame = ExitDialog.findViewById(R.id.main_frame);
        TextView title_txt = ExitDialog.findViewById(R.id.title_text);
        ImageView title_underline = ExitDialog.findViewById(R.id.title_underline);
        TextView msg_text = ExitDialog.findViewById(R.id.message_text);
        Button yes_btn = ExitDialog.findViewById(R.id.button);
        Button cancel_btn = ExitDialog.findViewById(R.id.button1);
        Button close_btn = ExitDialog.findViewById(R.id.close_btn);
        View btn_layout = ExitDialog.findViewById(R.id.btn_layout);

        ViewGroup.LayoutParams frame_param = main_frame.getLayoutParams();
        // Both the height and the width of the frame are scaled by getWidth, which keeps its
        // proportion fixed at 390 by 600 design units.
        frame_param.height=myData.getWidth(390);
        frame_param.width=myData.getWidth(600);

        FrameLayout.LayoutParams title_txt_params=(FrameLayout.LayoutParams)title_txt.getLayoutParams();
        title_txt_params.width=myData.getWidth(550);

        LinearLayout.LayoutParams title_lay_params=(LinearLayout.LayoutParams)title_underline.getLayoutParams();
        title_lay_params.height=myData.getWidth(5);
        title_lay_params.topMargin=myData.getWidth(5);

        LinearLayout.LayoutParams msg_text_params=(LinearLayout.LayoutParams)msg_text.getLayoutParams();
        msg_text_params.height=myData.getWidth(220);
        msg_text_params.topMargin=myData.getWidth(15);

        LinearLayout.LayoutParams yes_btn_params=(LinearLayout.LayoutParams)yes_btn.getLayoutParams();
        yes_btn_params.height=myData.getWidth(55);
        yes_btn_params.width=myData.getWidth(130);

        LinearLayout.LayoutParams no_btn_params=(LinearLayout.LayoutParams)cancel_btn.getLayoutParams();
        no_btn_params.height=myData.getWidth(55);
        no_btn_params.width=myData.getWidth(130);
        no_btn_params.leftMargin=myData.getWidth(50);

        LinearLayout.LayoutParams btn_layout_params=(LinearLayout.LayoutParams)btn_layout.getLayoutParams();
        btn_layout_params.topMargin=myData.getWidth(15);

        FrameLayout.LayoutParams close_btn_params=(FrameLayout.LayoutParams)close_btn.getLayoutParams();
        close_btn_params.height=myData.getWidth(48);
        // The close button is kept square at its scaled height, even though it is hidden below.
        close_btn_params.width=close_btn_params.height;
        close_btn_params.topMargin=myData.getWidth(10);
        close_btn_params.rightMargin=myData.getWidth(10);

        msg_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(32));

        cancel_btn.setVisibility(View.VISIBLE);
        close_btn.setVisibility(View.GONE);
        cancel_btn.setBackgroundResource(R.drawable.simple_button);
        yes_btn.setBackgroundResource(R.drawable.simple_button);

        cancel_btn.setText("Cancel");
        yes_btn.setText("Yes");
        title_txt.setText("Confirmation !");


        yes_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(28));
        cancel_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(28));

        msg_text.setText("Are you sure?\n want to exit from playing.");

        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000)  return;
                mLastClickTime = SystemClock.elapsedRealtime();

                // Skips everything if the activity is already finishing, so a late tap cannot post
                // Exit twice. The dialog is dismissed before finish() so its window does not
                // outlive the activity.
                if (!isFinishing()) {
                    musicManager.ButtonClick();
                    ExitDialog.dismiss();
                    if(Playing.handler!=null) {
                        // Same route as Continue but with HandlerData.Exit, telling the playing
                        // screen to leave the game.
                        Playing.handler.sendEmptyMessage(HandlerData.Exit);
                    }
                    finish();
                    overridePendingTransition(0,R.anim.slide_in_left);
                }
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000)  return;
                mLastClickTime = SystemClock.elapsedRealtime();

                // Cancel only closes the dialog and leaves the score screen open.
                if (!isFinishing()){
                    musicManager.ButtonClick();
                    if (ExitDialog != null && ExitDialog.isShowing())
                        ExitDialog.dismiss();
                }
            }
        });

        ExitDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    /**
     * Receives Unity banner events for LoadUnityBanner. Only load and unload change state: load
     * stores the view and adds it to the adViewFacebook container, and unload clears the stored
     * view so a later LoadUnityBanner call can request a new one.
     */
    private class UnityBannerListener implements IUnityBannerListener {
        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            UnitybannerView= view;
            // Reuses the Facebook container, which onError has already emptied.
            adViewFacebook.addView(UnitybannerView);
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
            UnitybannerView= null;
        }
        @Override
        public void onUnityBannerShow(String placementId) {
        }
        @Override
        public void onUnityBannerClick(String placementId) {

        }
        @Override
        public void onUnityBannerHide(String placementId) {
        }
        @Override
        public void onUnityBannerError(String message) {
        }
    }
}
