/*
 * Shows a three-column grid of stake tables, one per entry in bootValues, and starts a game only
 * when the player's chips cover the chosen stake; otherwise it opens an out-of-chips dialog
 * offering the coin store or a rewarded video. Every size is computed through myData.getWidth, so
 * the layout scales with the screen. When ads are not purchased, a Facebook banner is requested
 * and, if it fails, a Unity banner is loaded instead; each banner callback rebuilds the grid's
 * bottom margin from heightPixels so the grid stays clear of the ad strip. A static handler lets
 * other code post OUT_OF_CHIPS, and returning from a game (myData.isFromPlaying) brings an
 * interstitial, the more-apps dialog and a grid rebind.
 */
package com.ralvotec.callbreak;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ralvotec.callbreak.utils.MusicManager;
import com.ralvotec.callbreak.utils.MyData;
import com.ralvotec.callbreak.utils.PreferenceManager;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.monetization.UnityMonetization;

/**
 * The static handler installed by this screen is cleared in onDestroy, so code that posts to it
 * must check for null first.
 */
public class Level extends Activity {

    RecyclerView recycleview;
    MyData myData = MyData.getInstance();
    /**
     * Bottom margin in pixels kept under the grid for a banner: getWidth(75) while a banner strip
     * is reserved, 0 after a Unity banner hides, unloads or fails.
     */
    private int heightPixels = 0;
    /**
     * Shared by every click listener here (grid cells and both dialogs), so a tap within 1000 ms
     * of the last accepted tap on any of them is ignored.
     */
    private long mLastClickTime = 0;
    /**
     * Image per grid cell, read at the same position as bootValues; it needs at least as many
     * entries as bootValues, because the item count comes from bootValues.
     */
    int[] images = {
            R.drawable.coin_heap1,
            R.drawable.coin_heap1,
            R.drawable.coin_heap1,
            R.drawable.coin_heap1,
            R.drawable.coin_heap1,
            R.drawable.coin_heap1,
            R.drawable.coin_heap1,
            R.drawable.coin_heap1,
            R.drawable.coin_heap1,
            R.drawable.coin_heap1,
    };

