/*
 * Runs one four-seat trick-taking table on the device, with the local player at the bottom and
 * three computer seats at left, top and right. A game first charges a boot value in chips. Each
 * round then goes through these steps: GiveCards deals 13 cards to each hand, CardDistribute
 * animates the deal, SendPlayerTurn collects one bid per seat and then hands out turns, and
 * TransferCard applies each played card until four are down and getWinnerUser picks the seat that
 * leads next. Every move is wrapped as a JSON string and passed at once to the local method that
 * applies it, while hands, bids, scores and the led suit live in the shared AiData object and the
 * activity's flags. Sequencing comes from posted Handler delays and animation end callbacks, and
 * when all hands are empty the round is stored in MyData.roundScores, WinnerScreen opens, and the
 * static handler's CONTINUE and Exit messages start the next round or close the table.
 */
package com.ralvotec.callbreak;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.easyandroidanimations.library.PuffInAnimation;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ralvotec.callbreak.cardAi.AiData;
import com.ralvotec.callbreak.utils.Fonts;
import com.ralvotec.callbreak.utils.MusicManager;
import com.ralvotec.callbreak.utils.MyData;
import com.ralvotec.callbreak.utils.PreferenceManager;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for back_btn; taps on the hand's cards go through the
 * separate CardClick listener instead.
 */
public class Playing extends Activity implements  View.OnClickListener {

    Button back_btn;
    ImageView left_user, right_user, top_user;
    /**
     * The 13 bottom card slots; slot i always shows aiData.MyArray.get(i), so any change to
     * MyArray must be followed by DrawCards to keep slots and list in step.
     */
    ImageView[] my_card = new ImageView[13];

    /**
     * Fixed throw slots where each seat's played card rests until the trick is collected; their
     * laid-out positions are read once by ThrowCard and reused by CollectRoundEndAnimation.
     */
    ImageView left_throwed_card, top_throwed_card, right_throwed_card, bottom_throwed_card;
    TextView my_score, your_score, bet_value, left_user_score, right_user_score, top_user_score;
    private TextView WinnerText;
    /**
     * Views that carry a computer seat's card from its seat to its throw slot; when the flight
     * ends the matching throw slot view is shown and the flying view is hidden.
     */
    ImageView left_card_anim, top_card_anim, right_card_anim;
    ImageView left_user_progress_ring, top_user_progress_ring, right_user_progress_ring;
    private Animation User_Ring_Anim;
    private LinearLayout leftUserCardLinear, rightUserCardLinear, topUserCardLinear;
    private FrameLayout card_frame;
    private ImageView middle_card, middle_card_anim;
    TextView bid_left, bid_top, bid_right;
    /**
     * blackTint (alpha 150) dims cards that may not be played; defaultTint is fully transparent,
     * so applying it removes the dim.
     */
    private int blackTint, defaultTint;
    Fonts fonts;
    /**
     * Static so other screens can post to this one. Each onCreate replaces it and onDestroy
     * clears it, so senders must check for null.
     */
    public static Handler handler;
    AiData aiData;
    /**
     * Shared singleton holding screen size helpers, player images and the list of stored round
     * scores that outlives this activity.
     */
    MyData myData = MyData.getInstance();
    MusicManager musicManager;
    /**
     * Every card is "<suit letter>-<number>" with numbers 2 to 14; the part before '-' is what
     * uttarColor and hukamColor are matched against. Position j here selects position j in
     * CardDefaultSource, HukumCard and CardSelected, so all four arrays must keep the same order
     * and length 52.
     */
    String[] CardS = {"S-14", "S-2", "S-3", "S-4", "S-5", "S-6", "S-7", "S-8", "S-9", "S-10", "S-11", "S-12", "S-13",
            "F-14", "F-2", "F-3", "F-4", "F-5", "F-6", "F-7", "F-8", "F-9", "F-10", "F-11", "F-12", "F-13",
            "K-14", "K-2", "K-3", "K-4", "K-5", "K-6", "K-7", "K-8", "K-9", "K-10", "K-11", "K-12", "K-13",
            "L-14", "L-2", "L-3", "L-4", "L-5", "L-6", "L-7", "L-8", "L-9", "L-10", "L-11", "L-12", "L-13"
    };
    /**
     * Face-down card rows for the three computer seats, built in DrawScreen and hidden until
     * showCardOfUser fills them.
     */
    ImageView[] leftCards = new ImageView[13];
    ImageView[] rightCards = new ImageView[13];
    ImageView[] topCards = new ImageView[13];
    /**
     * Y position of the bottom hand; 700 only until DrawScreen sets it to screen height minus card
     * height. It is the target of the bottom deal animation and the start point of the player's
     * throw.
     */
    private float CardPosY = 700;
    private int cardWidth = 0;
    private int cardHeight = 0;
    private int cardWidthThrowed = 0;
    private int cardHeightThrowed = 0;
    /**
     * Face images indexed like CardS, used for every card that does not contain the hukam color.
     */
    private int[] CardDefaultSource = {
            R.drawable.card_c_1, R.drawable.card_c_2, R.drawable.card_c_3, R.drawable.card_c_4, R.drawable.card_c_5,
            R.drawable.card_c_6, R.drawable.card_c_7, R.drawable.card_c_8, R.drawable.card_c_9, R.drawable.card_c_10,
            R.drawable.card_c_11, R.drawable.card_c_12, R.drawable.card_c_13,

            R.drawable.card_f_1, R.drawable.card_f_2, R.drawable.card_f_3, R.drawable.card_f_4, R.drawable.card_f_5,
            R.drawable.card_f_6, R.drawable.card_f_7, R.drawable.card_f_8, R.drawable.card_f_9, R.drawable.card_f_10,
            R.drawable.card_f_11, R.drawable.card_f_12, R.drawable.card_f_13,

            R.drawable.card_k_1, R.drawable.card_k_2, R.drawable.card_k_3, R.drawable.card_k_4, R.drawable.card_k_5,
            R.drawable.card_k_6, R.drawable.card_k_7, R.drawable.card_k_8, R.drawable.card_k_9, R.drawable.card_k_10,
            R.drawable.card_k_11, R.drawable.card_k_12, R.drawable.card_k_13,

            R.drawable.card_l_1, R.drawable.card_l_2, R.drawable.card_l_3, R.drawable.card_l_4, R.drawable.card_l_5,
            R.drawable.card_l_6, R.drawable.card_l_7, R.drawable.card_l_8, R.drawable.card_l_9, R.drawable.card_l_10,
            R.drawable.card_l_11, R.drawable.card_l_12, R.drawable.card_l_13
    };

    /**
     * Same as CardDefaultSource except for the K block, which holds the hukam images; chosen
     * whenever a card string contains aiData.hukamColor, which ResetData sets to "K".
     */
    private int[] HukumCard = {
            R.drawable.card_c_1, R.drawable.card_c_2, R.drawable.card_c_3, R.drawable.card_c_4, R.drawable.card_c_5,
            R.drawable.card_c_6, R.drawable.card_c_7, R.drawable.card_c_8, R.drawable.card_c_9, R.drawable.card_c_10,
            R.drawable.card_c_11, R.drawable.card_c_12, R.drawable.card_c_13,

            R.drawable.card_f_1, R.drawable.card_f_2, R.drawable.card_f_3, R.drawable.card_f_4, R.drawable.card_f_5,
            R.drawable.card_f_6, R.drawable.card_f_7, R.drawable.card_f_8, R.drawable.card_f_9, R.drawable.card_f_10,
            R.drawable.card_f_11, R.drawable.card_f_12, R.drawable.card_f_13,

            // hukum card
            R.drawable.hukum_card_k_1, R.drawable.hukum_card_k_2, R.drawable.hukum_card_k_3, R.drawable.hukum_card_k_4, R.drawable.hukum_card_k_5,
            R.drawable.hukum_card_k_6, R.drawable.hukum_card_k_7, R.drawable.hukum_card_k_8, R.drawable.hukum_card_k_9, R.drawable.hukum_card_k_10,
            R.drawable.hukum_card_k_11, R.drawable.hukum_card_k_12, R.drawable.hukum_card_k_13,

            R.drawable.card_l_1, R.drawable.card_l_2, R.drawable.card_l_3, R.drawable.card_l_4, R.drawable.card_l_5,
            R.drawable.card_l_6, R.drawable.card_l_7, R.drawable.card_l_8, R.drawable.card_l_9, R.drawable.card_l_10,
            R.drawable.card_l_11, R.drawable.card_l_12, R.drawable.card_l_13
    };

    /**
     * Raised-card images indexed like CardS, shown by SelectCards for the card tapped once.
     */
    private int[] CardSelected = {
            R.drawable.select_card_c_1, R.drawable.select_card_c_2, R.drawable.select_card_c_3, R.drawable.select_card_c_4,
            R.drawable.select_card_c_5,
            R.drawable.select_card_c_6, R.drawable.select_card_c_7, R.drawable.select_card_c_8, R.drawable.select_card_c_9,
            R.drawable.select_card_c_10,
            R.drawable.select_card_c_11, R.drawable.select_card_c_12, R.drawable.select_card_c_13,

            R.drawable.select_card_f_1, R.drawable.select_card_f_2, R.drawable.select_card_f_3, R.drawable.select_card_f_4,
            R.drawable.select_card_f_5,
            R.drawable.select_card_f_6, R.drawable.select_card_f_7, R.drawable.select_card_f_8, R.drawable.select_card_f_9,
            R.drawable.select_card_f_10,
            R.drawable.select_card_f_11, R.drawable.select_card_f_12, R.drawable.select_card_f_13,

            R.drawable.select_card_k_1, R.drawable.select_card_k_2, R.drawable.select_card_k_3, R.drawable.select_card_k_4,
            R.drawable.select_card_k_5,
            R.drawable.select_card_k_6, R.drawable.select_card_k_7, R.drawable.select_card_k_8, R.drawable.select_card_k_9,
            R.drawable.select_card_k_10,
            R.drawable.select_card_k_11, R.drawable.select_card_k_12, R.drawable.select_card_k_13,

            R.drawable.select_card_l_1, R.drawable.select_card_l_2, R.drawable.select_card_l_3, R.drawable.select_card_l_4,
            R.drawable.select_card_l_5,
            R.drawable.select_card_l_6, R.drawable.select_card_l_7, R.drawable.select_card_l_8, R.drawable.select_card_l_9,
            R.drawable.select_card_l_10,
            R.drawable.select_card_l_11, R.drawable.select_card_l_12, R.drawable.select_card_l_13
    };

    /**
     * Left margin of each hand slot; DrawCards recomputes it from the current hand size, and
     * ThrowCard uses it as the start x of the thrown card.
     */
    private int[] XPos = new int[13];
    /**
     * Time of the last card throw or exit-dialog tap, compared against elapsedRealtime to drop
     * taps that follow too closely.
     */
    private long mLastClickTime = 0;

    /**
     * Slot of the card raised by the first tap, -1 when none; a second tap on the same slot throws
     * it, and CollectRoundEndAnimation resets it after each trick.
     */
    private int selectedCard = -1;
    /**
     * Set once the player's card is thrown so repeated taps or a repeated transfer cannot throw
     * twice in one turn; SetAllCardGone and WinnerOfRound clear it.
     */
    private boolean IsCardThrow = false;
    /**
     * Length in ms of every throw and trick-collect animation; CollectRoundEndAnimation also uses
     * it as the delay before clearing the table.
     */
    private long cardAnimDuration = 500;
    private boolean myTurn = false;
    /**
     * Throw slot positions relative to their parent, captured on the first throw; they stay at
     * their start values until then.
     */
    private int right_throwed_cardX = 0, right_throwed_cardY = 0, left_throwed_cardX = 0, left_throwed_cardY = 0,
            top_throwed_cardX = 0, top_throwed_cardY = 0,
            bottom_throwed_cardX = 0, bottom_throwed_cardY = 0;

    /**
     * Chips charged per game: taken from the launching intent when coming from a table, else
     * picked by BetValueDecide from the chip balance.
     */
    private int bootValue = 0;
    /**
     * Per-seat bid holder that ResetBidPoint fills with -1.
     */
    private int[] bidPoint = new int[4];
    /**
     * Round counter 1 to 5; WinningScreen advances it and ResetData wraps it back to 1 once it
     * passes 5.
     */
    private int roundNo = 1;
    /**
     * Guards CutBootValue so the boot is charged once per five-round game; ResetData clears it
     * only when the counter wraps.
     */
    private boolean isBootValueCollected = false;
    private int MycardDistributeCounter = 0;
    private boolean[] KAPAT = new boolean[4];
    private int myHath = 0;
    private int BottomBid;
    private int LeftBid;
    private int TopBid;
    private int RightBid;
    private Timer NewRoundTimer;
    /**
     * One flag per seat marking that the seat's bid is in; SendPlayerTurn stays in the bidding
     * phase until all four are true.
     */
    private boolean isRightuserbid = false;
    private boolean isLeftuserbid = false;
    private boolean isBottomuserbid = false;
    private boolean isTopuserbid = false;
    private boolean stop = false;
    /**
     * False between onPause and onResume; while false, throws skip their animations and jump
     * straight to the end state, and the player is notified of the turn.
     */
    private boolean isActivityOpen = true;
    private long CardDistriDuration = 120;
    /**
     * True until the first throw has captured the four throw slot positions.
     */
    private boolean isFirstTime = true;
    /**
     * Blocks a second deal animation in the same round; set when the deal finishes and cleared by
     * WinningScreen.
     */
    private boolean isDoneCardDistribution = false;
    /**
     * Cleared when the screen is finishing, so delayed steps such as CutBootValue,
     * AfterCardDistribute and the WinnerScreen launch stop instead of touching a closing activity.
     */
    private boolean isActivityRun = true;
    /**
     * Passed to WinnerScreen as the "ROUND" extra; true only after the fifth round has been
     * settled.
     */
    private boolean isGameOver = false;
    AdView BannerFacebook;
    LinearLayout adViewFacebook;
    private View UnitybannerView;
    private int adHeight = 0;


    /**
     * True when the launching intent carried "bootValue"; it fixes the boot and routes exits and
     * out-of-chips to Level instead of Dashboard.
     */
    private boolean isFromTable = false;

