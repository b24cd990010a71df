/*
 * Runs a store screen that lists five in-app items in a three-column grid and sells them through
 * Google Play Billing. onCreate builds the grid with built-in prices and starts a BillingClient
 * connection. Once the client is ready, ListAvailableSku queries the five product IDs, copies the
 * store prices into PriceValue, keeps the returned details in skuDetailsListLocal and rebuilds the
 * grid. A tap on an item image launches the purchase flow for that position, and results return
 * through purchaseUpdateListener to handlePurchase, which credits chips, records the ads purchase
 * and consumes the item. images, PriceValue, ChipsValue, skuList and skuDetailsListLocal are all
 * read by grid position, so their orders must stay aligned.
 */
package com.ralvotec.callbreak;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.ralvotec.callbreak.utils.Fonts;
import com.ralvotec.callbreak.utils.MyData;
import com.ralvotec.callbreak.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CoinStore extends Activity {

    private static final String TAG = "COIN_STORE_CALLBREAK";
    private static final int RC_REQUEST = 121212;
    RecyclerView recycleview;
    /**
     * Item artwork by grid position; index 4 is the remove-ads item, and every index must match
     * PriceValue and ChipsValue.
     */
    int[] images = {R.drawable.coin_heap4, R.drawable.coin_heap3, R.drawable.coin_heap2, R.drawable.coin_heap1, R.drawable.remove_ads};
    MyData myData = MyData.getInstance();
    private Fonts fonts;
    private MediaPlayer mp;
    private int heightPixels = 0;
    /**
     * Fallback price labels shown until the billing query returns; ListAvailableSku overwrites
     * entries in place, and the adapter reads this same array.
     */
    String[] PriceValue = { "Rs. 400", "Rs. 270", "Rs. 160", "Rs. 70", "Rs. 70"};
    /**
     * Chips credited per position by handlePurchase and shown by the adapter; the last entry is 0
     * because that item only removes ads.
     */
    int[] ChipsValue = {760000, 300000, 10500, 30000, 0};
    private BillingClient billingClient;
    private List<String> skuList;
    /**
     * Connection attempts made so far; setInappPurchase and each delayed retry raise it, and
     * retries stop once it reaches 6.
     */
    int billingtryCount = 0;
    private boolean isBillingClientReady = false;
    /**
     * Product details in the order the grid reads them; a tap at position n launches the flow with
     * entry n, so this list must be filled before taps work.
     */
    private List<SkuDetails> skuDetailsListLocal = new ArrayList<>();
    /**
     * Receives every purchase result from the BillingClient built with it.
     */
    public PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // A successful result may carry several purchases, and each one is handled on its own.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // A user cancel shows the same error dialog as any other failure.
                complain("Error purchasing: " + billingResult.getDebugMessage());
            } else {
                complain("Error purchasing: " + billingResult.getDebugMessage());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coin_store);
        DefineIds();
        fonts = new Fonts(getAssets());
        try {
            // The interstitial is shown only to users who have not bought an ads item; any
            // exception from it is caught so the store still opens.
            if (!PreferenceManager.GetisPurchased())
                Dashboard.showInterstitialFB();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DataAdapter adapter = new DataAdapter(PriceValue);
        recycleview.setAdapter(adapter);
        setInappPurchase();
    }

    private void setInappPurchase() {
        // Pending purchases must be enabled before build; the listener set here receives all
        // results from purchase flows.
        billingClient = BillingClient.newBuilder(this).setListener(purchaseUpdateListener).enablePendingPurchases().build();
        billingtryCount++;
        StartConnectionBillingClient();
    }

    private void StartConnectionBillingClient() {
        // Rebuilds the client if it was cleared, so a retry always has one to connect.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(this).setListener(purchaseUpdateListener).enablePendingPurchases().build();
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful setup marks the client ready and starts the product query;
                // other setup results leave the store on fallback prices.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    isBillingClientReady = true;
                    ListAvailableSku();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                isBillingClientReady = false;
                // Retry the connection after a short delay, a limited number of times
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the delayed task runs, not when it is posted, so a count
                        // raised in the meantime still stops the retry.
                        if (billingtryCount < 6) {
                            billingtryCount++;
                            StartConnectionBillingClient();
                        }
                    }
                }, 3000);
            }
        });
    }

    private void ListAvailableSku() {
        // The IDs run from callbreak5 down to callbreak1, so skuList index i names the product for
        // grid position i.
        skuList = new ArrayList<>();
        skuList.add("callbreak5");
        skuList.add("callbreak4");
        skuList.add("callbreak3");
        skuList.add("callbreak2");
        skuList.add("callbreak1");


        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        System.out.println("ListAvailableSku : 1" + skuDetailsList);
                        if (skuDetailsList != null) {
                            // The returned list is reversed before matching, and the loop below
                            // copies a price only when the entry at index i has the same ID as
                            // skuList at index i.
                            Collections.reverse(skuDetailsList);
                        }

                        // A null list or any non-OK code leaves PriceValue and skuDetailsListLocal
                        // unchanged.
                        if (skuDetailsList != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (int i = 0; i < skuDetailsList.size(); i++) {
                                System.out.println("ListAvailableSku : 2");
                                // Every returned entry is appended, even when its ID does not
                                // match the position, so tap lookups follow the returned order.
                                skuDetailsListLocal.add(skuDetailsList.get(i));
                                if (skuDetailsList.get(i).getSku().equalsIgnoreCase(skuList.get(i))) {
                                    // For example, if entry 0 is callbreak5, its formatted store
                                    // price replaces the fallback at position 0; a mismatch keeps
                                    // the fallback there.
                                    PriceValue[i] = skuDetailsList.get(i).getPrice();
                                    System.out.println("ListAvailableSku : 3: " + PriceValue[i]);
                                }
                            }
                            // A new adapter over the updated array redraws every price button.
                            DataAdapter adapter = new DataAdapter(PriceValue);
                            recycleview.setAdapter(adapter);
                            Logging.Print("SKU onServiceConnected22222");
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                            Toast.makeText(CoinStore.this, "Item Owned By You", Toast.LENGTH_SHORT).show();
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
                            Toast.makeText(CoinStore.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    void handlePurchase(Purchase purchase) {
        // Only completed purchases are credited; pending or unspecified states wait for a later
        // update.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        // Built from the purchase token before the loop, so the same params serve whichever item
        // matches.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // The consume result is read but not acted on.
                billingResult.getResponseCode();
            }
        };

        try {
            // skuList is set in ListAvailableSku; until then it is null, the exception is caught
            // here, and nothing is credited.
            for (int i = 0; i < skuList.size(); i++) {
                if (purchase.getSku().equalsIgnoreCase(skuList.get(i))) {
                    // Positions 0 and 1 add chips and remove ads, position 4 only removes ads, and
                    // positions 2 and 3 only add chips; all three ads cases set the purchased
                    // flag.
                    if (i == 0 || i == 1 || i == 4) {
                        if (i != 4) {
                            alert("Ads Remove Succesfully and Chips added to your store");
                        } else {
                            alert("Ads Remove Succesfully");
                        }
                        PreferenceManager.SetisPurchased(true);
                    } else {
                        alert(" Chips added to your store");
                    }

                    // Adds the chip amount for the matched position to the saved total, for
                    // example 300000 for callbreak4 at position 1, and 0 for the remove-ads item.
                    PreferenceManager.SetChips((PreferenceManager.GetChips() + (ChipsValue[i])));
                    // The remove-ads item is kept, all other items are consumed
                    if (i != 4)
                        billingClient.consumeAsync(consumeParams, listener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void DefineIds() {
        recycleview = findViewById(R.id.recycleview);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        // Spacing comes from MyData.getWidth applied to 50 and is spread across three columns with
        // the outer edges included.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, myData.getWidth(50), true);
        recycleview.addItemDecoration(itemDecoration);
        recycleview.setItemAnimator(new DefaultItemAnimator());
        recycleview.setLayoutManager(layoutManager);
        setInappPurchase();
    }

    /**
     * Prefixes the message and shows it through alert.
     */
    void complain(String message) {
        alert("Error: " + message);
    }

    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A finishing activity gets no dialog, so a result that arrives while the store closes
        // does not open one.
        if (!isFinishing())
            bld.create().show();
    }

    /**
     * Converts density-independent pixels to whole pixels with the display metrics; at density
     * 2.0, 10 dp becomes 20 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void onBackPressed() {
        // The player is reset before leaving, and a failing reset does not stop the activity from
        // finishing.
        if (mp != null) {
            try {
                mp.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
        // Uses no enter animation and slide_in_left as the exit animation for this screen.
        overridePendingTransition(0, R.anim.slide_in_left);
    }

    /**
     * Binds one store item per array entry; the array only sets the count, while labels and clicks
     * read the activity's arrays by position.
     */
    private class DataAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private final String[] datalist;

        public DataAdapter(String[] datalist) {
            this.datalist = datalist;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coin_custom_layout, parent, false);
            return new MyViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // position must be below the length of images, which holds five entries to match the
            // five prices.
            holder.coin_image.setImageResource(images[position]);

            // Sizes are scaled from design values through MyData.getWidth, and the image is kept
            // square.
            LinearLayout.LayoutParams coinImgParam = (LinearLayout.LayoutParams) holder.coin_image.getLayoutParams();
            coinImgParam.height = coinImgParam.width = myData.getWidth(165);
            coinImgParam.topMargin = myData.getWidth(7);

            LinearLayout.LayoutParams coinImgParamBtn = (LinearLayout.LayoutParams) holder.cost_button.getLayoutParams();
            coinImgParamBtn.height = myData.getWidth(80);
            coinImgParamBtn.width = myData.getWidth(185);
            coinImgParamBtn.topMargin = myData.getWidth(7);

            View main_linear = holder.itemView.findViewById(R.id.main_linear);
            ViewGroup.LayoutParams params = main_linear.getLayoutParams();
            params.width = myData.getWidth(330);
            params.height = myData.getWidth(355);

            holder.title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(28));
            // Positions 0 and 1 show "Remove Ads+" with their chip count, position 4 shows only
            // "Remove Ads", and positions 2 and 3 show the chip count with "Bag of Coins".
            if (position != 0 && position != 1) {
                if (position == 4) {
                    holder.title_text.setText("Remove Ads");
                    // INVISIBLE keeps the row's space, so item heights stay the same.
                    holder.coin_value_text.setVisibility(View.INVISIBLE);
                } else {
                    holder.title_text.setText(PreferenceManager.getNumFormat(ChipsValue[position]));
                    holder.coin_value_text.setText("Bag of Coins");
                    holder.coin_value_text.setVisibility(View.VISIBLE);
                }
            } else {
                holder.title_text.setText("Remove Ads+");
                holder.coin_value_text.setText(PreferenceManager.getNumFormat(ChipsValue[position]));
                holder.coin_value_text.setVisibility(View.VISIBLE);
            }
            holder.coin_value_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(25));

            holder.cost_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(23));


            holder.coin_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // Uses the details at this grid position; before the query fills
                        // skuDetailsListLocal, get throws and the catch leaves the tap without
                        // effect.
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsListLocal.get(position)).build();
                        billingClient.launchBillingFlow(CoinStore.this, flowParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Reads PriceValue, the same array given to the adapter, so prices set by
            // ListAvailableSku appear once the adapter is rebuilt.
            holder.cost_button.setText(PriceValue[position]);
        }

        @Override
        public int getItemCount() {
            return datalist.length;
        }
    }

    /**
     * Looks up the item views once and applies the shared game font when the holder is created.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView coin_image;
        TextView title_text, coin_value_text;
        Button cost_button;


        public MyViewHolder(View view) {
            super(view);
            coin_image = view.findViewById(R.id.coin_image);
            title_text = view.findViewById(R.id.title_text);
            coin_value_text = view.findViewById(R.id.coin_value_text);
            cost_button = view.findViewById(R.id.cost_button);
            title_text.setTypeface(fonts.font);
            coin_value_text.setTypeface(fonts.font);
            cost_button.setTypeface(fonts.font);


        }
    }

    /**
     * Adds gaps between grid cells so every column gets the same total padding.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // position % spanCount gives the column; with three columns, position 4 is in column
            // 1.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spacing 30 and three columns, left/right are 30/10, 20/20 and 10/30 for
                // columns 0, 1 and 2, so each inner gap sums to 30 and both outer edges get 30.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, while every row gets bottom spacing, so
                // rows stay one spacing apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges and with spacing 30, columns 0, 1 and 2 get left/right of 0/20,
                // 10/10 and 20/0, so the outer edges are flush and each inner gap still sums to
                // 30.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // Rows after the first get top spacing, so there is none above the first row.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