    /**
     * Entry stake per table in grid order; it is also the adapter's data, so its length (10) sets
     * the number of cells, and each value is both shown on its cell and passed on when the game
     * starts.
     */
    int[] bootValues = {500, 1000, 2000, 3000, 5000, 6500, 8000, 10000, 20000, 40000};
    MusicManager musicManager;
    /**
     * The loaded Unity banner view; while it is non-null, LoadUnityBanner does not request
     * another, and an unload sets it back to null.
     */
    private View UnitybannerView;
    LinearLayout adViewFacebook;
    AdView BannerFacebook;
    private DataAdapter adapter;
    /**
     * Static so other classes can post messages to this screen; created in InitHandler during
     * onCreate and set to null in onDestroy.
     */
    public static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_level);
        musicManager = new MusicManager(this);
        // The grid and adapter are built here first, because the ad block below replaces
        // recycleview's layout params and onResume calls adapter.notifyDataSetChanged.
        DefineIds();
        InitHandler();
        //banner
        if (!PreferenceManager.GetisPurchased()) {
            // The interstitial and banner are only for players who have not purchased; purchasers
            // keep the grid at full height with no bottom margin.
            Dashboard.showInterstitialFB();
            // The banner strip is reserved as a bottom margin before any ad has loaded, so the
            // space exists from the first layout.
            heightPixels = myData.getWidth(75);
            FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
            gridParams.bottomMargin = heightPixels;
            recycleview.setLayoutParams(gridParams);
            //For Banner
            SetupFBBanner();
        }
    }

    /**
     * Adds a Facebook banner to the adViewFacebook container and requests an ad; an error hands
     * over to the Unity banner, and a successful load reapplies the reserved margin.
     */
    private void SetupFBBanner() {
        adViewFacebook = findViewById(R.id.adViewFacebook);
        BannerFacebook = new AdView(Level.this, getResources().getString(R.string.fbBanner), AdSize.BANNER_HEIGHT_50);
        adViewFacebook.addView(BannerFacebook);
        // Request an ad
        BannerFacebook.loadAd();
        BannerFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fallback chain: a failed Facebook request leads to a Unity banner, whose
                // listener then drives the margin updates.
                LoadUnityBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Fresh LayoutParams are built instead of editing the current ones; every banner
                // callback uses this same pattern and differs only in the margin it sets.
                FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
                gridParams.bottomMargin = heightPixels;
                recycleview.setLayoutParams(gridParams);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * The listener is registered before loading so onUnityBannerLoaded can place the view; the
     * null check keeps a second request from being made while a Unity view is held.
     */
    private void LoadUnityBanner() {
        if (UnitybannerView == null) {
            UnityBanners.setBannerListener(new UnityBannerListener());
            UnityBanners.loadBanner(this, getResources().getString(R.string.unity_banner));
        }
    }

    /**
     * Holds the four views of one custom_layout cell, looked up once so onBindViewHolder can
     * resize and fill them on each bind without searching again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        MagicTextView level_text;
        LinearLayout main_custom_layout;
        TextView title_text;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imageView);
            level_text = view.findViewById(R.id.level_text);
            main_custom_layout = view.findViewById(R.id.main_custom_layout);
            title_text = view.findViewById(R.id.title_text);
        }
    }


    /**
     * Adapter for RecyclerView
     */
    private class DataAdapter extends RecyclerView.Adapter<MyViewHolder> {

        /**
         * Only its length is used, as the item count; binding reads images and bootValues directly
         * by position.
         */
        private final int[] datalist;

        public DataAdapter(int[] datalist) {
            this.datalist = datalist;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated with attachToRoot false because the RecyclerView attaches item views
            // itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            holder.image.setImageResource(images[position]);
            LinearLayout.LayoutParams imagePr = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
            // Sizes derive from myData.getWidth(720) as a reference width, multiplied before
            // dividing to keep integer precision: the image is 170/720 of it, so if getWidth(720)
            // returned 1080 the image would be 1080*170/720 = 255 px square.
            imagePr.width = imagePr.height = myData.getWidth(720) * 170 / 720;

            LinearLayout.LayoutParams textPrm = (LinearLayout.LayoutParams) holder.level_text.getLayoutParams();
            // Label row is 80/720 of the reference width, e.g. 120 px when the reference is 1080.
            textPrm.height = myData.getWidth(720) * 80 / 720;
            textPrm.topMargin = myData.getWidth(5);

            ViewGroup.LayoutParams mainlayoutPrm = holder.main_custom_layout.getLayoutParams();
            // The whole cell is a square of 320/720 of the reference width, e.g. 480 px when the
            // reference is 1080; three such cells sit side by side per row.
            mainlayoutPrm.width = mainlayoutPrm.height = myData.getWidth(720) * 320 / 720;

            // These sizes are raw pixels and are not scaled again for density.
            holder.level_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(40));
            holder.title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(30));

            holder.level_text.addInnerShadow(0, -1f, 0, Color.WHITE);
            holder.level_text.addOuterShadow(0, -1f, 0, Color.BLACK);
            holder.level_text.setStroke(myData.getWidth(2), getResources().getColor(R.color.white));
            // The label shows the same stake the click handler checks and passes on, formatted by
            // getNumFormat.
            holder.level_text.setText(PreferenceManager.getNumFormat(bootValues[position]));

            // A new listener is set on every bind and captures that bind's position, so a reused
            // holder acts on the cell it now shows.
            holder.main_custom_layout.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View view) {
                    // Debounce: a tap at 5800 ms after an accepted one at 5000 ms (800 apart) is
                    // dropped, one at 6100 ms (1100 apart) passes; because the test is <=, a tap
                    // exactly 1000 ms later is still dropped.
                    if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
                        return;
                    }
                    // Stamped before the game or dialog opens, so a quick second tap cannot start
                    // two games.
                    mLastClickTime = SystemClock.elapsedRealtime();
                    musicManager.ButtonClick();
                    // Entry needs chips at least equal to the stake: with 2000 chips the 2000
                    // table opens, while the 3000 table shows the out-of-chips dialog.
                    if (PreferenceManager.GetChips() >= bootValues[position]) {
                        Intent intent = new Intent(getApplicationContext(), Playing.class);
                        // Stake is passed under the key bootValue; the receiving screen must read
                        // this same key.
                        intent.putExtra("bootValue", bootValues[position]);
                        startActivity(intent);
                        overridePendingTransition(R.anim.from_lefttoright, 0);
                    } else {
                        NotEnoughChips(Level.this);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return datalist.length;
        }
    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        /**
         * spacing is in pixels; includeEdge chooses whether the grid's outer edges also get
         * spacing, as DefineIds asks for with 3 columns.
         */
        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Column is the position within its row, e.g. position 7 in 3 columns is column 1.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With edges, each gap between neighbours adds up to one spacing: spanCount 3,
                // spacing 30 gives left/right of 30/10, 20/20 and 10/30 for columns 0 to 2, so
                // 10+20 = 30 and 20+10 = 30 between cells and 30 at both outer edges.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing while every row gets bottom spacing, so rows
                // are separated by exactly one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spanCount 3 and spacing 30 give left/right of 0/20, 10/10 and
                // 20/0, so outer edges are flush and inner gaps are still 20+10 = 30.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Top spacing from the second row on separates rows with no gap above the first.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        // Rounds dp to whole pixels by display density, e.g. 15 dp on a density-2.0 screen gives
        // 30 px.
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Builds and shows the out-of-chips dialog on the given activity, sizing every part through
     * getWidth and wiring three buttons: coin store, rewarded video and close. Reached from a grid
     * tap with too few chips and from the OUT_OF_CHIPS handler message.
     */
    public void NotEnoughChips(Activity activity) {
        final Dialog ChipsDialog = new Dialog(activity, R.style.DialogTheme);
        ChipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ChipsDialog.setContentView(R.layout.out_of_chips);
        // Not cancelable, so back and outside taps leave it open; only its three buttons dismiss
        // it.
        ChipsDialog.setCancelable(false);
        LinearLayout main_frame = ChipsDialog.findViewById(R.id.main_frame);
        TextView title_text = ChipsDialog.findViewById(R.id.title_text);
        ImageView title_underline = ChipsDialog.findViewById(R.id.title_underline);
        TextView message_text = ChipsDialog.findViewById(R.id.message_text);
        Button button = ChipsDialog.findViewById(R.id.button);
        Button button1 = ChipsDialog.findViewById(R.id.button1);
        Button close_btn = ChipsDialog.findViewById(R.id.close_btn);

        // The frame is 600 by 390 getWidth units; params are changed in place before show so they
        // take effect at the first layout.
        ViewGroup.LayoutParams Frame = main_frame.getLayoutParams();
        Frame.height = myData.getWidth(390);
        Frame.width = myData.getWidth(600);

        // The casts below need these parents in out_of_chips: title_text and close_btn inside
        // FrameLayouts, the underline, message, buttons and btn_layout inside LinearLayouts;
        // another parent type throws ClassCastException.
        FrameLayout.LayoutParams TextTitle = (FrameLayout.LayoutParams) title_text.getLayoutParams();
        TextTitle.width = myData.getWidth(550);

        LinearLayout.LayoutParams UnderLine = (LinearLayout.LayoutParams) title_underline.getLayoutParams();
        UnderLine.height = myData.getWidth(5);
        UnderLine.topMargin = myData.getWidth(5);

        LinearLayout.LayoutParams MessageText = (LinearLayout.LayoutParams) message_text.getLayoutParams();
        MessageText.height = myData.getWidth(220);
        MessageText.topMargin = myData.getWidth(5);

        LinearLayout.LayoutParams ButtonSize = (LinearLayout.LayoutParams) button.getLayoutParams();
        ButtonSize.height = myData.getWidth(85);
        ButtonSize.width = myData.getWidth(160);

        LinearLayout.LayoutParams ButtonSize1 = (LinearLayout.LayoutParams) button1.getLayoutParams();
        ButtonSize1.height = myData.getWidth(85);
        ButtonSize1.width = myData.getWidth(160);
        ButtonSize1.leftMargin = myData.getWidth(50);

        LinearLayout.LayoutParams ButtonSize2 = (LinearLayout.LayoutParams) ChipsDialog.findViewById(R.id.btn_layout).getLayoutParams();
        ButtonSize2.topMargin = myData.getWidth(5);

        FrameLayout.LayoutParams CloseButton = (FrameLayout.LayoutParams) close_btn.getLayoutParams();
        CloseButton.height = CloseButton.width = myData.getWidth(48);
        CloseButton.topMargin = myData.getWidth(7);
        CloseButton.rightMargin = myData.getWidth(7);

        message_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(32));
        // button1 and close_btn are forced visible here whatever the layout sets.
        button1.setVisibility(View.VISIBLE);
        close_btn.setVisibility(View.VISIBLE);
        button1.setBackgroundResource(R.drawable.simple_button);
        button.setBackgroundResource(R.drawable.simple_button);
        button1.setText("Free Chips");
        button.setText("Buy Now");
        title_text.setText("Not Enough Coin!");
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(28));
        button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(28));
        message_text.setText("You don't have enough coin to\n play this round buy coins or watch video for free to earn coins.");

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same shared debounce stamp as the grid cells, so a grid tap just before blocks
                // this button for 1000 ms.
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (!isFinishing()) {
                    musicManager.ButtonClick();
                    // The dialog is dismissed before the coin store opens.
                    myData.dismissDialog(ChipsDialog);
                    Intent intent1 = new Intent(getApplicationContext(), CoinStore.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.from_lefttoright, 0);
                }
            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (!isFinishing()) {
                    musicManager.ButtonClick();
                    // isShowing keeps dismissDialog from running on a dialog that is already gone.
                    if (ChipsDialog != null && ChipsDialog.isShowing())
                        myData.dismissDialog(ChipsDialog);
                }
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (!isFinishing()) {
                    musicManager.ButtonClick();
                    if (ChipsDialog != null && ChipsDialog.isShowing())
                        myData.dismissDialog(ChipsDialog);
                }
                // The rewarded video is shown only when the Unity placement reports ready;
                // otherwise a long toast asks the player to try later.
                if (UnityMonetization.isReady(getResources().getString(R.string.RewardedUnity))) {
                    // Showing the ad is handed to Dashboard's static method.
                    Dashboard.UnityRewardedAdsShow();
                } else {
                    Toast.makeText(getApplicationContext(), "Rewarded Video Not Available right now.Please Try Again Later", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Nothing is shown once this activity is finishing.
        if (!isFinishing() && !ChipsDialog.isShowing()) {
            ChipsDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static handler drops its reference to this activity's callback.
        handler = null;
    }

    private void InitHandler() {
        // Built on the main thread in onCreate, so it uses the main looper and OUT_OF_CHIPS opens
        // the dialog on the UI thread; other what values are ignored, and returning false lets
        // Handler.handleMessage run too.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // out of chips
                    case HandlerData.OUT_OF_CHIPS:
                        NotEnoughChips(Level.this);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Keeps heightPixels and the grid's bottom margin in step with whether a Unity banner occupies
     * the strip.
     */
    private class UnityBannerListener implements IUnityBannerListener {

        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            // The Unity view goes into the same container used for the Facebook banner, and the
            // reserved margin is applied again.
            UnitybannerView = view;
            adViewFacebook.addView(UnitybannerView);
            FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
            gridParams.bottomMargin = heightPixels;
            recycleview.setLayoutParams(gridParams);

        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
            // Dropping the view lets LoadUnityBanner request a new one later, and the strip is
            // released with a margin of 0.
            UnitybannerView = null;
            heightPixels = 0;
            FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
            gridParams.bottomMargin = heightPixels;
            recycleview.setLayoutParams(gridParams);
        }

        @Override
        public void onUnityBannerShow(String placementId) {
            // A hide has set the reserved height to 0, so it is reserved again.
            heightPixels = myData.getWidth(75);
            FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
            gridParams.bottomMargin = heightPixels;
            recycleview.setLayoutParams(gridParams);
        }

        @Override
        public void onUnityBannerClick(String placementId) {
        }

        @Override
        public void onUnityBannerHide(String placementId) {
            // A hide leaves a small getWidth(20) margin rather than 0, unlike an unload;
            // heightPixels is 0, so the sum is just that 20.
            heightPixels = 0;
            FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
            gridParams.bottomMargin = heightPixels + myData.getWidth(20);
            recycleview.setLayoutParams(gridParams);
        }

        @Override
        public void onUnityBannerError(String s) {
            // An error is handled like a hide: no reserved strip, only the getWidth(20) margin.
            heightPixels = 0;
            FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
            gridParams.bottomMargin = heightPixels + myData.getWidth(20);
            recycleview.setLayoutParams(gridParams);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume so shared code targets the screen now in front.
        myData.activity = this;
        // isFromPlaying is set outside this file; after a game it brings an interstitial for
        // non-purchasers, the more-apps dialog and a rebind of every cell.
        if (myData.isFromPlaying) {
            if (!PreferenceManager.GetisPurchased()) {
                Dashboard.showInterstitialFB();
            }
            MoreApps();
            // Cleared so a later resume from another screen does not repeat this work.
            myData.isFromPlaying = false;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a dialog of four store entries, each opening the store app and falling back to the web
     * store page when no app handles market URIs; being not cancelable, only its close button
     * dismisses it.
     */
    public void MoreApps() {
        Dialog dlg = new Dialog(Level.this, R.style.DialogTheme);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.more_apps);
        dlg.setCancelable(false);
        LinearLayout main_frame = dlg.findViewById(R.id.main_frame);
        TextView title_text = dlg.findViewById(R.id.title_text);
        ImageView title_underline = dlg.findViewById(R.id.title_underline);
        ImageView piano = dlg.findViewById(R.id.piano);
        ImageView drum = dlg.findViewById(R.id.drum);
        ImageView tabla = dlg.findViewById(R.id.tabla);
        Button moreNmore = dlg.findViewById(R.id.moreNmore);
        Button close_btn = dlg.findViewById(R.id.close_btn);

        ViewGroup.LayoutParams Frame = main_frame.getLayoutParams();
        Frame.height = myData.getWidth(390);
        Frame.width = myData.getWidth(600);

        FrameLayout.LayoutParams TextTitle = (FrameLayout.LayoutParams) title_text.getLayoutParams();
        TextTitle.width = myData.getWidth(550);
        LinearLayout.LayoutParams UnderLine = (LinearLayout.LayoutParams) title_underline.getLayoutParams();
        UnderLine.height = myData.getWidth(5);
        UnderLine.topMargin = myData.getWidth(5);

        LinearLayout.LayoutParams TablaSize = (LinearLayout.LayoutParams) tabla.getLayoutParams();
        // One LayoutParams object is shared by tabla, drum and moreNmore, so all three get the
        // same 115-unit square and 20-unit left margin, and any later change to it affects all
        // three.
        TablaSize.width = TablaSize.height = myData.getWidth(115);
        TablaSize.leftMargin = myData.getWidth(20);
        drum.setLayoutParams(TablaSize);
        moreNmore.setLayoutParams(TablaSize);

        LinearLayout.LayoutParams PianoSize = (LinearLayout.LayoutParams) piano.getLayoutParams();
        // Piano gets the same size, but its left margin stays as the layout defines.
        PianoSize.width = PianoSize.height = myData.getWidth(115);
        LinearLayout.LayoutParams ButtonSize2 = (LinearLayout.LayoutParams) dlg.findViewById(R.id.btn_layout).getLayoutParams();
        ButtonSize2.topMargin = myData.getWidth(15);

        FrameLayout.LayoutParams CloseButton = (FrameLayout.LayoutParams) close_btn.getLayoutParams();
        CloseButton.height = CloseButton.width = myData.getWidth(48);
        CloseButton.topMargin = myData.getWidth(10);
        CloseButton.rightMargin = myData.getWidth(10);

        close_btn.setVisibility(View.VISIBLE);
        title_text.setText("More Apps From Us !");

        close_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shares the activity's debounce stamp with every other button here and on the
                // grid.
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (!isFinishing()) {
                    musicManager.ButtonClick();
                    if (dlg != null && dlg.isShowing()) {
                        myData.dismissDialog(dlg);
                    }
                }
            }
        });
        tabla.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // market URIs need a store app; ActivityNotFoundException falls back to the https
                // store page, which a browser can open.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.samplestudio.tabla")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.samplestudio.tabla")));
                }
            }
        });
        piano.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.samplestudio.piano")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.samplestudio.piano")));
                }
            }
        });
        drum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.samplestudio.electrodrum")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=com.samplestudio.electrodrum")));
                }
            }
        });
        moreNmore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Searches the store by publisher name, with the same web fallback as the three
                // app entries.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:"
                                    + "Sample+Studio")));
                } catch (ActivityNotFoundException e) {
                    startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id="
                                    + "Sample+Studio")));
                }
            }
        });
        dlg.show();
    }

    /**
     * Sets up the grid: 3 columns in GridLayoutManager, matching the 3 given to
     * GridSpacingItemDecoration with edge spacing of getWidth(30), and an adapter over bootValues.
     * The two counts must stay equal, or offsets are computed for the wrong columns.
     */
    private void DefineIds() {
        recycleview = findViewById(R.id.recycleview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recycleview.addItemDecoration(new GridSpacingItemDecoration(3, myData.getWidth(30), true));
        recycleview.setItemAnimator(new DefaultItemAnimator());
        recycleview.setLayoutManager(gridLayoutManager);

        adapter = new DataAdapter(bootValues);
        recycleview.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Closes this screen with the slide_in_left exit animation and no enter animation for the
        // screen beneath.
        finish();
        overridePendingTransition(0, R.anim.slide_in_left);
    }
}