    /**
     * Maps a tapped view to its slot and forwards it to CheckCard, but only on the player's turn
     * and only for cards that satisfy the follow-suit rule.
     */
    private View.OnClickListener CardClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Drops taps within 400 ms of the last throw, so the tap that threw a card cannot
            // immediately select the next card in the redrawn hand.
            if (SystemClock.elapsedRealtime() - mLastClickTime <= 400) return;
            // Slots are matched by view identity; slot i corresponds to aiData.MyArray.get(i).
            for (int i = 0; i < my_card.length; i++) {
                if (view == my_card[i]) {
                    Logging.Print("CARD CLICK " + i);
                    // myTurn is set by PlayerTurn and cleared as soon as a card is thrown, so taps
                    // outside the player's turn do nothing.
                    if (myTurn) {
                        // while holding the led suit only a card of that suit can be played
                        if (!aiData.uttarColor.equals("N") && aiData.HasUttarColor()) {
                            if (aiData.HasUttarColor() && aiData.MyArray.get(i).contains(aiData.uttarColor))
                                CheckCard(i);
                        } else
                            CheckCard(i);
                    }
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order: the intent decides the boot source, the banner area is prepared, DefineIds
        // builds the table and deals a hidden hand, and InitHandler publishes the static handler
        // for other screens.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A table launch fixes the boot value; BetValueDecide then keeps it and only checks the
        // chip balance.
        if (getIntent().hasExtra("bootValue")) {
            isFromTable = true;
            bootValue = getIntent().getExtras().getInt("bootValue");
        }
        adViewFacebook = findViewById(R.id.adViewFacebook);
        // Only when no purchase is recorded is a banner requested; otherwise the banner area is
        // removed and the back button takes its margins.
        if (!PreferenceManager.GetisPurchased()) {

            SetupFBBanner();

        } else {
            // because if no ad we have to show backbutton here
            back_btn = findViewById(R.id.back_btn);
            adViewFacebook.setVisibility(View.GONE);
            // DrawScreen later sets these same margins again, so both branches end with the same
            // back-button placement.
            ConstraintLayout.LayoutParams TopParams = (ConstraintLayout.LayoutParams) back_btn.getLayoutParams();
            TopParams.topMargin = myData.getHeight(5);
            TopParams.leftMargin = myData.getWidth(5);
        }
        // DefineIds creates AiData, finds all views and runs DrawScreen and SetAllUserImage, which
        // posts the boot charge; it must come before anything that reads aiData or the views.
        DefineIds();
        InitHandler();
        // ResetData inside DrawScreen hid the throw slots; showing them here makes them take part
        // in the first layout pass, whose positions ThrowCard later reads.
        bottom_throwed_card.setVisibility(View.VISIBLE);

        left_throwed_card.setVisibility(View.VISIBLE);
        right_throwed_card.setVisibility(View.VISIBLE);
        top_throwed_card.setVisibility(View.VISIBLE);

    }

    /**
     * Sizes the banner container, adds a Facebook banner and requests an ad; on any load error the
     * container is emptied and the Unity banner is tried instead.
     */
    private void SetupFBBanner() {
        ConstraintLayout.LayoutParams BannerParams = (ConstraintLayout.LayoutParams) adViewFacebook.getLayoutParams();
        BannerParams.width = myData.getWidth(450);

        BannerFacebook = new AdView(this, getResources().getString(R.string.fbBanner_playing), AdSize.BANNER_HEIGHT_50);

        adViewFacebook.addView(BannerFacebook);

        AdListener listener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                try {
                    // The failed banner view is removed first so the Unity banner view can take
                    // the container alone.
                    adViewFacebook.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LoadUnityBanner();
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        };

// Request an ad
        AdView.AdViewLoadConfig loadAdConfig = BannerFacebook.buildLoadAdConfig().withAdListener(listener).build();
        BannerFacebook.loadAd(loadAdConfig);
    }


    /**
     * Requests a Unity banner only while none is held; UnityBannerListener stores the loaded view
     * and clears it on unload, so a later error can request again.
     */
    private void LoadUnityBanner() {
        if (UnitybannerView == null) {
            UnityBanners.setBannerListener(new UnityBannerListener());
            UnityBanners.loadBanner(this, getResources().getString(R.string.unity_banner));
        }
    }


    /**
     * Publishes the static handler that other screens use to drive this table; it handles only
     * Exit and CONTINUE and ignores every other message.
     */
    private void InitHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message 1111 clears the stored round scores and closes this screen. Started from
                // a table, it notifies Dashboard only when Level.handler is null, else it marks
                // the return for Level; otherwise it always notifies Dashboard.
                if (msg.what == HandlerData.Exit) {
                    myData.roundScores.clear();
                    finish();
                    // Zero enter animation with a slide-out, matching every other exit path in
                    // this screen.
                    overridePendingTransition(0, R.anim.slide_in_left);
                    isActivityRun = false;

                    if (isFromTable) {
                        if (Level.handler == null) {
                            if (Dashboard.handler != null)
                                Dashboard.handler.sendEmptyMessage(HandlerData.MORE_APPS);
                        } else myData.isFromPlaying = true;
                    } else if (Dashboard.handler != null)
                        Dashboard.handler.sendEmptyMessage(HandlerData.MORE_APPS);
                } else if (msg.what == HandlerData.CONTINUE) {
                    // CONTINUE deals fresh hands at once but keeps them hidden (DrawCards(false));
                    // after 500 ms the first round of a new game charges the boot, which leads
                    // into the deal, while later rounds go straight to the deal.
                    GiveCards();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WinnerText.setVisibility(View.GONE);
                            // roundNo is back at 1 only after ResetData wrapped it past round 5,
                            // so the previous game's stored scores are dropped before the new boot
                            // is charged.
                            if (roundNo == 1) {
                                myData.roundScores.clear();
                                CutBootValue();
                            } else
                                CardDistribute();

                        }
                    }, 500);

                }
                // Returning false lets the handler's own handleMessage run as well; the Handler
                // here overrides nothing, so no other step follows.
                return false;
            }
        });
    }

    /**
     * Creates the per-table AiData, fonts and sound manager, finds every view, then hands off to
     * DrawScreen for sizing and the hidden first deal, and to SetAllUserImage for avatars and the
     * delayed boot charge.
     */
    private void DefineIds() {
        aiData = new AiData(this);
        blackTint = Color.argb(150, 77, 77, 77);
        defaultTint = Color.argb(0, 0, 0, 0);
        fonts = new Fonts(getAssets());
        musicManager = new MusicManager(this);

        // One width-scaled text size shared by all score labels; the two info labels use it minus
        // a smaller scaled amount.
        int textSize = myData.getWidth(28);
        for (int i = 0; i < my_card.length; i++) {
            // Views are looked up by name, so the layout must define my_card_1 through my_card_13;
            // each gets CardClick.
            my_card[i] = findViewById(getResources().getIdentifier("my_card_" + (i + 1), "id", getPackageName()));
            my_card[i].setOnClickListener(CardClick);
        }

        card_frame = findViewById(R.id.playing_frame);
        back_btn = findViewById(R.id.back_btn);
        WinnerText = findViewById(R.id.WinnerText);

        middle_card = findViewById(R.id.middle_card);
        middle_card_anim = findViewById(R.id.middle_card_anim);
        left_user = findViewById(R.id.left_user);
        right_user = findViewById(R.id.right_user);
        top_user = findViewById(R.id.top_user);
        bid_left = findViewById(R.id.bid_left);
        bid_top = findViewById(R.id.bid_top);
        bid_right = findViewById(R.id.bid_right);
        left_user_score = findViewById(R.id.left_user_score);
        right_user_score = findViewById(R.id.right_user_score);
        top_user_score = findViewById(R.id.top_user_score);
        my_score = findViewById(R.id.my_score);
        your_score = findViewById(R.id.your_score);
        bet_value = findViewById(R.id.bet_value);

        left_throwed_card = findViewById(R.id.left_throwed_card);
        top_throwed_card = findViewById(R.id.top_throwed_card);
        right_throwed_card = findViewById(R.id.right_throwed_card);
        bottom_throwed_card = findViewById(R.id.bottom_throwed_card);

        topUserCardLinear = findViewById(R.id.top_user_card_linear);
        leftUserCardLinear = findViewById(R.id.left_user_card_linear);
        rightUserCardLinear = findViewById(R.id.right_user_card_linear);
        left_card_anim = findViewById(R.id.left_card_anim);
        top_card_anim = findViewById(R.id.top_card_anim);
        right_card_anim = findViewById(R.id.right_card_anim);

        // One Animation instance is shared by the three seat rings; ShowUserRing clears all three
        // before starting it on a single ring.
        User_Ring_Anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.profile_progress_ring_scale);
        left_user_progress_ring = findViewById(R.id.left_user_progress_ring);
        top_user_progress_ring = findViewById(R.id.top_user_progress_ring);
        right_user_progress_ring = findViewById(R.id.right_user_progress_ring);

        left_user_score.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        right_user_score.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        my_score.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        top_user_score.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        your_score.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - myData.getWidth(7));
        bet_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - myData.getWidth(5));
        bid_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(25));
        bid_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(25));
        bid_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(25));


        // DrawScreen needs the views, fonts and aiData created above; SetAllUserImage needs aiData
        // for the image indexes.
        DrawScreen();
        SetAllUserImage();
    }

    /**
     * Shuffles the indexes of MyData.Images and gives positions 0, 1 and 2 to left, top and right,
     * so the three seats never share an image; MyData.Images must hold at least three entries.
     */
    private void SetAllUserImage() {
        ArrayList<Integer> ImageIdList = new ArrayList<>();
        for (int i = 0; i < myData.Images.length; i++) {
            ImageIdList.add(i);
        }
        Collections.shuffle(ImageIdList);
        aiData.leftImage = ImageIdList.get(0);
        aiData.rightImage = ImageIdList.get(2);
        aiData.topImage = ImageIdList.get(1);
        left_user.setImageResource(myData.Images[ImageIdList.get(0)]);
        top_user.setImageResource(myData.Images[ImageIdList.get(1)]);
        right_user.setImageResource(myData.Images[ImageIdList.get(2)]);

        // The 1500 ms wait lets the table appear before the boot is charged and the deal begins.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CutBootValue();
            }
        }, 1500);
    }

    /**
     * Charges the boot with a rising, fading "-boot" label, then starts the deal after 1000 ms.
     */
    private void CutBootValue() {
        // BetValueDecide may finish the activity when chips are short; it then clears
        // isActivityRun, so the guard below skips the charge.
        BetValueDecide();
        WinnerText.setText("-" + bootValue);
        // The label is centered on the main frame for the boot animation; elsewhere the same view
        // is reused for "You Are Won".
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) WinnerText.getLayoutParams();
        layoutParams.bottomToBottom = R.id.main_frame;
        layoutParams.endToEnd = R.id.main_frame;
        layoutParams.topToTop = R.id.main_frame;
        layoutParams.startToStart = R.id.main_frame;
        WinnerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getSize(95));

        AnimationSet animationSet = new AnimationSet(true);
        // Moves the label up by a scaled 300 while fading it from 1 to 0 over 1200 ms; fillAfter
        // false returns it to place, and the 1000 ms timer hides it.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -myData.getHeight(300));
        translateAnimation.setDuration(1200);
        translateAnimation.setFillAfter(false);
        animationSet.addAnimation(translateAnimation);


        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1200);
        alphaAnimation.setFillAfter(false);
        animationSet.addAnimation(alphaAnimation);

        // Charges at most once per game, and only while the screen is still running.
        if (!isBootValueCollected && isActivityRun) {
            isBootValueCollected = true;
            WinnerText.setVisibility(View.VISIBLE);
            WinnerText.startAnimation(animationSet);
            isGameOver =false;
            PreferenceManager.SetChips(PreferenceManager.GetChips() - bootValue);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WinnerText.setVisibility(View.GONE);
                    CardDistribute();

                }
            }, 1000);
        }
    }


    /**
     * Animates the deal by sending middle_card_anim repeatedly toward each seat in turn, starting
     * with the seat at aiData.StartIndex and going bottom, left, top, right; after the fourth seat
     * AfterCardDistribute reveals the hand.
     */
    private void CardDistribute() {
        // A deal already finished this round is not replayed; WinningScreen clears the flag for
        // the next round.
        if (isDoneCardDistribution) return;

        middle_card_anim.setVisibility(View.VISIBLE);
        middle_card.setVisibility(View.VISIBLE);

        //BOTTOM DISTRIBUTION
        TranslateAnimation BottomtransAnimation = new TranslateAnimation(0, 0, 0, CardPosY - getTopMargin(middle_card));
        BottomtransAnimation.setFillAfter(false);
        BottomtransAnimation.setDuration(CardDistriDuration);
        // repeatCount equals the hand size, so with 13 cards each seat's animation plays 14 times
        // at 120 ms, about 1.7 s per seat.
        BottomtransAnimation.setRepeatCount(aiData.MyArray.size());
        BottomtransAnimation.setRepeatMode(Animation.RESTART);


        //LEFT DISTRIBUTION
        AnimationSet animationSetLeftDist = new AnimationSet(true);
        // Half the screen width to the left, while the rotation turns the card 90 degrees after a
        // 100 ms offset.
        TranslateAnimation transAnimationLeftDist = new TranslateAnimation(0, -myData.Width / 2, 0, 0);
        transAnimationLeftDist.setFillAfter(false);
        transAnimationLeftDist.setDuration(CardDistriDuration);
        transAnimationLeftDist.setRepeatCount(aiData.MyArray.size());
        transAnimationLeftDist.setRepeatMode(Animation.RESTART);
        //Rotate Animation
        RotateAnimation rotate = new RotateAnimation(0, 90f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setStartOffset(100);
        rotate.setFillAfter(false);
        rotate.setDuration(CardDistriDuration - 100);
        rotate.setRepeatCount(aiData.MyArray.size());
        rotate.setRepeatMode(Animation.RESTART);
        animationSetLeftDist.addAnimation(rotate);
        animationSetLeftDist.addAnimation(transAnimationLeftDist);


        //TOP DISTRIBUTION
        TranslateAnimation ToptransAnimation = new TranslateAnimation(0, 0, 0, -(myData.Height));
        ToptransAnimation.setFillAfter(false);
        ToptransAnimation.setDuration(CardDistriDuration);
        ToptransAnimation.setRepeatCount(aiData.MyArray.size());
        ToptransAnimation.setRepeatMode(Animation.RESTART);


        //RIGHT DISTRIBUTION
        AnimationSet RightSet = new AnimationSet(true);
        // The right seat's absolute left minus the middle card's absolute left, both summed up the
        // view tree by getLeftMargin.
        TranslateAnimation RighttransAnimation = new TranslateAnimation(0, getLeftMargin(right_user) - getLeftMargin(middle_card), 0, 0);
        RighttransAnimation.setFillAfter(false);
        RighttransAnimation.setDuration(CardDistriDuration);
        RighttransAnimation.setRepeatCount(aiData.MyArray.size());
        RighttransAnimation.setRepeatMode(Animation.RESTART);
        //Rotate Animation
        RotateAnimation rotateRight = new RotateAnimation(0, -90f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateRight.setFillAfter(false);
        rotateRight.setDuration(CardDistriDuration);
        rotateRight.setRepeatCount(aiData.MyArray.size());
        rotateRight.setRepeatMode(Animation.RESTART);
        RightSet.addAnimation(rotateRight);
        RightSet.addAnimation(RighttransAnimation);


        if (middle_card_anim.getAnimation() != null) middle_card_anim.clearAnimation();
        // Counts the four seat animations; each end callback decrements it and either starts the
        // next seat clockwise or finishes the deal.
        AnimationCount = 4;
        // Only the leading seat's animation is started here; the end listeners chain the other
        // three.
        if (aiData.StartIndex == aiData.MySeatIndex) {
            Logging.Print("ANIMATION BOTTOM START");
            middle_card_anim.startAnimation(BottomtransAnimation);
        } else if (aiData.StartIndex == aiData.LeftSeatIndex) {
            Logging.Print("ANIMATION Left START");
            middle_card_anim.startAnimation(animationSetLeftDist);
        } else if (aiData.StartIndex == aiData.TopSeatIndex) {
            Logging.Print("ANIMATION TOP START");
            middle_card_anim.startAnimation(ToptransAnimation);
        } else if (aiData.StartIndex == aiData.RightSeatIndex) {
            Logging.Print("ANIMATION RIGHT START");
            middle_card_anim.startAnimation(RightSet);
        }

        BottomtransAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logging.Print("ANIMATION BOTTOM END");
                // Trace with StartIndex at top: top ends (3 left) and starts right, right ends (2)
                // and starts bottom, bottom ends (1) and starts left, left ends (0) and calls
                // AfterCardDistribute.
                if (--AnimationCount > 0)
                    middle_card_anim.startAnimation(animationSetLeftDist);
                else
                    AfterCardDistribute();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        transAnimationLeftDist.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Logging.Print("ANIMATION LEFT STOP");
                if (--AnimationCount > 0)
                    middle_card_anim.startAnimation(ToptransAnimation);
                else
                    AfterCardDistribute();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        ToptransAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Logging.Print("ANIMATION TOP STOP");
                if (--AnimationCount > 0)
                    middle_card_anim.startAnimation(RightSet);
                else
                    AfterCardDistribute();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        RighttransAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Logging.Print("ANIMATION RIGHT STOP");
                if (--AnimationCount > 0)
                    middle_card_anim.startAnimation(BottomtransAnimation);
                else
                    AfterCardDistribute();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    /**
     * Ends the deal: hides the deck views, shows the sorted hand and starts bidding at the leading
     * seat.
     */
    private void AfterCardDistribute() {
        // Set before the running check, so a deal that ends while the screen is closing still
        // counts as done.
        isDoneCardDistribution = true;
        if (!isActivityRun) return;
        if (middle_card_anim.getAnimation() != null) middle_card_anim.clearAnimation();
        middle_card_anim.setVisibility(View.GONE);
        middle_card.setVisibility(View.GONE);

        DrawCards(true);
        SendPlayerTurn(aiData.StartIndex);
    }

    /**
     * Sizes every table view from MyData's scaled sizes, builds the computer seats' card rows,
     * then resets state and deals a hidden hand.
     */
    private void DrawScreen() {
        int width = myData.getWidth(100);
        int height = myData.getHeight(50);

        cardWidth = myData.getWidth(140);
        cardHeight = myData.getHeight(200);
        cardWidthThrowed = myData.getWidth(126);
        cardHeightThrowed = myData.getHeight(175);
        // The hand sits on the bottom edge, so its y is screen height minus one card height.
        CardPosY = myData.Height - cardHeight;


        for (int i = 0; i < my_card.length; i++) {
            FrameLayout.LayoutParams CardLayout = (FrameLayout.LayoutParams) my_card[i].getLayoutParams();
            CardLayout.height = cardHeight;
            CardLayout.width = cardWidth;
        }


        ConstraintLayout.LayoutParams FrameParams = (ConstraintLayout.LayoutParams) card_frame.getLayoutParams();
        // The hand frame is 10 scaled units shorter than a card, so the cards overflow its bottom
        // edge slightly.
        FrameParams.height = cardHeight - myData.getHeight(10);

        ConstraintLayout.LayoutParams animCardParams = (ConstraintLayout.LayoutParams) middle_card.getLayoutParams();
        animCardParams.height = cardHeight;
        animCardParams.width = cardWidth;
        // The middle card and its flying copy share one LayoutParams object, so both always have
        // the same size and constraints.
        middle_card_anim.setLayoutParams(animCardParams);

        ConstraintLayout.LayoutParams BackbtnParams = (ConstraintLayout.LayoutParams) back_btn.getLayoutParams();
        BackbtnParams.topMargin = myData.getHeight(5);
        BackbtnParams.leftMargin = myData.getWidth(5);
        back_btn.setOnClickListener(this);

        ConstraintLayout.LayoutParams topUserParams = (ConstraintLayout.LayoutParams) top_user.getLayoutParams();
        topUserParams.width = width;
        topUserParams.height = width;
        topUserParams.leftMargin = myData.getWidth(12);

        ConstraintLayout.LayoutParams leftRingParams = (ConstraintLayout.LayoutParams) left_user_progress_ring.getLayoutParams();
        leftRingParams.width = width;
        leftRingParams.height = width;

        ConstraintLayout.LayoutParams topUserScoreParams = (ConstraintLayout.LayoutParams) top_user_score.getLayoutParams();
        topUserScoreParams.height = height;
        topUserScoreParams.width = width;

        ConstraintLayout.LayoutParams topThrowedParams = (ConstraintLayout.LayoutParams) top_throwed_card.getLayoutParams();
        topThrowedParams.height = cardHeightThrowed;
        topThrowedParams.width = cardWidthThrowed;

        ConstraintLayout.LayoutParams leftThrowedParams = (ConstraintLayout.LayoutParams) left_throwed_card.getLayoutParams();
        leftThrowedParams.height = cardHeightThrowed;
        leftThrowedParams.width = cardWidthThrowed;
        // Also seeds left_throwed_cardX; the first ThrowCard replaces it with the laid-out
        // position.
        leftThrowedParams.leftMargin = left_throwed_cardX = myData.getWidth(350);
        leftThrowedParams.bottomMargin = myData.getHeight(75);

        ConstraintLayout.LayoutParams rightThrowedParams = (ConstraintLayout.LayoutParams) right_throwed_card.getLayoutParams();
        rightThrowedParams.height = cardHeightThrowed;
        rightThrowedParams.width = cardWidthThrowed;
        rightThrowedParams.rightMargin = myData.getWidth(350);
        rightThrowedParams.bottomMargin = myData.getHeight(75);

        ConstraintLayout.LayoutParams bottomThrowedParams = (ConstraintLayout.LayoutParams) bottom_throwed_card.getLayoutParams();
        bottomThrowedParams.height = cardHeightThrowed;
        bottomThrowedParams.width = cardWidthThrowed;
        bottomThrowedParams.bottomMargin = myData.getHeight(7);

        ConstraintLayout.LayoutParams myScoreParams = (ConstraintLayout.LayoutParams) my_score.getLayoutParams();
        myScoreParams.height = height;
        myScoreParams.width = width;

        ConstraintLayout.LayoutParams anim_left_throwedParams = (ConstraintLayout.LayoutParams) left_card_anim.getLayoutParams();
        anim_left_throwedParams.height = cardHeightThrowed;
        anim_left_throwedParams.width = cardWidthThrowed;

        ConstraintLayout.LayoutParams anim_top_throwedParams = (ConstraintLayout.LayoutParams) top_card_anim.getLayoutParams();
        anim_top_throwedParams.height = cardHeightThrowed;
        anim_top_throwedParams.width = cardWidthThrowed;

        ConstraintLayout.LayoutParams anim_right_throwedParams = (ConstraintLayout.LayoutParams) right_card_anim.getLayoutParams();
        anim_right_throwedParams.height = cardHeightThrowed;
        anim_right_throwedParams.width = cardWidthThrowed;

        ConstraintLayout.LayoutParams leftUserParams = (ConstraintLayout.LayoutParams) left_user.getLayoutParams();
        leftUserParams.width = width;
        leftUserParams.height = width;


        ConstraintLayout.LayoutParams leftUserS = (ConstraintLayout.LayoutParams) left_user_score.getLayoutParams();
        leftUserS.height = height;
        leftUserS.width = width;

        ConstraintLayout.LayoutParams rightUserParams = (ConstraintLayout.LayoutParams) right_user.getLayoutParams();
        rightUserParams.width = width;
        rightUserParams.height = width;

        ConstraintLayout.LayoutParams rightUserS = (ConstraintLayout.LayoutParams) right_user_score.getLayoutParams();
        rightUserS.height = height;
        rightUserS.width = width;

        ConstraintLayout.LayoutParams topUserRing = (ConstraintLayout.LayoutParams) top_user_progress_ring.getLayoutParams();
        topUserRing.width = width;
        topUserRing.height = width;

        ConstraintLayout.LayoutParams leftUserRing = (ConstraintLayout.LayoutParams) left_user_progress_ring.getLayoutParams();
        leftUserRing.width = width;
        leftUserRing.height = width;

        ConstraintLayout.LayoutParams rightUserRing = (ConstraintLayout.LayoutParams) right_user_progress_ring.getLayoutParams();
        rightUserRing.width = width;
        rightUserRing.height = width;

        int bidWidth = myData.getWidth(150);
        int bidHeight = myData.getHeight(70);
        int padding = myData.getHeight(10);
        ConstraintLayout.LayoutParams bidLeftParams = (ConstraintLayout.LayoutParams) bid_left.getLayoutParams();
        bidLeftParams.height = bidHeight;
        bidLeftParams.width = bidWidth;
        ConstraintLayout.LayoutParams bidRightParams = (ConstraintLayout.LayoutParams) bid_right.getLayoutParams();
        bidRightParams.height = bidHeight;
        bidRightParams.width = bidWidth;
        ConstraintLayout.LayoutParams bidTopParams = (ConstraintLayout.LayoutParams) bid_top.getLayoutParams();
        bidTopParams.height = bidHeight;
        bidTopParams.width = bidWidth;
        bid_top.setPadding(0, padding, 0, 0);
        bid_right.setPadding(0, padding, 0, 0);
        bid_left.setPadding(0, padding, 0, 0);

        ConstraintLayout.LayoutParams betValuParams = (ConstraintLayout.LayoutParams) bet_value.getLayoutParams();
        betValuParams.topMargin =myData.getHeight(100);
        betValuParams.bottomMargin =myData.getWidth(100);

        // set card layout
        int cardLinearCardWidth = (90 * myData.Width) / 1280;
        int cardLinearCardHeight = (123 * cardLinearCardWidth) / 90;


        for (int i = 0; i < topCards.length; i++) {

            LinearLayout.LayoutParams curCardParams = new LinearLayout.LayoutParams(cardLinearCardWidth, cardLinearCardHeight);
            // every card after the first overlaps the previous one by half its width
            if (i != 0)
                curCardParams.leftMargin = -(cardLinearCardWidth / 2);
            // Built in code so each seat row always has exactly 13 children, all hidden until
            // showCardOfUser fills them.
            topCards[i] = new ImageView(getApplicationContext());
            leftCards[i] = new ImageView(getApplicationContext());
            rightCards[i] = new ImageView(getApplicationContext());
            topCards[i].setLayoutParams(curCardParams);
            leftCards[i].setLayoutParams(curCardParams);
            rightCards[i].setLayoutParams(curCardParams);
            topCards[i].setBackgroundResource(R.drawable.card_c_1);
            leftCards[i].setBackgroundResource(R.drawable.card_c_1);
            rightCards[i].setBackgroundResource(R.drawable.card_c_1);
            topUserCardLinear.addView(topCards[i]);
            leftUserCardLinear.addView(leftCards[i]);
            rightUserCardLinear.addView(rightCards[i]);
            topCards[i].setVisibility(View.GONE);
            leftCards[i].setVisibility(View.GONE);
            rightCards[i].setVisibility(View.GONE);
        }

        // ResetData clears hands and state and must run first, because GiveCards fills the hands
        // that ResetData empties.
        ResetData();
        GiveCards();

        bid_left.setTypeface(fonts.font);
        bid_top.setTypeface(fonts.font);
        bid_right.setTypeface(fonts.font);
        left_user_score.setTypeface(fonts.font);
        top_user_score.setTypeface(fonts.font);
        right_user_score.setTypeface(fonts.font);
        my_score.setTypeface(fonts.font);
        your_score.setTypeface(fonts.font);
        bet_value.setTypeface(fonts.font);
        back_btn.setTypeface(fonts.font);
        WinnerText.setTypeface(fonts.font);


    }

    /**
     * Chooses the boot by chip balance when not launched from a table, or closes the screen with
     * an out-of-chips message when the balance is below 500.
     */
    private void BetValueDecide() {
        if (PreferenceManager.GetChips() >= 500 || isFromTable) {
            if (!isFromTable) {
                // Tiers by balance: up to 3000 gives 500, up to 5500 gives 1000, up to 12000 gives
                // 2000, up to 24000 gives 4000, up to 45000 gives 8000, and more gives 10000; a
                // balance of 4000 therefore pays 1000.
                if (PreferenceManager.GetChips() <= 3000)
                    bootValue = 500;
                else if (PreferenceManager.GetChips() <= 5500)
                    bootValue = 1000;
                else if (PreferenceManager.GetChips() <= 12000)
                    bootValue = 2000;
                else if (PreferenceManager.GetChips() <= 24000)
                    bootValue = 4000;
                else if (PreferenceManager.GetChips() <= 45000)
                    bootValue = 8000;
                else bootValue = 10000;
            }
        } else {
            // Not from a table and under 500 chips: the screen closes and Dashboard, if present,
            // is told the player is out of chips.
            isActivityRun = false;
            finish();
            overridePendingTransition(0, R.anim.slide_in_left);
            if (Dashboard.handler != null)
                Dashboard.handler.sendEmptyMessage(HandlerData.OUT_OF_CHIPS);
            return;

        }

        // From a table the boot is fixed, but a balance under 500 still closes the screen,
        // reporting to Level instead.
        if (isFromTable && PreferenceManager.GetChips() < 500) {
            isActivityRun = false;
            finish();
            overridePendingTransition(0, R.anim.slide_in_left);
            if (Level.handler != null)
                Level.handler.sendEmptyMessage(HandlerData.OUT_OF_CHIPS);
            return;

        }
        bet_value.setText("Bet Value\n----------\n" + bootValue);

    }

    /**
     * Shuffles a fresh 52-card copy of CardS and deals indexes 0-12 to the player, 13-25 to top,
     * 26-38 to left and 39-51 to right, then lays out the hand hidden.
     */
    private void GiveCards() {
        ArrayList<String> deck = new ArrayList<>();
        for (int i = 0; i < CardS.length; i++) {
            deck.add(CardS[i]);
        }

        aiData.MyArray.clear();
        aiData.TopArray.clear();
        aiData.LeftArray.clear();
        aiData.RightArray.clear();

        Collections.shuffle(deck);
        for (int i = 0; i < deck.size(); i++) {
            if (i < 13) {
                aiData.MyArray.add(deck.get(i));
            } else if (i < 26) {
                aiData.TopArray.add(deck.get(i));
            } else if (i < 39) {
                aiData.LeftArray.add(deck.get(i));
            } else if (i < 52)
                aiData.RightArray.add(deck.get(i));
        }
        // Passing false keeps the hand invisible, so it only appears when the deal animation
        // finishes.
        DrawCards(false);
    }

    /**
     * Lays out the player's hand: recomputes slot positions for the current hand size, resets
     * every slot, sorts MyArray and assigns each slot its image; isAllowToshow decides whether the
     * slots become visible.
     */
    private void DrawCards(boolean isAllowToshow) {
        Logging.Print(" MY CARD SIZE :: " + aiData.MyArray.size() + " isAllowToshow " + isAllowToshow);
        card_frame.setVisibility(View.VISIBLE);
        int extraPadding = myData.getWidth(40);
        // Each missing card shifts the first slot right by a third of a card width.
        int xDiff = (int) (cardWidth / 3f);
        int space = 0;
        int cardcount = 13;
        int datasize = aiData.MyArray.size();
        space = cardcount - datasize;
        if (aiData.MyArray.size() > 0) {
            // one time taking x axis values for every card;
            XPos[0] = ((space * xDiff)) + extraPadding;
            for (int i = 1; i < XPos.length; i++) {
                XPos[i] = XPos[0] + (int) ((i) * (cardWidth / 1.65));
            }
        }

        // dim the cards that cannot follow the led suit
        for (int i = 0; i < aiData.MyArray.size(); i++) {
            if (aiData.MyArray.get(i).contains(aiData.uttarColor)) {
                my_card[i].setColorFilter(defaultTint);
            } else if (aiData.HasUttarColor()) {
                my_card[i].setColorFilter(blackTint);

            } else
                my_card[i].setColorFilter(defaultTint);
        }

        // All 13 slots are hidden and un-rotated first, so slots beyond the current hand size stay
        // hidden after a card leaves.
        for (int i = 0; i < my_card.length; i++) {
            if (my_card[i].getAnimation() != null) my_card[i].clearAnimation();
            my_card[i].setRotation(0);
            my_card[i].bringToFront();
            card_frame.invalidate();
            my_card[i].setVisibility(View.GONE);
        }

        // The returned sorted list replaces MyArray, so slot order and list order agree for later
        // tap, throw and removal steps.
        aiData.MyArray = CardSorting(aiData.MyArray);

        for (int i = 0; i < aiData.MyArray.size(); i++) {

            FrameLayout.LayoutParams CardLayout = new FrameLayout.LayoutParams(cardWidth, cardHeight);
            CardLayout.leftMargin = XPos[i];
            my_card[i].setLayoutParams(CardLayout);
        }
        // A card's image is found by matching it against CardS; the position j of the match picks
        // the hukam or the plain image.
        for (int i = 0; i < aiData.MyArray.size(); i++) {
            for (int j = 0; j < CardS.length; j++) {
                if (aiData.MyArray.get(i).contains(CardS[j])) {
                    if (aiData.MyArray.get(i).contains(aiData.hukamColor))
                        my_card[i].setImageResource(HukumCard[j]);
                    else
                        my_card[i].setImageResource(CardDefaultSource[j]);

                    if (isAllowToshow) {
                        my_card[i].bringToFront();
                        my_card[i].setVisibility(View.VISIBLE);
                    }

                }
            }
        }

    }

    // Player Cards Sorting
    private ArrayList<String> CardSorting(ArrayList<String> SomeArray) {
        // Builds a new list grouped S, F, L and then K, each group by number from high to low; for
        // example ["K-2","S-3","S-14","F-10"] becomes ["S-14","S-3","F-10","K-2"]. Cards with any
        // other leading letter are left out.
        ArrayList<String> myfinalCards = new ArrayList<>();
        ArrayList<Integer> myValueArray;
        // Also sorts the caller's list in place by string order as a side effect; the result list
        // is built separately.
        Collections.sort(SomeArray);
        // S cards, highest first
        myValueArray = new ArrayList<>();
        for (int i = 0; i < SomeArray.size(); i++) {
            if (SomeArray.get(i).startsWith("S")) {
                // "S-14" loses the '-' and the 'S' and parses as 14, so the sort compares numbers,
                // putting 14 above 9.
                myValueArray.add(Integer.valueOf(SomeArray.get(i).replace("-", "").replace("S", "")));
                Logging.Print("ARRAY SORT DATA : " + myValueArray.get(myValueArray.size() - 1));
            }
        }
        Collections.sort(myValueArray);
        Collections.reverse(myValueArray);
        for (int i = 0; i < myValueArray.size(); i++) {
            myfinalCards.add("S-" + myValueArray.get(i));
        }
        // F cards
        myValueArray = new ArrayList<>();
        for (int i = 0; i < SomeArray.size(); i++) {
            if (SomeArray.get(i).startsWith("F")) {
                myValueArray.add(Integer.valueOf(SomeArray.get(i).replace("-", "").replace("F", "")));
            }
        }
        Collections.sort(myValueArray);
        Collections.reverse(myValueArray);
        for (int i = 0; i < myValueArray.size(); i++) {
            myfinalCards.add("F-" + myValueArray.get(i));
        }
        // L cards
        myValueArray = new ArrayList<>();
        for (int i = 0; i < SomeArray.size(); i++) {
            if (SomeArray.get(i).startsWith("L")) {
                myValueArray.add(Integer.valueOf(SomeArray.get(i).replace("-", "").replace("L", "")));
            }
        }
        Collections.sort(myValueArray);
        Collections.reverse(myValueArray);
        for (int i = 0; i < myValueArray.size(); i++) {
            myfinalCards.add("L-" + myValueArray.get(i));
        }
        // K (hukum) cards last
        myValueArray = new ArrayList<>();
        for (int i = 0; i < SomeArray.size(); i++) {
            if (SomeArray.get(i).startsWith("K")) {
                myValueArray.add(Integer.valueOf(SomeArray.get(i).replace("-", "").replace("K", "")));
            }
        }
        Collections.sort(myValueArray);
        Collections.reverse(myValueArray);

        for (int i = 0; i < myValueArray.size(); i++) {
            myfinalCards.add("K-" + myValueArray.get(i));
        }
        return myfinalCards;
    }


    // code for aside home ,minimize
    @Override
    protected void onResume() {
        // Resuming turns animated throws back on.
        super.onResume();
        isActivityOpen = true;

    }

    @Override
    protected void onDestroy() {
        // The comment below covers the static handler; nothing else is released here.
        super.onDestroy();
        // Clearing the static reference keeps a finished table from being held.
        handler = null;
    }

    @Override
    protected void onPause() {
        // While paused, throws are applied without animation and turn prompts go out as
        // notifications.
        super.onPause();
        isActivityOpen = false;

    }


    // code goes when user clicks on time of my turn
    private void CheckCard(int index) {
        // The first tap on a card raises it; a second tap on the same card throws it.
        if (selectedCard != index) {
            // reset it to avoid any throws
            IsCardThrow = false;
            selectedCard = index;
            SelectCards(index);
        } else {
            // The flag stops a double throw; myTurn and the click time are set before the throw so
            // any following tap is ignored.
            if (!IsCardThrow) {
                myTurn = false;
                mLastClickTime = SystemClock.elapsedRealtime();

                // codes to throw  goes here
                SendCardThrow(index);
                this.musicManager.CardThrow();
            }
        }
    }

    // builds the throw message for my selected card and applies it
    private void SendCardThrow(int index) {
        // Builds the throw for the card in slot index and applies it at once through TransferCard.
        String finalCard = "";
        // finalCard takes the hand's card string whenever it matches a CardS entry, and stays ""
        // when none matches.
        for (String CardVal : CardS) {
            if (aiData.MyArray.get(index).contains(CardVal)) {
                finalCard = aiData.MyArray.get(index);
            }
        }

        try {
            JSONObject data = new JSONObject();
            data.put("seat", aiData.MySeatIndex);
            data.put("card", finalCard);
            data.put("hukam", "K");
            // An empty trick means the player leads, sent as "N"; ThrowCard then sets the led suit
            // from the card itself.
            if (aiData.uttarCards.size() == 0) // means i am first turn
                data.put("cs", "N");
            else  // means uttar color sent
                data.put("cs", aiData.uttarColor);

            JSONObject finalobject = new JSONObject();

            finalobject.put("data", data);
            finalobject.put("en", HandlerData.TRANSFER_OF_CARD);
            Logging.Print("WWWWWWWWWWWW SEND TRANSFER CARD::: " + finalobject.toString());
            TransferCard(finalobject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // applies a thrown card for any seat and passes the turn on
    private void TransferCard(String Object) {
        // Applies one played card for any seat: animates it to its throw slot, records it in the
        // trick and the played list, then after 1000 ms either settles the trick or hands the turn
        // to the next seat clockwise.
        try {
            // A led suit of "N" means a new trick, so cards left on the table from the last trick
            // are cleared first.
            if(aiData.uttarColor.equals("N"))
                SetAllCardGone();
            aiData.isFirstTurn =false;
            JSONObject objc = new JSONObject(Object);
            JSONObject data = objc.getJSONObject("data");
            int seat = data.getInt("seat");
            String s = data.getString("card");
            // The led suit is replaced by the message's value; when the player leads this is "N"
            // until ThrowCard sets it from the card.
            aiData.uttarColor = data.getString("cs");
            if (seat == aiData.MySeatIndex) {
                int pnt = 0;
                // The flag is also set here, so a repeated transfer for the player's card is
                // skipped.
                if (!IsCardThrow) {
                    // pnt stays 0 if the card is not found in the hand, and takes the last
                    // matching slot otherwise.
                    for (int i = 0; i < aiData.MyArray.size(); i++) {
                        if (s.equals(aiData.MyArray.get(i))) {
                            pnt = i;
                        }
                    }
                    IsCardThrow = true;
                    ThrowCard(pnt);
                    aiData.myThrowedCard = s;
                    aiData.uttarCards.add(s);
                }
            } else if (seat == aiData.LeftSeatIndex) {
                ThrowLeftCard(s);
                aiData.leftThrowedCard = s;
                aiData.uttarCards.add(s);
            } else if (seat == aiData.RightSeatIndex) {
                ThrowRightCard(s);
                aiData.rightThrowedCard = s;
                aiData.uttarCards.add(s);
            } else if (seat == aiData.TopSeatIndex) {
                ThrowTopCard(s);
                aiData.topThrowedCard = s;
                aiData.uttarCards.add(s);
            }
            musicManager.CardThrow();
            // Every played card is kept in aiData.goneCardsArray for the rest of the round.
            aiData.goneCardsArray.add(s);

            // A card value of "N" records the move but schedules no next step.
            if (!s.equals("N")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Four cards in the trick end it; otherwise the next seat clockwise
                            // plays, in the order player, left, top, right.
                            if (isLastTurn()) {
                                ShowUserRing(0);
                                int winner = getWinnerUser();
                                Logging.Print("WWWWWWWWW WINNER USER:: " + winner);
                                JsonWinnerOfRound(winner, 1);
                                // JsonWinnerOfRound has already reset StartIndex to 0; setting the
                                // winner here comes before the 1000 ms next-turn runnable reads
                                // it, so the winner leads the next trick.
                                aiData.StartIndex = winner;
                                aiData.isFirstTurn =true;

                            } else if (seat == aiData.MySeatIndex)
                                SendPlayerTurn(aiData.LeftSeatIndex);
                            else if (seat == aiData.LeftSeatIndex)
                                SendPlayerTurn(aiData.TopSeatIndex);
                            else if (seat == aiData.TopSeatIndex)
                                SendPlayerTurn(aiData.RightSeatIndex);
                            else if (seat == aiData.RightSeatIndex)
                                SendPlayerTurn(aiData.MySeatIndex);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 1000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Shows a computer seat's remaining cards face up in its row, sorted the same way as the
     * player's hand; rows of other seats are left as they are.
     */
    private void showCardOfUser(int index, ArrayList<String> cardArray) {
        cardArray = CardSorting(cardArray);
        if (index == aiData.LeftSeatIndex) {
            for (ImageView card : leftCards)
                card.setVisibility(View.GONE);
            for (int i = 0; i < cardArray.size(); i++) {
                for (int j = 0; j < CardS.length; j++) {
                    if (cardArray.get(i).contains(CardS[j])) {
                        leftCards[i].setVisibility(View.VISIBLE);
                        if (cardArray.get(i).contains(aiData.hukamColor))
                            leftCards[i].setImageResource(HukumCard[j]);
                        else
                            leftCards[i].setImageResource(CardDefaultSource[j]);
                    }
                }
            }
        } else if (index == aiData.TopSeatIndex) {
            for (ImageView card : topCards)
                card.setVisibility(View.GONE);

            for (int i = 0; i < cardArray.size(); i++) {
                for (int j = 0; j < CardS.length; j++) {
                    if (cardArray.get(i).contains(CardS[j])) {
                        topCards[i].setVisibility(View.VISIBLE);

                        if (cardArray.get(i).contains(aiData.hukamColor))
                            topCards[i].setImageResource(HukumCard[j]);
                        else
                            topCards[i].setImageResource(CardDefaultSource[j]);
                    }
                }
            }
        } else if (index == aiData.RightSeatIndex) {
            for (ImageView card : rightCards)
                card.setVisibility(View.GONE);
            for (int i = 0; i < cardArray.size(); i++) {
                for (int j = 0; j < CardS.length; j++) {
                    if (cardArray.get(i).contains(CardS[j])) {
                        rightCards[i].setVisibility(View.VISIBLE);
                        if (cardArray.get(i).contains(aiData.hukamColor))
                            rightCards[i].setImageResource(HukumCard[j]);
                        else
                            rightCards[i].setImageResource(CardDefaultSource[j]);
                    }
                }
            }
        }
        // The three rows are raised above the table so shown cards are not covered by thrown
        // cards.
        leftUserCardLinear.bringToFront();
        topUserCardLinear.bringToFront();
        rightUserCardLinear.bringToFront();


    }

    /**
     * Shows the top seat's card flying to its throw slot with a 180 degree turn, then reveals the
     * slot and removes the card from aiData.TopArray.
     */
    private void ThrowTopCard(String myCardPrint) {

        if (top_throwed_card.getAnimation() != null) top_throwed_card.clearAnimation();
        top_throwed_card.setVisibility(View.GONE);
        // The back image stays if the card matches no CardS entry.
        top_card_anim.setBackgroundResource(R.drawable.back_card);
        top_throwed_card.setBackgroundResource(R.drawable.back_card);
        for (int i = 0; i < CardS.length; i++) {
            if (myCardPrint.contains(CardS[i])) {
                if (myCardPrint.contains(aiData.hukamColor)) {
                    top_card_anim.setBackgroundResource(HukumCard[i]);
                    top_throwed_card.setBackgroundResource(HukumCard[i]);
                } else {
                    top_card_anim.setBackgroundResource(CardDefaultSource[i]);
                    top_throwed_card.setBackgroundResource(CardDefaultSource[i]);
                }
            }
        }

        AnimationSet animationSet = new AnimationSet(true);
        //Rotate Animation
        RotateAnimation rotate = new RotateAnimation(0, 180f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        rotate.setStartOffset(50);
        rotate.setDuration(cardAnimDuration - 50);
        animationSet.addAnimation(rotate);

        // Both offsets use absolute positions from getLeftMargin and getTopMargin, so the flying
        // view lands on the slot even though the two views sit in different containers.
        float toX = getLeftMargin(top_throwed_card) - getLeftMargin(top_card_anim);
        float toY = getTopMargin(top_throwed_card) - getTopMargin(top_card_anim);


        Logging.Print("WWWWWWWWWWWWWWWWW HHHHHHHHHHHHHHH:: " + isHighCard(myCardPrint));
        // A card that currently takes the trick gets an extra grow to 1.1 and back; others only
        // move.
        if (isHighCard(myCardPrint)) {
            Animation translateAnimation = new TranslateAnimation(0, toX, 0, toY);
            translateAnimation.setDuration(cardAnimDuration);
            translateAnimation.setFillAfter(true);
            animationSet.addAnimation(translateAnimation);

            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1f, 1.1f, 1f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            scaleAnimation.setFillAfter(true);
            animationSet.addAnimation(scaleAnimation);

            ScaleAnimation scaleAnimation1 = new ScaleAnimation(
                    1.1f, 1f, 1.1f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation1.setDuration(100);
            scaleAnimation1.setStartOffset(600);
            scaleAnimation1.setFillAfter(true);
            animationSet.addAnimation(scaleAnimation1);
        } else {
            Animation translateAnimation = new TranslateAnimation(0, toX, 0, toY);
            translateAnimation.setDuration(cardAnimDuration);
            animationSet.addAnimation(translateAnimation);
        }

        animationSet.setFillAfter(false);
        card_frame.bringToFront();
        top_card_anim.bringToFront();
        card_frame.invalidate();

        top_card_anim.setVisibility(View.VISIBLE);
        // When paused, the end state is applied at once instead of animating, so the table is
        // correct when the player returns.
        if (isActivityOpen) {
            top_card_anim.startAnimation(animationSet);
        } else {
            top_card_anim.setVisibility(View.GONE);
            top_throwed_card.setVisibility(View.VISIBLE);
            top_throwed_card.bringToFront();
            card_frame.invalidate();
            ChangeCardSequence();
        }
        // The card leaves the seat's hand right away, not at the animation's end, so the next move
        // already sees the smaller hand.
        removeCards(myCardPrint, aiData.TopArray);
        SetMenuFront();
        // The listener is set after startAnimation but before the animation can end, so the end
        // callback still runs.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                top_card_anim.setVisibility(View.GONE);
                top_throwed_card.setVisibility(View.VISIBLE);
                top_throwed_card.bringToFront();
                card_frame.invalidate();
                ChangeCardSequence();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Same flow as ThrowTopCard for the right seat, turning the card 90 degrees and removing it
     * from aiData.RightArray.
     */
    private void ThrowRightCard(String myCardPrint) {

        if (right_throwed_card.getAnimation() != null) right_throwed_card.clearAnimation();
        right_throwed_card.setVisibility(View.GONE);
        right_card_anim.setBackgroundResource(R.drawable.back_card);
        right_throwed_card.setBackgroundResource(R.drawable.back_card);
        for (int i = 0; i < CardS.length; i++) {
            if (myCardPrint.contains(CardS[i])) {
                if (myCardPrint.contains(aiData.hukamColor)) {
                    right_card_anim.setBackgroundResource(HukumCard[i]);
                    right_throwed_card.setBackgroundResource(HukumCard[i]);
                } else {
                    right_card_anim.setBackgroundResource(CardDefaultSource[i]);
                    right_throwed_card.setBackgroundResource(CardDefaultSource[i]);
                }
            }
        }

        AnimationSet animationSet = new AnimationSet(true);
        //Rotate Animation
        RotateAnimation rotate = new RotateAnimation(0, 90f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        rotate.setStartOffset(50);
        rotate.setDuration(cardAnimDuration - 50);
        animationSet.addAnimation(rotate);

        float toX = getLeftMargin(right_throwed_card) - getLeftMargin(right_card_anim);
        float toY = getTopMargin(right_throwed_card) - getTopMargin(right_card_anim);
        Logging.Print("WWWWWWWWWWWWWWWWW HHHHHHHHHHHHHHH:: " + isHighCard(myCardPrint));

        if (isHighCard(myCardPrint)) {
            Animation translateAnimation = new TranslateAnimation(0, toX, 0, toY);
            translateAnimation.setDuration(cardAnimDuration);
            translateAnimation.setFillAfter(true);
            animationSet.addAnimation(translateAnimation);

            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1f, 1.1f, 1f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            scaleAnimation.setFillAfter(true);
            animationSet.addAnimation(scaleAnimation);

            ScaleAnimation scaleAnimation1 = new ScaleAnimation(
                    1.1f, 1f, 1.1f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation1.setDuration(100);
            scaleAnimation1.setStartOffset(400);
            scaleAnimation1.setFillAfter(true);
            animationSet.addAnimation(scaleAnimation1);
        } else {
            Animation translateAnimation = new TranslateAnimation(0, toX, 0, toY);
            translateAnimation.setDuration(cardAnimDuration);
            animationSet.addAnimation(translateAnimation);
        }


        animationSet.setFillAfter(false);
        card_frame.bringToFront();
        right_card_anim.bringToFront();
        card_frame.invalidate();
        right_card_anim.setVisibility(View.VISIBLE);
        if (isActivityOpen) {
            right_card_anim.startAnimation(animationSet);
        } else {
            right_card_anim.setVisibility(View.GONE);
            right_throwed_card.setVisibility(View.VISIBLE);
            right_throwed_card.bringToFront();
            card_frame.invalidate();
            ChangeCardSequence();
        }
        removeCards(myCardPrint, aiData.RightArray);
        SetMenuFront();
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                right_card_anim.setVisibility(View.GONE);
                right_throwed_card.setVisibility(View.VISIBLE);
                right_throwed_card.bringToFront();
                card_frame.invalidate();
                ChangeCardSequence();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Same flow as ThrowTopCard for the left seat, turning the card -90 degrees and removing it
     * from aiData.LeftArray.
     */
    private void ThrowLeftCard(String myCardPrint) {
        if (left_card_anim.getAnimation() != null) left_card_anim.clearAnimation();
        left_throwed_card.setVisibility(View.GONE);
        left_card_anim.setBackgroundResource(R.drawable.back_card);
        left_throwed_card.setBackgroundResource(R.drawable.back_card);
        for (int i = 0; i < CardS.length; i++) {
            if (myCardPrint.contains(CardS[i])) {
                if (myCardPrint.contains(aiData.hukamColor)) {
                    left_card_anim.setBackgroundResource(HukumCard[i]);
                    left_throwed_card.setBackgroundResource(HukumCard[i]);
                } else {
                    left_card_anim.setBackgroundResource(CardDefaultSource[i]);
                    left_throwed_card.setBackgroundResource(CardDefaultSource[i]);
                }
            }
        }


        AnimationSet animationSet = new AnimationSet(true);
        //Rotate Animation
        RotateAnimation rotate = new RotateAnimation(0, -90f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        rotate.setStartOffset(50);
        rotate.setDuration(cardAnimDuration - 50);
        animationSet.addAnimation(rotate);

        float toX = getLeftMargin(left_throwed_card) - getLeftMargin(left_card_anim);
        float toY = getTopMargin(left_throwed_card) - getTopMargin(left_card_anim);
        Logging.Print("WWWWWWWWWWWWWWWWW HHHHHHHHHHHHHHH:: " + isHighCard(myCardPrint));
        if (isHighCard(myCardPrint)) {
            Animation translateAnimation = new TranslateAnimation(0, toX, 0, toY);
            translateAnimation.setDuration(cardAnimDuration);
            translateAnimation.setFillAfter(true);
            animationSet.addAnimation(translateAnimation);

            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1f, 1.1f, 1f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            scaleAnimation.setFillAfter(true);
            animationSet.addAnimation(scaleAnimation);

            ScaleAnimation scaleAnimation1 = new ScaleAnimation(
                    1.1f, 1f, 1.1f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation1.setDuration(100);
            scaleAnimation1.setStartOffset(400);
            scaleAnimation1.setFillAfter(true);
            animationSet.addAnimation(scaleAnimation1);
        } else {
            Animation translateAnimation = new TranslateAnimation(0, toX, 0, toY);
            translateAnimation.setDuration(cardAnimDuration);
            animationSet.addAnimation(translateAnimation);
        }


        animationSet.setFillAfter(false);
        card_frame.bringToFront();
        left_card_anim.bringToFront();
        left_card_anim.setVisibility(View.VISIBLE);
        if (isActivityOpen) {
            left_card_anim.startAnimation(animationSet);
        } else {
            left_card_anim.setVisibility(View.GONE);
            left_throwed_card.setVisibility(View.VISIBLE);
            left_throwed_card.bringToFront();
            card_frame.invalidate();
            ChangeCardSequence();
        }
        removeCards(myCardPrint, aiData.LeftArray);
        SetMenuFront();
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                left_card_anim.setVisibility(View.GONE);
                left_throwed_card.setVisibility(View.VISIBLE);
                left_throwed_card.bringToFront();
                card_frame.invalidate();
                ChangeCardSequence();


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Removes the first entry equal to the card and stops; a card not in the list leaves it
     * unchanged.
     */
    private void removeCards(String myCardPrint, ArrayList<String> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            if (myCardPrint.equals(arrayList.get(i))) {
                arrayList.remove(i);
                return;
            }
        }
    }

    /**
     * Adds reason (1 per trick) to the winning seat's score, then applies the win through
     * WinnerOfRound.
     */
    private void JsonWinnerOfRound(int index, int reason) {
        try {
            // get winner and increment score
            if (index == aiData.MySeatIndex)
            {
                aiData.Myscore += reason;
            } else if (index == aiData.LeftSeatIndex)
            {
                aiData.LeftScore += reason;
            } else if (index == aiData.RightSeatIndex)
            {
                aiData.RightScore += reason;
            } else if (index == aiData.TopSeatIndex)
            {
                aiData.TopScore += reason;
            }
            JSONObject data = new JSONObject();
            data.put("w", index);
            JSONObject finalobject = new JSONObject();

            finalobject.put("data", data);
            finalobject.put("en", HandlerData.WINNER_OF_ROUND);
            Logging.Print("WWWWWWWWWWWW SEND WINNER OF ROUND::: " + finalobject.toString());
            WinnerOfRound(finalobject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes a trick: resets the trick state, refreshes scores, gathers the four cards toward the
     * winner and then either ends the round after 2000 ms or passes the turn after 1000 ms.
     */
    private void WinnerOfRound(String Object) {

        // StartIndex is cleared here; TransferCard sets the winner right after this call returns.
        aiData.StartIndex = 0;
        aiData.uttarCards.clear();
        myTurn = false;
        IsCardThrow = false;
        // "N" marks no led suit, so the next card played starts a new trick.
        aiData.uttarColor = "N";

        // Reseting thrown card values
        aiData.myThrowedCard = "";
        aiData.leftThrowedCard = "";
        aiData.topThrowedCard = "";
        aiData.rightThrowedCard = "";
        try {
            JSONObject objc = new JSONObject(Object);
            JSONObject data = objc.getJSONObject("data");
            int index = data.getInt("w"); // winner seat index

            // set all users score
            setAllUserScore(index);

            // Index 0 is passed to hide every seat ring.
            ShowUserRing(0);

            // Without a visible screen the cards are cleared at once instead of animated.
            if (!isActivityOpen)
                SetAllCardGone();
            else
                CollectRoundEndAnimation(index);

            Logging.Print("LEFT CARD SIZE : " + aiData.LeftArray.size());
            Logging.Print("RIGHT CARD SIZE : " + aiData.RightArray.size());
            Logging.Print("TOP CARD SIZE : " + aiData.TopArray.size());
            Logging.Print("MY CARD SIZE : " + aiData.MyArray.size());

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // check game is over
        if (isGameOver()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // winner Dialog calling
                    WinningScreen();
                }
            }, 2000);


        } else {
            // The runnable reads aiData.StartIndex when it runs, after TransferCard has stored the
            // trick winner, so the winner leads.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // continue playing
                    // getStartindex for checking who is starting player
                    SendPlayerTurn(aiData.StartIndex);
                }
            }, 1000);

        }
    }


    /**
     * Labels read "tricks / bid" for each seat; the winning seat's label also gets a puff
     * animation, and an index matching no seat only refreshes the text.
     */
    private void setAllUserScore(int index) {
        left_user_score.setText(aiData.LeftScore + " / " + aiData.LeftBid);
        top_user_score.setText(aiData.TopScore + " / " + aiData.TopBid);
        right_user_score.setText(aiData.RightScore + " / " + aiData.RightBid);
        my_score.setText(aiData.Myscore + " / " + aiData.MyBid);
        if (index == aiData.LeftSeatIndex) {
            PuffInAnimation puffInAnimation = new PuffInAnimation(left_user_score);
            puffInAnimation.animate();
        } else if (index == aiData.TopSeatIndex) {
            PuffInAnimation puffInAnimation = new PuffInAnimation(top_user_score);
            puffInAnimation.animate();
        } else if (index == aiData.RightSeatIndex) {
            PuffInAnimation puffInAnimation = new PuffInAnimation(right_user_score);
            puffInAnimation.animate();
        } else if (index == aiData.MySeatIndex) {
            PuffInAnimation puffInAnimation = new PuffInAnimation(my_score);
            puffInAnimation.animate();
        }
    }


    /**
     * The round is over only when all four hands are empty, which after a full deal is after 13
     * tricks.
     */
    private boolean isGameOver() {
        Logging.Print("www  GGGGGGAAAAAAAMMMMMMMMEEEEEE    OOOOOOVVVVERRRR");
        return (aiData.MyArray.size() == 0) && (aiData.LeftArray.size() == 0) && (aiData.TopArray.size() == 0) && (aiData.RightArray.size() == 0);

    }

    /**
     * Records the round's tricks and bids, settles chips after the fifth round, advances the round
     * and leader, then opens WinnerScreen and resets the table.
     */
    private void WinningScreen() {
        isDoneCardDistribution = false;
        RoundScore roundScore = new RoundScore();
        roundScore.setTopUserScore(aiData.TopScore);
        roundScore.setLeftuserScore(aiData.LeftScore);
        roundScore.setRightuserScore(aiData.RightScore);
        roundScore.setMyscore(aiData.Myscore);

        roundScore.setTopUserBid(aiData.TopBid);
        roundScore.setLeftuserBid(aiData.LeftBid);
        roundScore.setRightuserBid(aiData.RightBid);
        roundScore.setMyBid(aiData.MyBid);

        // The stored list is what SetChips totals; it is cleared only on exit or when a new game
        // starts.
        myData.roundScores.add(roundScore);
        long delay = 1000;
        // On round 5 SetChips decides the winner and may award the boot; then twice the boot is
        // added to the balance and the result screen waits 2000 ms instead of 1000.
        if (roundNo == 5) {
            SetChips();
            isGameOver = true;
            PreferenceManager.SetChips(PreferenceManager.GetChips() + bootValue * 2);
            delay = 2000;
        }


        // Rounds 2 to 4 are led by the seat index equal to the new round number; from round 5 on,
        // the player leads.
        roundNo++;
        if (roundNo >= 5)
            aiData.StartIndex = aiData.MySeatIndex;
        else
            aiData.StartIndex = roundNo;

        left_throwed_card.setVisibility(View.GONE);
        top_throwed_card.setVisibility(View.GONE);
        right_throwed_card.setVisibility(View.GONE);
        bottom_throwed_card.setVisibility(View.GONE);

        left_card_anim.setVisibility(View.GONE);
        top_card_anim.setVisibility(View.GONE);
        right_card_anim.setVisibility(View.GONE);

        // The delay lets the last trick's collect animation finish before WinnerScreen covers the
        // table.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActivityRun) {
                    card_frame.setVisibility(View.GONE);
                    WinnerText.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent(getApplicationContext(), WinnerScreen.class);
                    intent.putExtra("ROUND",isGameOver);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_lefttoright, 0);
                    // ResetData runs after WinnerScreen starts; when roundNo has passed 5 it wraps
                    // the counter and allows a new boot charge.
                    ResetData();
                }
            }
        }, delay);

    }


    @Override
    public void onBackPressed() {
        // The back key opens the same confirmation as the on-screen back button.
        ExitConfirm();
    }

    // EXIT CONFIRMATION
    public void ExitConfirm() {
        // Builds the exit confirmation from the out-of-chips dialog layout, with Yes and Cancel
        // buttons.
        final Dialog ExitDialog = new Dialog(Playing.this, R.style.DialogTheme);
        ExitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExitDialog.setContentView(R.layout.out_of_chips);
        ExitDialog.setCancelable(false);
        final LinearLayout layoutParent = ExitDialog.findViewById(R.id.main_frame);
        TextView titleText = ExitDialog.findViewById(R.id.title_text);
        ImageView title_underline = ExitDialog.findViewById(R.id.title_underline);
        final TextView message = ExitDialog.findViewById(R.id.message_text);
        Button button = ExitDialog.findViewById(R.id.button);
        Button button1 = ExitDialog.findViewById(R.id.button1);
        Button close_btn = ExitDialog.findViewById(R.id.close_btn);

        ViewGroup.LayoutParams layoutParamsParent = layoutParent.getLayoutParams();
        layoutParamsParent.height = myData.getWidth(390);
        layoutParamsParent.width = myData.getWidth(600);

        FrameLayout.LayoutParams layoutParamsTitle = (FrameLayout.LayoutParams) titleText.getLayoutParams();
        layoutParamsTitle.width = myData.getWidth(550);

        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) title_underline.getLayoutParams();
        layoutParams3.height = myData.getWidth(5);
        layoutParams3.topMargin = myData.getWidth(5);

        LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) message.getLayoutParams();
        layoutParams6.height = myData.getWidth(220);
        layoutParams6.topMargin = myData.getWidth(15);

        LinearLayout.LayoutParams layoutParams07 = (LinearLayout.LayoutParams) button.getLayoutParams();
        layoutParams07.height = myData.getWidth(55);
        layoutParams07.width = myData.getWidth(130);

        LinearLayout.LayoutParams layoutParams08 = (LinearLayout.LayoutParams) button1.getLayoutParams();
        layoutParams08.height = myData.getWidth(55);
        layoutParams08.width = myData.getWidth(130);
        layoutParams08.leftMargin = myData.getWidth(50);

        LinearLayout.LayoutParams layoutParams09 = (LinearLayout.LayoutParams) ExitDialog.findViewById(R.id.btn_layout).getLayoutParams();
        layoutParams09.topMargin = myData.getWidth(15);

        FrameLayout.LayoutParams closeParam = (FrameLayout.LayoutParams) close_btn.getLayoutParams();
        closeParam.width = closeParam.height = myData.getWidth(48);
        closeParam.topMargin = myData.getWidth(10);
        closeParam.rightMargin = myData.getWidth(10);

        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(32));

        String msg = "";
        // Once the boot is charged, the message warns that leaving loses the chips.
        if (isBootValueCollected) {
            msg = "Are you sure?\n want to exit from playing. you loose your chips";
        } else {
            msg = "Are you sure?\n want to exit from playing.";
        }
        button1.setVisibility(View.VISIBLE);
        close_btn.setVisibility(View.GONE);
        button1.setBackgroundResource(R.drawable.simple_button);
        button.setBackgroundResource(R.drawable.simple_button);
        button1.setText("Cancel");
        button.setText("Yes");
        titleText.setText("Confirmation !");
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(28));
        button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(28));
        message.setText(msg);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ignores taps within 1000 ms of the last tap or throw, sharing the time stamp
                // with card taps.
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) return;
                mLastClickTime = SystemClock.elapsedRealtime();
                if (!isFinishing()) {
                    musicManager.ButtonClick();
                    ExitDialog.dismiss();
                    isActivityRun = false;
                    finish();
                    overridePendingTransition(0, R.anim.slide_in_left);
                    // Leaving notifies the same screens as the Exit message: a table launch marks
                    // the return for Level if Level's handler exists, otherwise Dashboard gets
                    // MORE_APPS.
                    if (isFromTable) {
                        if (Level.handler == null) {
                            if (Dashboard.handler != null)
                                Dashboard.handler.sendEmptyMessage(HandlerData.MORE_APPS);
                        } else myData.isFromPlaying = true;
                    } else if (Dashboard.handler != null)
                        Dashboard.handler.sendEmptyMessage(HandlerData.MORE_APPS);

                }
            }
        });


        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) return;
                mLastClickTime = SystemClock.elapsedRealtime();
                if (!isFinishing()) {
                    musicManager.ButtonClick();
                    if (ExitDialog != null && ExitDialog.isShowing())
                        ExitDialog.dismiss();
                }
            }
        });

        ExitDialog.show();
    }


    /**
     * Totals every stored round per seat and names the seat with the highest total; if that
     * matches the player's seat, the boot is added and "You Are Won" appears after 200 ms.
     */
    private void SetChips() {
        float personScore0 = 0f;
        float personScore1 = 0f;
        float personScore2 = 0f;
        float personScore3 = 0f;
        for (int i = 0; i < myData.roundScores.size(); i++) {
            // A seat below its bid loses the bid; a seat above it earns the bid plus the extra
            // tricks as a decimal; an exact bid earns the bid.
            if (myData.roundScores.get(i).getMyBid() > myData.roundScores.get(i).getMyscore()) {
                // BID COUNTER IS GRATER THEN SCORE
                personScore0 = personScore0 + (-myData.roundScores.get(i).getMyBid());

            } else if (myData.roundScores.get(i).getMyBid() != myData.roundScores.get(i).getMyscore()) {
                int newPoint = getPointValue(myData.roundScores.get(i), 1);
                // Bid 3 with 5 tricks gives point 2, so the round adds 3 + 0.2 = 3.2; bid 4 with 2
                // tricks adds -4.
                personScore0 = personScore0 + (myData.roundScores.get(i).getMyBid()) + Float.parseFloat("0." + newPoint);
                Logging.Print("MY SCORE :: " + personScore0);
            } else // BID AND SCORE ARE THE SAME
            {
                personScore0 = personScore0 + myData.roundScores.get(i).getMyBid();
            }

            if (myData.roundScores.get(i).getLeftuserBid() > myData.roundScores.get(i).getLeftuserScore()) {
                // BID COUNTER IS GRATER THEN SCORE
                personScore1 = personScore1 + (-myData.roundScores.get(i).getLeftuserBid());
            } else if (myData.roundScores.get(i).getLeftuserBid() != myData.roundScores.get(i).getLeftuserScore()) {
                int a = getPointValue(myData.roundScores.get(i), 2);
                personScore1 = personScore1 + (myData.roundScores.get(i).getLeftuserBid()) + Float.parseFloat("0." + a);

                Logging.Print("LEFT SCORE : " + personScore1);
            } else // BID AND SCORE ARE THE SAME
            {
                personScore1 = personScore1 + (myData.roundScores.get(i).getLeftuserBid());
            }


            if (myData.roundScores.get(i).getTopUserBid() > myData.roundScores.get(i).getTopUserScore()) {
                // BID COUNTER IS GRATER THEN SCORE
                personScore2 = personScore2 + (-myData.roundScores.get(i).getTopUserBid());
            } else if (myData.roundScores.get(i).getTopUserBid() != myData.roundScores.get(i).getTopUserScore()) {
                int a = getPointValue(myData.roundScores.get(i), 3);
                personScore2 = personScore2 + (myData.roundScores.get(i).getTopUserBid()) + Float.parseFloat("0." + a);
                Logging.Print("TOP SCORE : " + personScore2);
            } else {
                personScore2 = personScore2 + myData.roundScores.get(i).getTopUserBid();
            }

            if (myData.roundScores.get(i).getRightuserBid() > myData.roundScores.get(i).getRightuserScore()) {
                // BID COUNTER IS GRATER THEN SCORE
                personScore3 = personScore3 + (-myData.roundScores.get(i).getRightuserBid());
            } else if (myData.roundScores.get(i).getRightuserBid() != myData.roundScores.get(i).getRightuserScore()) {
                int a = getPointValue(myData.roundScores.get(i), 4);
                personScore3 = personScore3 + (myData.roundScores.get(i).getRightuserBid()) + Float.parseFloat("0." + a);
                Logging.Print("RIGHT SCORE : " + personScore3);
            } else {
                personScore3 = personScore3 + myData.roundScores.get(i).getRightuserBid();
            }
        }
        float highScore = 0;
        int userPlayerIndex = 0;

        // winner index in the same order as getPointValue: 1 me, 2 left, 3 top, 4 right
        if (personScore0 < personScore1) {
            userPlayerIndex = 2;
            highScore = personScore1;
        } else {
            highScore = personScore0;
            userPlayerIndex = 1;
        }

        // Each later seat replaces the leader only with a strictly greater total, so ties go to
        // the earlier seat in the order player, left, top, right.
        if (highScore < personScore2) {
            userPlayerIndex = 3;
            highScore = personScore2;
        }

        if (highScore < personScore3)
            userPlayerIndex = 4;


        // userPlayerIndex uses the 1-4 numbering above and is compared directly with the player's
        // seat index.
        if (userPlayerIndex == aiData.MySeatIndex) {
            PreferenceManager.SetChips(bootValue + PreferenceManager.GetChips());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WinnerText.setText("You Are Won");
                    WinnerText.setVisibility(View.VISIBLE);
                }
            }, 200);

        }


    }

    /**
     * Tricks minus bid for seat 1 (player), 2 (left), 3 (top) or 4 (right); any other index gives
     * 0.
     */
    private int getPointValue(RoundScore roundScore, int index) {
        int point = 0;
        if (index == 1) {
            point = roundScore.getMyscore() - roundScore.getMyBid();
        } else if (index == 2) {
            point = roundScore.getLeftuserScore() - roundScore.getLeftuserBid();
        } else if (index == 3) {
            point = roundScore.getTopUserScore() - roundScore.getTopUserBid();
        } else if (index == 4) {
            point = roundScore.getRightuserScore() - roundScore.getRightuserBid();
        }
        return point;
    }

    /**
     * -1 marks every seat as having no recorded bid.
     */
    private void ResetBidPoint() {
        bidPoint[0] = -1;
        bidPoint[1] = -1;
        bidPoint[2] = -1;
        bidPoint[3] = -1;
    }


    /**
     * Clears per-round state: hands, bids, scores, led suit, seat flags and the visible table; the
     * round counter and boot flag reset only after round 5.
     */
    private void ResetData() {
        if (roundNo > 5) {
            roundNo = 1;
            isBootValueCollected = false;

        }

        isRightuserbid = false;
        isLeftuserbid = false;
        isTopuserbid = false;
        isBottomuserbid = false;
        middle_card_anim.setVisibility(View.GONE);
        middle_card.setVisibility(View.GONE);
        WinnerText.setVisibility(View.GONE);
        left_throwed_card.setVisibility(View.GONE);
        right_throwed_card.setVisibility(View.GONE);
        top_throwed_card.setVisibility(View.GONE);
        bottom_throwed_card.setVisibility(View.GONE);
        bid_top.setVisibility(View.GONE);
        bid_left.setVisibility(View.GONE);
        bid_right.setVisibility(View.GONE);

        // Hands are emptied here, so a deal must follow before anything reads them.
        aiData.LeftArray.clear();
        aiData.RightArray.clear();
        aiData.TopArray.clear();
        aiData.MyArray.clear();
        MycardDistributeCounter = 0;
        ResetBidPoint();
        KAPAT[0] = false;
        KAPAT[1] = false;
        KAPAT[2] = false;
        KAPAT[3] = false;

        BottomBid = 0;
        LeftBid = 0;
        TopBid = 0;
        RightBid = 0;

        aiData.KAPATSEAT[0] = false;
        aiData.KAPATSEAT[1] = false;
        aiData.KAPATSEAT[2] = false;
        aiData.KAPATSEAT[3] = false;

        aiData.isAcePlayed[0] = false;
        aiData.isAcePlayed[1] = false;
        aiData.isAcePlayed[2] = false;
        aiData.isAcePlayed[3] = false;

        myHath = 0;
        aiData.uttarColor = "N";
        // Fixes the hukam color to "K" for every round; all hukam image choices compare card
        // strings against it.
        aiData.hukamColor = "K";
        aiData.Myscore = 0;
        aiData.LeftScore = 0;
        aiData.RightScore = 0;
        aiData.TopScore = 0;
        aiData.MyBid = 0;
        aiData.LeftBid = 0;
        aiData.RightBid = 0;
        aiData.TopBid = 0;
        isRightuserbid = false;
        isLeftuserbid = false;
        isBottomuserbid = false;
        isTopuserbid = false;
        // Refreshes all four labels to "0 / 0".
        setAllUserScore(0);


        // Slot positions are only recomputed while the hand is not empty.
        int extraPadding = (int) (myData.Width / 28f);
        int space = 0;
        int cardcount = 13;

        space = cardcount - aiData.MyArray.size();
        int xDiff = (int) (cardWidth / 2.5f);

        if (aiData.MyArray.size() > 0) {
            // one time taking x axis values for every card;
            XPos[0] = (space * xDiff) + extraPadding;
            for (int i = 1; i < XPos.length; i++) {
                XPos[i] = XPos[0] + (int) (i * (cardWidth / 1.55));
            }
        }

        Logging.Print("<<<< pritn all X3:" + Arrays.toString(XPos));

    }

    /**
     * Shows a dialog with 13 bid buttons; tapping button i+1 stores that bid for the player and
     * continues bidding after 500 ms.
     */
    public void SelectBid() {
        final Dialog BidDialog = new Dialog(Playing.this, R.style.DialogTheme);
        BidDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BidDialog.setContentView(R.layout.bid_layout);
        BidDialog.setCancelable(false);
        final ConstraintLayout layoutParent = BidDialog.findViewById(R.id.main_constraint);
        LinearLayout lin1 = BidDialog.findViewById(R.id.lin1);
        LinearLayout lin2 = BidDialog.findViewById(R.id.lin2);

        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) lin1.getLayoutParams();
        layoutParams1.rightMargin = myData.getHeight(10);
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) lin2.getLayoutParams();
        layoutParams2.topMargin = myData.getHeight(30);


        ViewGroup.LayoutParams layoutParamsParent = layoutParent.getLayoutParams();
        layoutParamsParent.height = myData.getHeight(400);
        layoutParamsParent.width = myData.getWidth(700);

        Button[] bid_btn = new Button[13];
        for (int i = 0; i < 13; i++) {
            // Buttons are found by name, so the layout must define bid_btn1 to bid_btn13.
            bid_btn[i] = BidDialog.findViewById(getResources().getIdentifier("bid_btn" + (i + 1), "id", getPackageName()));
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) bid_btn[i].getLayoutParams();
            layoutParams3.height = myData.getWidth(87);
            layoutParams3.width = myData.getWidth(87);
            if (i != 0)
                layoutParams3.leftMargin = myData.getWidth(5);
            bid_btn[i].setTypeface(fonts.font);

            final int finalI = i;
            bid_btn[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Button index 0 means a bid of 1, up to 13 for the last button.
                    int index = finalI + 1;
                    aiData.MyBid = index;
                    setAllUserScore(aiData.MySeatIndex);
                    ShowBidPopup(aiData.MySeatIndex);
                    isBottomuserbid = true;
                    BidDialog.dismiss();
                    // Bidding moves on to the left seat if it has not bid yet, else back to the
                    // leader, which ends bidding if all four have bid.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isLeftuserbid)
                                SendPlayerTurn(aiData.LeftSeatIndex);
                            else
                                SendPlayerTurn(aiData.StartIndex);
                        }
                    }, 500);


                }
            });
        }
        BidDialog.show();
    }


    /**
     * Moves all four throw slots toward the trick winner (or, for the player, toward the hand
     * frame), then clears the table after cardAnimDuration.
     */
    private void CollectRoundEndAnimation(int index) {
        System.out.println("collect all card-----------------------" + index);
        // No card stays raised once the trick is collected.
        selectedCard = -1;
        // Cleared here as in WinnerOfRound; TransferCard stores the winner after both return.
        aiData.StartIndex = 0;

        if (index == aiData.MySeatIndex) {
            AnimationSet animationSetbottom = new AnimationSet(true);
            animationSetbottom.setFillAfter(false);
            RotateAnimation rotate = new RotateAnimation(0, 180f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            rotate.setDuration(cardAnimDuration);

            // The vertical distance from the bottom slot to the top of the hand frame, using the
            // slot position captured by ThrowCard.
            float toY = getTopMargin(card_frame) - bottom_throwed_cardY;

            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, toY);
            translateAnimation.setDuration(cardAnimDuration);
            animationSetbottom.addAnimation(translateAnimation);

            AnimationSet animationSetLeft = new AnimationSet(true);
            animationSetLeft.setFillAfter(false);
            RotateAnimation rotate1 = new RotateAnimation(0, 90f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            rotate1.setDuration(cardAnimDuration);
            animationSetLeft.addAnimation(rotate1);

            toY = getTopMargin(card_frame) - left_throwed_cardY;
            float toX = bottom_throwed_cardX - left_throwed_cardX;
            TranslateAnimation translateAnimation1 = new TranslateAnimation(0, toX, 0, toY);
            translateAnimation1.setDuration(cardAnimDuration);
            animationSetLeft.addAnimation(translateAnimation1);

            toY = getTopMargin(card_frame) - top_throwed_cardY;
            toX = bottom_throwed_cardX - top_throwed_cardX;
            TranslateAnimation translateAnimation3 = new TranslateAnimation(0, toX, 0, toY);
            translateAnimation3.setFillAfter(false);
            translateAnimation3.setDuration(cardAnimDuration);

            AnimationSet animationSetRight = new AnimationSet(true);
            animationSetRight.setFillAfter(false);
            RotateAnimation rotate2 = new RotateAnimation(0, -90f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            rotate2.setDuration(cardAnimDuration);
            animationSetRight.addAnimation(rotate2);

            toY = getTopMargin(card_frame) - right_throwed_cardY;
            toX = bottom_throwed_cardX - right_throwed_cardX;
            TranslateAnimation translateAnimation2 = new TranslateAnimation(0, toX, 0, toY);
            translateAnimation2.setDuration(cardAnimDuration);
            animationSetRight.addAnimation(translateAnimation2);


            bottom_throwed_card.startAnimation(animationSetbottom);
            left_throwed_card.startAnimation(animationSetLeft);
            top_throwed_card.startAnimation(translateAnimation3);
            right_throwed_card.startAnimation(animationSetRight);
            // The clear runs after the same duration as the animations, so all four cards vanish
            // when they arrive.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SetAllCardGone();
                }
            }, cardAnimDuration);


        } else if (index == aiData.LeftSeatIndex) {
            // Left winner: every card is moved toward the left seat's absolute position.
            AnimationSet animationSetLeft = new AnimationSet(true);
            animationSetLeft.setFillAfter(false);
            RotateAnimation rotate = new RotateAnimation(0, -90f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);

            rotate.setStartOffset(50);
            rotate.setDuration(cardAnimDuration - 50);
            animationSetLeft.addAnimation(rotate);

            float toX = getLeftMargin(left_user) - bottom_throwed_cardX;
            float toY = getTopMargin(left_user) - bottom_throwed_cardY;
            TranslateAnimation translateAnimation = new TranslateAnimation(0, toX, 0, toY);
            translateAnimation.setDuration(cardAnimDuration);
            animationSetLeft.addAnimation(translateAnimation);


            AnimationSet animationSetBottom = new AnimationSet(true);
            animationSetBottom.setFillAfter(false);
            toX = getLeftMargin(left_user) - left_throwed_cardX;
            toY = getTopMargin(left_user) - left_throwed_cardY;
            TranslateAnimation translateAnimation2 = new TranslateAnimation(0, toX, 0, toY);
            translateAnimation2.setDuration(cardAnimDuration);
            animationSetBottom.addAnimation(translateAnimation2);

            AnimationSet animationSetRight = new AnimationSet(true);
            animationSetRight.setFillAfter(false);

            RotateAnimation rotate3 = new RotateAnimation(0, 90f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);

            rotate3.setStartOffset(50);
            rotate3.setDuration(cardAnimDuration - 50);
            animationSetRight.addAnimation(rotate3);
            toX = getLeftMargin(left_user) - right_throwed_cardX;
            toY = getTopMargin(left_user) - right_throwed_cardY;
            TranslateAnimation translateAnimation1 = new TranslateAnimation(0, toX, 0, toY);
            translateAnimation1.setDuration(cardAnimDuration);
            translateAnimation1.setFillAfter(false);
            animationSetRight.addAnimation(translateAnimation1);


            AnimationSet animationSetTop = new AnimationSet(true);
            animationSetTop.setFillAfter(false);

            RotateAnimation rotate2 = new RotateAnimation(0, 90f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);

            rotate2.setStartOffset(50);
            rotate2.setDuration(cardAnimDuration - 50);
            animationSetTop.addAnimation(rotate2);
            toX = getLeftMargin(left_user) - top_throwed_cardX;
            toY = getTopMargin(left_user) - top_throwed_cardY;
            TranslateAnimation translateAnimation4 = new TranslateAnimation(0, toX, 0, toY);
            translateAnimation4.setDuration(cardAnimDuration);
            translateAnimation4.setFillAfter(false);
            animationSetTop.addAnimation(translateAnimation4);

            bottom_throwed_card.startAnimation(animationSetLeft);
            left_throwed_card.startAnimation(animationSetBottom);
            top_throwed_card.startAnimation(animationSetTop);
            right_throwed_card.startAnimation(animationSetRight);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SetAllCardGone();
                }
            }, cardAnimDuration);


        } else if (index == aiData.RightSeatIndex) {
            // Right winner: every card is moved toward the right seat's absolute position.
            AnimationSet animationSetbottom = new AnimationSet(true);
            animationSetbottom.setFillAfter(false);

            RotateAnimation rotate = new RotateAnimation(0, -90f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);

            rotate.setStartOffset(50);
            rotate.setDuration(cardAnimDuration - 50);
            animationSetbottom.addAnimation(rotate);

            float toX = getLeftMargin(right_user) - bottom_throwed_cardX;
            float toY = getTopMargin(right_user) - bottom_throwed_cardY;
            TranslateAnimation translateAnimation = new TranslateAnimation(0, toX, 0, toY);
            translateAnimation.setDuration(cardAnimDuration);
            animationSetbottom.addAnimation(translateAnimation);

            AnimationSet animationSetLeft = new AnimationSet(true);
            animationSetLeft.setFillAfter(false);

            toX = getLeftMargin(right_user) - left_throwed_cardX;
            toY = getTopMargin(right_user) - left_throwed_cardY;
            TranslateAnimation translateAnimation1 = new TranslateAnimation(0, toX, 0, toY);
            translateAnimation1.setDuration(cardAnimDuration);
            animationSetLeft.addAnimation(translateAnimation1);

            AnimationSet animationSetTop = new AnimationSet(true);
            animationSetTop.setFillAfter(false);
            RotateAnimation rotate3 = new RotateAnimation(0, 90f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);

            rotate3.setStartOffset(50);
            rotate3.setDuration(cardAnimDuration - 50);
            animationSetTop.addAnimation(rotate3);
            toX = getLeftMargin(right_user) - top_throwed_cardX;
            toY = getTopMargin(right_user) - top_throwed_cardY;
            TranslateAnimation translateAnimation3 = new TranslateAnimation(0, toX, 0, toY);
            translateAnimation3.setDuration(cardAnimDuration);
            translateAnimation3.setFillAfter(false);
            animationSetTop.addAnimation(translateAnimation3);

            AnimationSet animationSetRight = new AnimationSet(true);
            animationSetRight.setFillAfter(false);

            RotateAnimation rotate4 = new RotateAnimation(0, 90f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);

            rotate4.setStartOffset(50);
            rotate4.setDuration(cardAnimDuration - 50);
            animationSetRight.addAnimation(rotate4);
            toX = getLeftMargin(right_user) - right_throwed_cardX;
            toY = getTopMargin(right_user) - right_throwed_cardY;
            TranslateAnimation translateAnimation4 = new TranslateAnimation(0, toX, 0, toY);
            translateAnimation4.setDuration(cardAnimDuration);
            translateAnimation4.setFillAfter(false);
            animationSetRight.addAnimation(translateAnimation4);

            bottom_throwed_card.startAnimation(animationSetbottom);
            left_throwed_card.startAnimation(animationSetLeft);
            top_throwed_card.startAnimation(animationSetTop);
            right_throwed_card.startAnimation(animationSetRight);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SetAllCardGone();
                }
            }, cardAnimDuration);

        } else if (index == aiData.TopSeatIndex) {
            // Top winner: every card is moved toward the top seat's absolute position.
            AnimationSet animationSetbottom = new AnimationSet(true);
            animationSetbottom.setFillAfter(false);

            RotateAnimation rotate = new RotateAnimation(0, 180f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            rotate.setDuration(cardAnimDuration);

            float toY = getTopMargin(top_user) - bottom_throwed_cardY;

            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, toY);
            translateAnimation.setDuration(cardAnimDuration);
            animationSetbottom.addAnimation(translateAnimation);


            AnimationSet animationSetLeft = new AnimationSet(true);
            animationSetLeft.setFillAfter(false);
            RotateAnimation rotate1 = new RotateAnimation(0, 90f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            rotate1.setDuration(cardAnimDuration);
            animationSetLeft.addAnimation(rotate1);


            float toX = getLeftMargin(top_user) - left_throwed_cardX;
            toY = getTopMargin(top_user) - left_throwed_cardY;
            TranslateAnimation translateAnimation1 = new TranslateAnimation(0, toX, 0, toY);
            translateAnimation1.setDuration(cardAnimDuration);
            animationSetLeft.addAnimation(translateAnimation1);


            toX = getLeftMargin(top_user) - top_throwed_cardX;
            toY = getTopMargin(top_user) - top_throwed_cardY;
            TranslateAnimation translateAnimation3 = new TranslateAnimation(0, toX, 0, toY);
            translateAnimation3.setFillAfter(false);
            translateAnimation3.setDuration(cardAnimDuration);

            AnimationSet animationSetRight = new AnimationSet(true);
            animationSetRight.setFillAfter(false);
            RotateAnimation rotate2 = new RotateAnimation(0, -90f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            rotate2.setDuration(cardAnimDuration);
            animationSetRight.addAnimation(rotate2);

            toX = getLeftMargin(top_user) - right_throwed_cardX;
            toY = getTopMargin(top_user) - right_throwed_cardY;
            TranslateAnimation translateAnimation2 = new TranslateAnimation(0, toX, 0, toY);
            translateAnimation2.setDuration(cardAnimDuration);
            animationSetRight.addAnimation(translateAnimation2);


            bottom_throwed_card.startAnimation(animationSetbottom);
            left_throwed_card.startAnimation(animationSetLeft);
            top_throwed_card.startAnimation(translateAnimation3);
            right_throwed_card.startAnimation(animationSetRight);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SetAllCardGone();
                }
            }, cardAnimDuration);

        }
    }


    /**
     * Sums getLeft up the parent chain until the parent is the root view, giving the x offset
     * within the window; a view at left 20 in a frame at left 100 under the root gives 120.
     */
    private int getLeftMargin(View v) {
        if (v.getParent() == v.getRootView())
            return v.getLeft();
        else
            return v.getLeft() + getLeftMargin((View) v.getParent());
    }

    /**
     * Same walk as getLeftMargin for the y offset, summing getTop values.
     */
    private int getTopMargin(View v) {
        if (v.getParent() == v.getRootView())
            return v.getTop();
        else
            return v.getTop() + getTopMargin((View) v.getParent());
    }


    /**
     * If any hukam card was played in the trick the highest hukam wins; otherwise the highest card
     * of the led suit wins.
     */
    private int getWinnerUser() {
        if (aiData.isHukumCardInChaal()) { // if hukum card in chaal
            return getHighCardIndex(aiData.hukamColor);
        } else
            return getHighCardIndex(aiData.uttarColor);
    }

    /**
     * Finds the highest card of color in the trick and maps its position in the trick back to the
     * seat that played it, using the leading seat and the clockwise order player, left, top,
     * right.
     */
    private int getHighCardIndex(String color) {
        ArrayList<String> colorCards = new ArrayList<>();
        for (int i = 0; i < aiData.uttarCards.size(); i++) {
            // played cards of the given color
            if (aiData.uttarCards.get(i).contains(color)) {
                colorCards.add(aiData.uttarCards.get(i));
            }
        }
        // At least one trick card must contain color; otherwise get(0) throws, and TransferCard's
        // catch handles it.
        int max = aiData.getValue(colorCards.get(0));
        String finalcard = "N";
        for (int i = 0; i < colorCards.size(); i++) {
            // The >= keeps the later card on equal values; the winning card string is then looked
            // up by position.
            if (aiData.getValue(colorCards.get(i)) >= max) {
                max = aiData.getValue(colorCards.get(i));
                finalcard = colorCards.get(i);
            }
        }
        Logging.Print("WWWWWW WINNING CARD:: " + finalcard);

        // Position 0 is the leader and each next position the next seat clockwise; with left
        // leading, positions 0-3 are left, top, right and player, so a winning card at position 2
        // gives the right seat.
        if (aiData.StartIndex == aiData.MySeatIndex) {
            if (aiData.uttarCards.get(3).equals(finalcard))
                return aiData.RightSeatIndex;
            else if (aiData.uttarCards.get(2).equals(finalcard))
                return aiData.TopSeatIndex;
            else if (aiData.uttarCards.get(1).equals(finalcard))
                return aiData.LeftSeatIndex;
            else if (aiData.uttarCards.get(0).equals(finalcard))
                return aiData.MySeatIndex;
            else
                return 1;
        } else if (aiData.StartIndex == aiData.LeftSeatIndex) {
            if (aiData.uttarCards.get(3).equals(finalcard))
                return aiData.MySeatIndex;
            else if (aiData.uttarCards.get(2).equals(finalcard))
                return aiData.RightSeatIndex;
            else if (aiData.uttarCards.get(1).equals(finalcard))
                return aiData.TopSeatIndex;
            else if (aiData.uttarCards.get(0).equals(finalcard))
                return aiData.LeftSeatIndex;
            else
                return 1;
        } else if (aiData.StartIndex == aiData.TopSeatIndex) {
            if (aiData.uttarCards.get(3).equals(finalcard))
                return aiData.LeftSeatIndex;
            else if (aiData.uttarCards.get(2).equals(finalcard))
                return aiData.MySeatIndex;
            else if (aiData.uttarCards.get(1).equals(finalcard))
                return aiData.RightSeatIndex;
            else if (aiData.uttarCards.get(0).equals(finalcard))
                return aiData.TopSeatIndex;
            else
                return 1;
        } else if (aiData.StartIndex == aiData.RightSeatIndex) {
            if (aiData.uttarCards.get(3).equals(finalcard))
                return aiData.TopSeatIndex;
            else if (aiData.uttarCards.get(2).equals(finalcard))
                return aiData.LeftSeatIndex;
            else if (aiData.uttarCards.get(1).equals(finalcard))
                return aiData.MySeatIndex;
            else if (aiData.uttarCards.get(0).equals(finalcard))
                return aiData.RightSeatIndex;
            else
                return 1;
        }

        return 1;
    }

    /**
     * Hides the three seat rings and starts the pulse on the given seat's ring; the player's seat
     * and unknown indexes show none.
     */
    private void ShowUserRing(int index) {
        try {
            if (top_user_progress_ring.getAnimation() != null) top_user_progress_ring.clearAnimation();
            if (left_user_progress_ring.getAnimation() != null) left_user_progress_ring.clearAnimation();
            if (right_user_progress_ring.getAnimation() != null) right_user_progress_ring.clearAnimation();

            top_user_progress_ring.setVisibility(View.GONE);
            left_user_progress_ring.setVisibility(View.GONE);
            right_user_progress_ring.setVisibility(View.GONE);
            if (index == aiData.LeftSeatIndex) {
                left_user_progress_ring.setVisibility(View.VISIBLE);
                left_user_progress_ring.startAnimation(User_Ring_Anim);
            } else if (index == aiData.TopSeatIndex) {
                top_user_progress_ring.setVisibility(View.VISIBLE);
                top_user_progress_ring.startAnimation(User_Ring_Anim);
            } else if (index == aiData.RightSeatIndex) {
                right_user_progress_ring.setVisibility(View.VISIBLE);
                right_user_progress_ring.startAnimation(User_Ring_Anim);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Gives a seat its move. During bidding it asks any seat that has not bid; once all four have
     * bid, it wraps a turn message for that seat and passes it to PlayerTurn.
     */
    private void SendPlayerTurn(int index) {
        // Any index that matches no seat hides all three bid bubbles.
        ShowBidPopup(0);
        if (index == aiData.MySeatIndex) {
            Logging.Print("MMMMMMMM >>>>> TUTORIOL >>>>> 1 >> " + isBottomuserbid);
            // The player's bid comes from the dialog; a notification is sent first when the screen
            // is not open.
            if (!isBottomuserbid) {
                if (!isActivityOpen)
                    showNotification("Select Your Bid...");

                ShowUserRing(index);
                SelectBid();
            }

        }
        if (index == aiData.LeftSeatIndex) {
            if (!isLeftuserbid) {
                ShowUserRing(index);
                LeftUsersBid();
            }
        }
        if (index == aiData.TopSeatIndex) {
            if (!isTopuserbid) {
                ShowUserRing(index);
                TopUsersBid();
            }
        }
        if (index == aiData.RightSeatIndex) {
            if (!isRightuserbid) {
                ShowUserRing(index);
                RightUsersBid();

            }
        }
        // This is reached on the call after the last bid; from then on every call starts a card
        // turn.
        if (isRightuserbid && isLeftuserbid && isTopuserbid && isBottomuserbid) {
            try {
                JSONObject data = new JSONObject();
                data.put("seat", index);
                data.put("cs", aiData.uttarColor);
                // The time and hs fields travel in the message but PlayerTurn reads only the seat.
                data.put("time", 12000);
                data.put("hs", 1);
                JSONObject finalobject = new JSONObject();

                finalobject.put("data", data);
                finalobject.put("en", HandlerData.PLAYER_TURN);
                Logging.Print("WWWWWWWWWWWW SEND PLAYING TURN::: " + finalobject.toString());
                PlayerTurn(finalobject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Computes the right seat's bid after 500 ms and shows it; after 1500 ms bidding moves to the
     * player if still unbid, else back to the leader.
     */
    private void RightUsersBid() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                aiData.RightBid = CheckHowMuchBid(aiData.RightArray);
                setAllUserScore(aiData.RightSeatIndex);
                ShowBidPopup(aiData.RightSeatIndex);
                isRightuserbid = true;
            }
        }, 500);
        // Example with the top seat leading: top, right, player and left bid in turn, then left's
        // step returns to top, all flags are set and top gets the first card turn.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isBottomuserbid) {
                    SendPlayerTurn(aiData.MySeatIndex);
                } else {
                    SendPlayerTurn(aiData.StartIndex);
                }
            }
        }, 1500);
    }

    /**
     * Computes the left seat's bid after 500 ms; after 1500 ms bidding moves to the top seat if
     * still unbid, else back to the leader.
     */
    private void LeftUsersBid() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                aiData.LeftBid = CheckHowMuchBid(aiData.LeftArray);
                setAllUserScore(aiData.LeftSeatIndex);
                ShowBidPopup(aiData.LeftSeatIndex);
                isLeftuserbid = true;
            }
        }, 500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!isTopuserbid) {
                    SendPlayerTurn(aiData.TopSeatIndex);
                } else {
                    SendPlayerTurn(aiData.StartIndex);
                }
            }
        }, 1500);
    }

    /**
     * Computes the top seat's bid after 500 ms; after 1500 ms bidding moves to the right seat if
     * still unbid, else back to the leader.
     */
    private void TopUsersBid() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                aiData.TopBid = CheckHowMuchBid(aiData.TopArray);
                setAllUserScore(aiData.TopSeatIndex);
                ShowBidPopup(aiData.TopSeatIndex);
                isTopuserbid = true;
            }
        }, 500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isRightuserbid)
                    SendPlayerTurn(aiData.RightSeatIndex);
                else
                    SendPlayerTurn(aiData.StartIndex);
            }
        }, 1500);

    }

    /**
     * Refreshes the three computer bid texts and shows only the bubble of the given seat; the
     * player's seat or any other index hides all three.
     */
    private void ShowBidPopup(int index) {
        bid_top.setText("I bid " + aiData.TopBid);
        bid_right.setText("I bid " + aiData.RightBid);
        bid_left.setText("I bid " + aiData.LeftBid);

        if (index == aiData.MySeatIndex) {
            bid_left.setVisibility(View.GONE);
            bid_right.setVisibility(View.GONE);
            bid_top.setVisibility(View.GONE);
        } else if (index == aiData.LeftSeatIndex) {
            bid_left.setVisibility(View.VISIBLE);
            bid_right.setVisibility(View.GONE);
            bid_top.setVisibility(View.GONE);
        } else if (index == aiData.RightSeatIndex) {
            bid_left.setVisibility(View.GONE);
            bid_right.setVisibility(View.VISIBLE);
            bid_top.setVisibility(View.GONE);
        } else if (index == aiData.TopSeatIndex) {
            bid_left.setVisibility(View.GONE);
            bid_right.setVisibility(View.GONE);
            bid_top.setVisibility(View.VISIBLE);
        } else {
            bid_left.setVisibility(View.GONE);
            bid_right.setVisibility(View.GONE);
            bid_top.setVisibility(View.GONE);
        }
    }

    /**
     * Estimates a computer seat's bid by counting strong cards and clamping the total to 1-13.
     */
    private int CheckHowMuchBid(ArrayList<String> SomeArray) {
        int Asum = 0, Ksum = 0, Qsum = 0, QHsum = 0, J = 0, Sum = 0;
        for (int i = 0; i < SomeArray.size(); i++) {
            // Counts cards containing 14 and cards containing 13, from every suit.
            if (SomeArray.get(i).contains("14")) {
                Asum++;
            }
            if (SomeArray.get(i).contains("13")) {
                Ksum++;
            }

            // K-12 counts in full; every other card containing 12 counts as half, after integer
            // division.
            if (SomeArray.get(i).contains("K-12")) {
                QHsum++;
            } else if (SomeArray.get(i).contains("12")) {
                Qsum++;
            }

            if (SomeArray.get(i).contains("K-11")) {
                J++;
            }

        }
        // Example: two 14s, one 13, K-12, two other 12s and K-11 give 2 + 1 + 1 (2/2) + 1 + 1 = 6.
        Qsum = Qsum / 2;
        Sum = Asum + Ksum + Qsum + QHsum + J;
        Logging.Print("Card Array  : " + SomeArray);
        Logging.Print("Card Array SUMMMM : " + Asum + " , " + Ksum + " , " + Qsum + " Sum=  " + Sum);

        // A hand with none of these cards still bids 1, and the total never exceeds 13.
        if (Sum < 1 || Sum > 13) {
            if (Sum > 13)
                Sum = 13;
            else
                Sum = 1;
        }
        Logging.Print("<<<<<<< bid:" + Sum);
        return Sum;
    }

    /**
     * Starts a card turn: computer seats play after 1800 ms, while the player's turn enables taps,
     * may notify or vibrate, and dims cards that may not be played.
     */
    private void PlayerTurn(String Object) {

        try {
            ///set visible false so that cannot see it on top of other cards so for that reason
            SetTurnCardVisible(false);
            JSONObject objc = new JSONObject(Object);
            JSONObject data = objc.getJSONObject("data");
            int index = data.getInt("seat"); // player seat index

            // A led suit of "N" means a new trick starts with this turn, so the table is cleared.
            if (aiData.uttarColor.equals("N"))
                SetAllCardGone();

            myTurn = false;

            // A computer seat throws after 1800 ms; the player throws by tapping.
            if (index != aiData.MySeatIndex) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SendThrowCard(index);
                    }
                }, 1800);

            }
            // when its my turn to play
            if (index == aiData.MySeatIndex) {
                // Enables CardClick; the prompts below reach the player only when the app is not
                // in front, the screen is locked, or the screen is paused.
                myTurn = true;
                // if screen is lock or in background
                if (!GameisOn() || isScreenLocked())
                    showNotification("Take your turn...");
                if (!isActivityOpen && PreferenceManager.GetVibrate()) {
                    vibrate(1000);
                }

            }

            ShowUserRing(index);
            if (index == aiData.MySeatIndex) {
                myTurn = true;

                // A card matching the led suit stays bright; others are dimmed only when
                // aiData.HasUttarColor() is true, otherwise all stay bright.
                for (int i = 0; i < aiData.MyArray.size(); i++) {
                    if (aiData.MyArray.get(i).contains(aiData.uttarColor)) {
                        my_card[i].setColorFilter(defaultTint);
                    } else if (aiData.HasUttarColor()) {
                        my_card[i].setColorFilter(blackTint);
                    } else
                        my_card[i].setColorFilter(defaultTint);
                }
                card_frame.invalidate();
            } else {
                for (int i = 0; i < aiData.MyArray.size(); i++) {
                    my_card[i].setColorFilter(defaultTint);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks aiData.robot for the seat's card and applies it through TransferCard, naming the card's
     * own color as the led suit when the seat leads.
     */
    private void SendThrowCard(int index) {
        try {
            JSONObject data = new JSONObject();
            data.put("seat", index);
            String cardFinal = aiData.robot.getCard(index);
            data.put("card", cardFinal);
            data.put("hs", 1);

            data.put("hukam", "K");
            // When leading, the card's prefix becomes the led suit, so "F-10" sends "F".
            if (aiData.uttarColor.equals("N"))
                data.put("cs", getCardColor(cardFinal));
            else {
                data.put("cs", aiData.uttarColor);
            }
            JSONObject finalobject = new JSONObject();

            finalobject.put("data", data);
            finalobject.put("en", HandlerData.TRANSFER_OF_CARD);
            Logging.Print("WWWWWWWWWWWW SEND TRANSFER CARD::: " + finalobject.toString());
            if (!stop) TransferCard(finalobject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the part before '-', so "K-12" gives "K".
     */
    private String getCardColor(String card) {
        String[] cardSplit = card.split("-");
        return cardSplit[0];
    }

    /**
     * Stops and shows or hides the three flying card views together.
     */
    private void SetTurnCardVisible(boolean isVisible) {
        if (left_card_anim.getAnimation() != null) left_card_anim.clearAnimation();
        if (top_card_anim.getAnimation() != null) top_card_anim.clearAnimation();
        if (right_card_anim.getAnimation() != null) right_card_anim.clearAnimation();

        if (isVisible) {
            left_card_anim.setVisibility(View.VISIBLE);
            top_card_anim.setVisibility(View.VISIBLE);
            right_card_anim.setVisibility(View.VISIBLE);
        } else {
            left_card_anim.setVisibility(View.GONE);
            top_card_anim.setVisibility(View.GONE);
            right_card_anim.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the player's card in slot index to the bottom throw slot, sets the led suit if the
     * player leads, and removes the card from the hand when the move ends.
     */
    private void ThrowCard(final int index) {

        // The throw slots are laid out by the first throw, so their positions are read once and
        // reused for the rest of the game.
        if (isFirstTime) {
            bottom_throwed_cardX = bottom_throwed_card.getLeft();
            bottom_throwed_cardY = bottom_throwed_card.getTop();

            left_throwed_cardX = left_throwed_card.getLeft();
            left_throwed_cardY = left_throwed_card.getTop();

            right_throwed_cardX = right_throwed_card.getLeft();
            right_throwed_cardY = right_throwed_card.getTop();

            top_throwed_cardX = top_throwed_card.getLeft();
            top_throwed_cardY = top_throwed_card.getTop();

            isFirstTime = false;

        }
        Logging.Print("bottom_throwed_cardX : " + bottom_throwed_cardX + " bottom_throwed_cardY " + bottom_throwed_cardY);

        bottom_throwed_card.setVisibility(View.GONE);
        String myCardPrint = "";
        // here CardS are all cards
        for (int j = 0; j < CardS.length; j++) {
            // myCardPrint becomes the matching CardS string, which isHighCard later checks.
            if (aiData.MyArray.get(index).contains(CardS[j])) {
                myCardPrint = CardS[j];
                if (aiData.MyArray.get(index).contains(aiData.hukamColor))
                    bottom_throwed_card.setBackgroundResource(HukumCard[j]);
                else
                    bottom_throwed_card.setBackgroundResource(CardDefaultSource[j]);

                // When the player leads, the card's prefix becomes the led suit.
                if (aiData.uttarColor.equals("N")) {
                    String[] parts = CardS[j].split("-");
                    aiData.uttarColor = parts[0];
                }
            }
        }


        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(false);
        RotateAnimation rotate = new RotateAnimation(0, 180f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        rotate.setStartOffset(50);
        rotate.setDuration(cardAnimDuration - 50);
        animationSet.addAnimation(rotate);

        float toX = 0;
        float toY = 0;
        // The card moves from its hand slot (XPos[index], CardPosY) to the bottom slot position
        // captured above.
        toX = bottom_throwed_cardX - XPos[index];
        toY = bottom_throwed_cardY - CardPosY;
        Logging.Print("WWWWWWWWWWWWWWWWW HHHHHHHHHHHHHHH:: toY " + toY + " + tox + " + toX);

        Animation translateAnimation = null;
        if (isHighCard(myCardPrint)) {
            translateAnimation = new TranslateAnimation(0, toX, 0, toY);
            translateAnimation.setDuration(cardAnimDuration);
            translateAnimation.setFillAfter(true);
            animationSet.addAnimation(translateAnimation);

            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1f, 1.1f, 1f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            scaleAnimation.setFillAfter(true);
            animationSet.addAnimation(scaleAnimation);

            ScaleAnimation scaleAnimation1 = new ScaleAnimation(
                    1.1f, 1f, 1.1f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation1.setDuration(100);
            scaleAnimation1.setStartOffset(600);
            scaleAnimation1.setFillAfter(true);
            animationSet.addAnimation(scaleAnimation1);
        } else {

            translateAnimation = new TranslateAnimation(0, toX, 0, toY);
            translateAnimation.setDuration(cardAnimDuration);
            animationSet.addAnimation(translateAnimation);

            // Cards that do not take the trick shrink slightly to 0.95 while moving.
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1f, 0.95f, 1f, 0.95f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(cardAnimDuration);
            animationSet.addAnimation(scaleAnimation);
        }

        // When paused, the card is removed from the hand and the bottom slot shown at once instead
        // of animating.
        if (isActivityOpen) {
            my_card[index].bringToFront();
            my_card[index].startAnimation(animationSet);
        } else {
            RefreshCards(index);
        }

        // Halfway through the flight the card is raised again so it draws above the other slots.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                my_card[index].bringToFront();
                card_frame.invalidate();
                SetMenuFront();
            }
        }, cardAnimDuration / 2);

        // calling changes here so that card sequence will not change while animation start
        //Bring all through card to front
        ChangeCardSequence();
        // The removal waits for the flight's end, because RefreshCards removes by index and
        // redraws every slot.
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    RefreshCards(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * True while the keyguard restricts input, used to decide whether to notify the player of a
     * turn.
     */
    private boolean isScreenLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }


    // code goes here to check mobile is on home screen or game is in running
    private boolean GameisOn() {
        // True when any foreground process lists this app's package; otherwise the turn prompt is
        // sent as a notification.
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                String[] activePkg = appProcess.pkgList;
                for (String process : activePkg) {
                    if (process.equals(getPackageName())) {
                        //If your app is the process in foreground, then it's not in running in background
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Uses VibrationEffect from API 26 and the plain duration call on older versions.
     */
    private void vibrate(int milliseconds) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((Vibrator)
                    getSystemService(VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            ((Vibrator)
                    getSystemService(VIBRATOR_SERVICE)).vibrate(milliseconds);
        }
    }


    // in  this function we have change the card frame sequence so that cards dont show diffrent shiftment when blure in one zone while overflow in another zone
    private void ChangeCardSequence() {
        // the card of the player who led is brought to front first, so each later card lies on top of it

        if (aiData.StartIndex == aiData.MySeatIndex) {
            // The leading seat's slot is raised first, so each later card in clockwise play order
            // lies on top of the earlier ones.
            bottom_throwed_card.bringToFront();
            left_throwed_card.bringToFront();
            top_throwed_card.bringToFront();
            right_throwed_card.bringToFront();
            card_frame.invalidate();
        } else if (aiData.StartIndex == aiData.LeftSeatIndex) {
            left_throwed_card.bringToFront();
            top_throwed_card.bringToFront();
            right_throwed_card.bringToFront();
            bottom_throwed_card.bringToFront();
            card_frame.invalidate();
        } else if (aiData.StartIndex == aiData.TopSeatIndex) {
            top_throwed_card.bringToFront();
            right_throwed_card.bringToFront();
            bottom_throwed_card.bringToFront();
            left_throwed_card.bringToFront();
            card_frame.invalidate();
        } else if (aiData.StartIndex == aiData.RightSeatIndex) {
            right_throwed_card.bringToFront();
            bottom_throwed_card.bringToFront();
            left_throwed_card.bringToFront();
            top_throwed_card.bringToFront();
            card_frame.invalidate();
        }
    }

    /**
     * Shows the bottom slot, removes the thrown card from the hand by index and redraws the
     * remaining hand visible.
     */
    private void RefreshCards(int index) {

        bottom_throwed_card.setVisibility(View.VISIBLE);
        bottom_throwed_card.bringToFront();
        aiData.MyArray.remove(index);
        SetMenuFront();
        // Codes to sort card removal
        DrawCards(true);
    }

    /**
     * Decides whether a card gets the grow effect when thrown; it is checked before the card joins
     * the trick, so it compares only against earlier cards.
     */
    private boolean isHighCard(String cardVal) {
        if (cardVal.contains(aiData.hukamColor)) {
            // A hukam card is high when no hukam is in the trick yet or when its value is at least
            // the highest hukam already played.
            if (!aiData.isHukumCardInChaal())
                return true;
            else if (aiData.isHukumCardInChaal() && aiData.getValue(cardVal) >= findHighHukumCardInChaal())
                return true;
        } else {
            // A card of any other color is high only as the fourth card of a trick; as the second
            // or third card it never is.
            if (aiData.uttarCards.size() == 2)
                return false;
            else if (aiData.uttarCards.size() == 3)
                return true;
        }
        return false;
    }

    /**
     * Highest number among the hukam cards in the trick, 0 when none; "K-5" and "K-12" give 12.
     */
    private int findHighHukumCardInChaal() {
        int max = 0;
        for (int i = 0; i < aiData.uttarCards.size(); i++) {
            if (aiData.uttarCards.get(i).contains(aiData.hukamColor)) {
                String[] parts = aiData.uttarCards.get(i).split("-");
                int val = Integer.parseInt(parts[1]);
                if (val >= max)
                    max = val;
            }
        }
        return max;
    }

    /**
     * Clears the table for a new trick: resets the led suit to "N", the turn and thrown flags,
     * stops and hides every throw and flying view, and removes dimming from the hand.
     */
    private void SetAllCardGone() {
        try {
            myTurn = false;
            IsCardThrow = false;
            aiData.uttarColor = "N";
            if (left_card_anim.getAnimation() != null) left_card_anim.clearAnimation();
            if (top_throwed_card.getAnimation() != null) top_throwed_card.clearAnimation();
            if (right_throwed_card.getAnimation() != null) right_throwed_card.clearAnimation();
            if (bottom_throwed_card.getAnimation() != null) bottom_throwed_card.clearAnimation();
            if (left_throwed_card.getAnimation() != null) left_throwed_card.clearAnimation();
            if (top_card_anim.getAnimation() != null) top_card_anim.clearAnimation();
            if (right_card_anim.getAnimation() != null) right_card_anim.clearAnimation();


            left_card_anim.setVisibility(View.GONE);
            left_throwed_card.setVisibility(View.GONE);
            top_throwed_card.setVisibility(View.GONE);
            top_card_anim.setVisibility(View.GONE);
            bottom_throwed_card.setVisibility(View.GONE);
            right_card_anim.setVisibility(View.GONE);
            right_throwed_card.setVisibility(View.GONE);
            for (int i = 0; i < aiData.MyArray.size(); i++) {
                my_card[i].setColorFilter(defaultTint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A trick holds four cards, one per seat.
     */
    private boolean isLastTurn() {
        return (aiData.uttarCards.size() == 4);
    }

    /**
     * Restores plain images for the hand, reapplies follow-suit dimming, lays out all slots and
     * raises the selected one with its selected image; Number -1 only restores images and dimming.
     */
    private void SelectCards(int Number) {
        try {
            for (int i = 0; i < aiData.MyArray.size(); i++) {
                for (int j = 0; j < CardS.length; j++) {
                    if (aiData.MyArray.get(i).contains(CardS[j])) {
                        if (aiData.MyArray.get(i).contains(aiData.hukamColor))
                            my_card[i].setImageResource(HukumCard[j]);
                        else
                            my_card[i].setImageResource(CardDefaultSource[j]);
                    }
                }
            }
        } catch (OutOfMemoryError | Exception e) {
            // Any failure while loading images stops selection, leaving the hand as it was.
            return;
        }
        // Dimming here uses aiData.hasColorCard on the hand, and applies only while a led suit
        // exists.
        if (!aiData.uttarColor.equals("N")) {
            for (int i = 0; i < aiData.MyArray.size(); i++) {
                if (aiData.MyArray.get(i).contains(aiData.uttarColor)) {
                    my_card[i].setColorFilter(defaultTint);
                } else if (aiData.hasColorCard(aiData.MyArray, aiData.uttarColor))
                    my_card[i].setColorFilter(blackTint);
                else
                    my_card[i].setColorFilter(defaultTint);
            }


        }

        if (Number != -1) {
            // The raise is 15 px per 720 of screen height, so 1080 px gives 22 px.
            int yPos = (myData.Height * 15) / 720;

            for (int i = 0; i < aiData.MyArray.size(); i++) {
                // Table screen card layout
                FrameLayout.LayoutParams CardLayout = new FrameLayout.LayoutParams(cardWidth, cardHeight);
                CardLayout.leftMargin = XPos[i];

                my_card[i].setLayoutParams(CardLayout);
            }

            for (int i = 0; i < CardS.length; i++) {
                if (aiData.MyArray.get(Number).contains(CardS[i])) {
                    // raise the selected card
                    my_card[Number].setImageResource(CardSelected[i]);
                    FrameLayout.LayoutParams CardLayout = new FrameLayout.LayoutParams(cardWidth, cardHeight);
                    CardLayout.leftMargin = XPos[Number];
                    CardLayout.topMargin = -(yPos);
                    my_card[Number].setLayoutParams(CardLayout);
                }
            }
        }
    }


    /**
     * Posts a notification that reopens this screen; the fixed id 0 makes each new prompt replace
     * the previous one.
     */
    private void showNotification(String text) {
        try {
            Notification.Builder builder;
            builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle("Call Break");
            builder.setContentText(text);
            Intent intent = new Intent(this, Playing.class);

            // The second setFlags call sets the flag value used for the PendingIntent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
            builder.setContentIntent(pendingIntent);
            // Will display the notification in the notification bar
            builder.setAutoCancel(true);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(0, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds an auto-cancel notification with the coin icon, title, message and intent, and
     * returns it without posting it.
     */
    private Notification prepareNotification(Context context, String title, String message, PendingIntent penIntent) {
        // Creating a notification and setting its various attributes
        Notification notification = new Notification(R.drawable.coin_icn, title, System.currentTimeMillis() + 1000);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        Notification.Builder builder;
        builder = new Notification.Builder(this);
        builder.setSmallIcon(R.drawable.coin_icn)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(penIntent);
        return builder.getNotification();
    }


    @Override
    public void onClick(View view) {
        // Only back_btn is registered with this listener.
        if (view == back_btn)
            ExitConfirm();
    }

    /**
     * Remaining seat animations in the current deal; CardDistribute sets it to 4 and each end
     * callback counts it down.
     */
    private int AnimationCount = 0;

    /**
     * Receives Unity banner events: a loaded view is kept and placed in the banner container, and
     * an unload clears the reference so LoadUnityBanner can request again.
     */
    private class UnityBannerListener implements IUnityBannerListener {
        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            // Kept so LoadUnityBanner does not request a second banner while this one is held.
            UnitybannerView = view;
            adViewFacebook.addView(view);
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
            UnitybannerView = null;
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

    private void SetMenuFront() {
    }
}
