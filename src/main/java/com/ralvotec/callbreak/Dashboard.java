/*
 * Runs the main menu of a card game: it sizes and animates the home-screen views, shows the coin
 * balance, counts down a magic box that grants coins, and opens the play, help, store, rate, share
 * and exit flows. For users who have not bought ad removal, it sets up Unity monetization and
 * Facebook banner and interstitial ads, and each network falls back to the other when one fails or
 * is not ready. A Play Billing client queries the single in-app product, and a successful purchase
 * is persisted through PreferenceManager and hides the ad views. onCreate sets up ads first, then
 * looks up views, then creates the message handler, then connects billing. Static fields such as
 * activity, handler, loading_layout, watch_video_lin and the ad objects let the static show
 * methods and outside code reach the current instance.
 */
package com.ralvotec.callbreak;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ralvotec.callbreak.util.IabHelper;
import com.ralvotec.callbreak.util.IabResult;
import com.ralvotec.callbreak.util.Purchase;
import com.ralvotec.callbreak.utils.Fonts;
import com.ralvotec.callbreak.utils.MusicManager;
import com.ralvotec.callbreak.utils.MyData;
import com.ralvotec.callbreak.utils.PreferenceManager;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdListenerAdapter;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for most home-screen views, so the single onClick below dispatches
 * by view identity; the views are registered in DrawScreen, SetupCoinLayout and MagicBoxDraw.
 */
public class Dashboard extends Activity implements View.OnClickListener {
	Button start_game, help_btn, rate_btn, share_btn, ads_btn;
	ImageView sound_icon, start_game_light;
	/**
	 * Set in onCreate and read by the static methods UnityAdsShow and UnityRewardedAdsShow for
	 * resources and as the host of the ad, so those methods need onCreate to have run first.
	 */
	private static Activity activity;

	private Dialog PlayerDialog;
	LinearLayout rate_frm, share_linear, ads_linear;
	FrameLayout coin_frame;
	TextView coin_icn, coin_ring, coin_balance, share_txt, watch_video_txt,
			ads_txt, magic_time_text, loading_text, rate_us_txt;
	LinearLayout coin_main_linear, magic_linear;
	ImageView magic_image, watch_video, progressBar2, load_image;
	Fonts fonts;
	/**
	 * Shared singleton whose Width and Height are written here from the display metrics before any
	 * getWidth or getHeight sizing call in this class; onResume also points its activity field at
	 * this screen.
	 */
	static MyData myData = MyData.getInstance();
	MusicManager musicManager;
	/**
	 * Parallel to magicBoxCoin and indexed by the same magicIndex; values are in milliseconds and
	 * StartMagicBoxTimer divides by 1000, so index 0 gives a 250 second countdown that rewards 100
	 * coins.
	 */
	long magicBoxTime[] = { 250000, 500000, 1000000, 2000000, 5000000, 7000000 };
	/**
	 * Must stay the same length as magicBoxTime, because the wrap in onClick checks only this
	 * array's length before both arrays are indexed.
	 */
	long magicBoxCoin[] = { 100, 250, 500, 1000, 2500, 5000 };
	/**
	 * Starts at 0 on every creation of the screen, moves up by one after each collection, and
	 * wraps from 5 back to 0.
	 */
	int magicIndex = 0;

	static LinearLayout loading_layout;
	/**
	 * Public and static so code outside this class can post OUT_OF_CHIPS or MORE_APPS messages; it
	 * is created in InitHandler, so it stays null until onCreate has reached that step.
	 */
	public static Handler handler;

	private Timer progressTimer;
	AdView BannerFacebook;
	static LinearLayout watch_video_lin;
	private static PlacementContent interstitialAd;
	private static PlacementContent RewardedAd;
	/**
	 * Built at field initialisation so it exists before SetupUnityAds passes it to
	 * UnityMonetization.initialize in onCreate.
	 */
	final IUnityMonetizationListener unityMonetizationListener = new UnityMonetizationListener();
	private View UnitybannerView;
	/**
	 * Created only in SetupFacebookAds, which purchased users skip, so it can be null; both
	 * UnityAdsShow and showInterstitialFB check for null before using it.
	 */
	public static InterstitialAd interstitialAdFb;
	LinearLayout adViewFacebook;
	private static final String TAG = "CALL_BREAK";
	/**
	 * One timestamp shared by onClick and the dialog buttons that check it, so a click within 1000
	 * ms of the last accepted click on any of those controls is ignored.
	 */
	private long mLastClickTime = 0;
	/**
	 * Handles only the "callbreak1" SKU: a failure is shown through complain, a success persists
	 * the purchase, hides the ad views and stops ad display. Any exception, including one from a
	 * null purchase, is caught and printed.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);
			try {
				if (result.isFailure()) {
					complain("Error purchasing: " + result);

				} else {
					if (purchase.getSku().equalsIgnoreCase("callbreak1")) {
						Toast.makeText(getApplicationContext(), "SUCCESS",
								Toast.LENGTH_SHORT).show();
						ads_linear.setVisibility(View.GONE);
						if (adViewFacebook != null) {
							adViewFacebook.setVisibility(View.GONE);
						}
						PreferenceManager.SetisPurchased(true);
						isAllowAdsToShow = false;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private boolean isAllowExit = false;
	/**
	 * Progress value for StartGameTimer, raised by 150 each tick until it reaches 10000.
	 */
	private int counter = 0;
	/**
	 * Seconds left on the current magic box, counted down once per second by StartMagicBoxTimer.
	 */
	private int Magiccounter = 0;
	/**
	 * Set to null when a countdown ends, and StartMagicBoxTimer creates a new one in that case;
	 * onDestroy cancels whichever one is current.
	 */
	private Timer magicTimer = new Timer();
	/**
	 * True only after a countdown reaches zero, and reset at the start of each countdown and on
	 * every tick; onClick accepts a magic box collection only while it is true.
	 */
	private boolean isAllowClickMagic = false;
	/**
	 * Cleared after a purchase, just before the one automatic Unity interstitial, and on a Unity
	 * services error; StartGameTimer also treats false as the signal to hide the loading overlay.
	 */
	private boolean isAllowAdsToShow = true;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Timer threads, the banner and the store connection would otherwise outlive the screen.
		if (magicTimer != null)
			magicTimer.cancel();
		if (progressTimer != null)
			progressTimer.cancel();
		if (BannerFacebook != null)
			BannerFacebook.destroy();
		if (billingClient != null)
			billingClient.endConnection();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-measures the display only when the stored Width is exactly 720 or 0; any other stored
		// value is kept as it is.
		if (myData.Width == 720 || myData.Width == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			myData.Height = dm.heightPixels;
			myData.Width = dm.widthPixels;
		}

		myData.activity = this;

		// The balance is re-read on every resume, so chip changes made while this screen was in
		// the background appear on return.
		coin_balance.setText(PreferenceManager.getNumFormat(PreferenceManager.GetChips()));
		if (PreferenceManager.GetisPurchased()) {
			// the banner container is only looked up when ads were set up
			if (adViewFacebook != null) {
				adViewFacebook.setVisibility(View.GONE);
			}
			ads_linear.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_dashboard);
		activity = this;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		myData.Height = dm.heightPixels;
		myData.Width = dm.widthPixels;

		Log.d(TAG, "Creating IAB helper.");

		if (!PreferenceManager.GetisPurchased()) {
			SetupUnityAds();
			SetupFacebookAds();
			// Must follow SetupFacebookAds, which creates interstitialAdFb. LoadInterstitial calls
			// setAdListener on it outside its try block.
			LoadInterstitial();
		} else {
			isAllowAdsToShow = false;
			// Unity is still set up for purchased users, which keeps the rewarded video available;
			// the automatic interstitial stays blocked because isAllowAdsToShow is now false.
			SetupUnityAds();
		}
		// Looks up and sizes the views that later ad callbacks and the timers read, such as
		// loading_layout and watch_video_lin.
		Defineids();
		InitHandler();
		setInappPurchase();
	}

	private BillingClient billingClient;

	/**
	 * Builds the billing client with purchaseUpdateListener as the receiver of purchase results,
	 * counts this as the first connection attempt and starts connecting.
	 */
	private void setInappPurchase() {
		billingClient = BillingClient.newBuilder(activity)
				.setListener(purchaseUpdateListener).enablePendingPurchases()
				.build();
		// With the count at 1 here, the reconnect logic retries while the count is below 6, so
		// there are at most six connection attempts in total: this one and five retries.
		billingtryCount++;
		StartConnectionBillingClient();
	}

	int billingtryCount = 0;
	private boolean isBillingClientReady = false;

	/**
	 * Recreates the client if it is null, then connects; on success it queries the product list,
	 * and on disconnection it schedules another attempt.
	 */
	private void StartConnectionBillingClient() {
		if (billingClient == null) {
			billingClient = BillingClient.newBuilder(activity)
					.setListener(purchaseUpdateListener)
					.enablePendingPurchases().build();
		}
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResponse) {
				// Only an OK result marks the client ready and queries the product. Any other
				// setup result leaves it not ready and starts no retry, because retries happen
				// only on disconnection.
				if (billingResponse.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					isBillingClientReady = true;
					ListAvailableSku();

				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				isBillingClientReady = false;
				// retry the connection a limited number of times
				final Handler handler = new Handler();
				// Waits 3000 ms before reconnecting and stops once billingtryCount reaches 6.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (billingtryCount < 6) {
							billingtryCount++;
							StartConnectionBillingClient();
						}
					}
				}, 3000);
			}
		});
	}

	private List<String> skuList;
	/**
	 * Holds the product details used by the ads button to launch the purchase flow; it stays null
	 * until a successful query sets it.
	 */
	private SkuDetails skuDetails;

	/**
	 * Queries the in-app product "callbreak1" and stores its details for the purchase button;
	 * already-owned or error results only show a toast.
	 */
	private void ListAvailableSku() {
		skuList = new ArrayList<>();
		skuList.add("callbreak1");
		SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
		params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
		billingClient.querySkuDetailsAsync(params.build(),
				new SkuDetailsResponseListener() {
					@Override
					public void onSkuDetailsResponse(
							BillingResult billingResult,
							List<SkuDetails> skuDetailsList) {
						if (skuDetailsList != null
								&& billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
							// Each pass overwrites skuDetails, so the last element is kept; with
							// one SKU requested, that is the only product.
							for (int i = 0; i < skuDetailsList.size(); i++) {
								skuDetails = skuDetailsList.get(i);
							}
						} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
							Toast.makeText(Dashboard.this, "Item Owned By You",
									Toast.LENGTH_SHORT).show();
						}

						else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
							Toast.makeText(Dashboard.this, "Error",
									Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	/**
	 * Receives the results of launchBillingFlow started from the ads button: OK results go to
	 * handlePurchase for each purchase, already-owned is treated as a restore, and any other code
	 * shows an error dialog.
	 */
	public PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {

		@Override
		public void onPurchasesUpdated(
				BillingResult billingResult,
				List<com.android.billingclient.api.Purchase> purchases) {

			if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
					&& purchases != null) {
				for (com.android.billingclient.api.Purchase purchase : purchases) {
					handlePurchase(purchase);
				}
			} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
				// An already-owned result is taken as proof of purchase, so the flag is saved and
				// the ad views are hidden without going through handlePurchase; the message still
				// passes through complain, so it carries the "Error: " prefix.
				PreferenceManager.SetisPurchased(true);
				if (adViewFacebook != null) {
					adViewFacebook.setVisibility(View.GONE);
				}
				ads_linear.setVisibility(View.GONE);
				complain("Purchase Restore : "
						+ billingResult.getDebugMessage());

			} else {
				// Covers every remaining code, including OK with a null purchase list.
				complain("Error purchasing: "
						+ billingResult.getDebugMessage());
			}
		}

	};

	/**
	 * Grants ad removal only for the "callbreak1" SKU and only in the PURCHASED state, so a
	 * pending purchase returns early and grants nothing until a later update. A purchase that is
	 * not yet acknowledged is acknowledged, and the result is only logged.
	 */
	void handlePurchase(final com.android.billingclient.api.Purchase purchase) {
		if (purchase.getSku().equalsIgnoreCase("callbreak1")) {
			if (purchase.getPurchaseState() != com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
				return;
			}
			Toast.makeText(getApplicationContext(), "SUCCESS",
					Toast.LENGTH_SHORT).show();
			ads_linear.setVisibility(View.GONE);
			if (adViewFacebook != null) {
				adViewFacebook.setVisibility(View.GONE);
			}
			PreferenceManager.SetisPurchased(true);
			isAllowAdsToShow = false;
			if (!purchase.isAcknowledged()) {
				AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams
						.newBuilder()
						.setPurchaseToken(purchase.getPurchaseToken()).build();
				billingClient.acknowledgePurchase(acknowledgeParams,
						new AcknowledgePurchaseResponseListener() {
							@Override
							public void onAcknowledgePurchaseResponse(
									BillingResult billingResult) {
								Log.d(TAG, "Acknowledge result: "
										+ billingResult.getResponseCode());
							}
						});
			}
		}

	}

	/**
	 * Places a Facebook banner into the adViewFacebook container and starts loading it; on a load
	 * error the container is emptied and a Unity banner is requested for the same spot. It also
	 * creates the interstitial object, which LoadInterstitial then loads.
	 */
	private void SetupFacebookAds() {
		adViewFacebook = findViewById(R.id.adViewFacebook);
		// The cast requires the adViewFacebook container to sit inside a FrameLayout in the
		// layout.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adViewFacebook.getLayoutParams();
		layoutParams.width = myData.getWidth(500);
		BannerFacebook = new AdView(this, getResources().getString(

		R.string.fbBanner), AdSize.BANNER_HEIGHT_50);
		adViewFacebook.addView(BannerFacebook);
		AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

		AdListener adListener = new AdListener() {

			@Override
			public void onError(Ad ad, AdError adError) {
				try {
					// Removes the failed Facebook banner so that the Unity banner added in
					// onUnityBannerLoaded takes its place in the container.
					adViewFacebook.removeAllViews();
				} catch (Exception e) {

					e.printStackTrace();
				}
				// fall back to a Unity banner
				LoadUnityBanner();
			}

			@Override
			public void onAdLoaded(Ad ad) {

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		};
		AdView.AdViewLoadConfig loadAdConfig = BannerFacebook
				.buildLoadAdConfig().withAdListener(adListener).build();
		BannerFacebook.loadAd(loadAdConfig);
		interstitialAdFb = new InterstitialAd(this, getResources().getString(
		R.string.fbInterstitial));
	}

	/**
	 * Puts a loaded Unity banner view into the adViewFacebook container and clears UnitybannerView
	 * on unload, so LoadUnityBanner can request a banner again.
	 */
	private class UnityBannerListener implements IUnityBannerListener {

		@Override
		public void onUnityBannerLoaded(String placementId, View view) {
			UnitybannerView = view;
			adViewFacebook.addView(UnitybannerView);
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

	/**
	 * Requests a Unity banner only while no Unity banner view is held; the listener set here
	 * decides which container receives the view.
	 */
	private void LoadUnityBanner() {
		if (UnitybannerView == null) {
			UnityBanners.setBannerListener(new UnityBannerListener());
			UnityBanners.loadBanner(this, getResources().getString(
					R.string.unity_banner));
		}
	}

	/**
	 * Initialises Unity monetization with test mode off and this class's listener, then fetches
	 * the interstitial placement content; UnityAdsShow fetches it again before showing.
	 */
	private void SetupUnityAds() {
		UnityMonetization.initialize(this,
				getResources().getString(R.string.unity_gameid),
				unityMonetizationListener, false);

		interstitialAd = UnityMonetization.getPlacementContent(getResources()
				.getString(R.string.InterstitialUnity));

	}

	/**
	 * Shows the Unity interstitial when its placement is ready and hides the loading overlay once
	 * the ad finishes. Otherwise it shows the Facebook interstitial if one exists and has loaded;
	 * if neither is available, nothing is shown.
	 */
	public static void UnityAdsShow() {


		if (UnityMonetization.isReady(activity.getResources().getString(
				R.string.InterstitialUnity))) {
			interstitialAd = UnityMonetization.getPlacementContent(activity
					.getResources().getString(R.string.InterstitialUnity));

			((ShowAdPlacementContent) interstitialAd).show(activity,
					new ShowAdListenerAdapter() {
						@Override
						public void onAdFinished(String placementId,
								UnityAds.FinishState state) {
							super.onAdFinished(placementId, state);
							System.out.println("UNITY SHOW 2 " + state);
							loading_layout.setVisibility(View.GONE);

						}

						@Override
						public void onAdStarted(String placementId) {
							super.onAdStarted(placementId);

							System.out.println("UNITY SHOW 3 ");
						}
					});
		} else {

			// the Facebook interstitial is not created for purchased users
			if (interstitialAdFb != null && interstitialAdFb.isAdLoaded()) {
				interstitialAdFb.show();

			}

		}
	}

	/**
	 * Shows the rewarded Unity placement only when it is ready and otherwise does nothing; callers
	 * check readiness themselves so they can tell the user.
	 */
	public static void UnityRewardedAdsShow() {


		if (UnityMonetization.isReady(activity.getResources().getString(
				R.string.RewardedUnity))) {
			RewardedAd = UnityMonetization.getPlacementContent(activity
					.getResources().getString(R.string.RewardedUnity));

			((ShowAdPlacementContent) RewardedAd).show(activity,
					new ShowAdListenerAdapter() {
						@Override
						public void onAdFinished(String placementId,
								UnityAds.FinishState state) {
							super.onAdFinished(placementId, state);
							System.out.println("UNITY SHOW 1 2: " + state);
							// Only a COMPLETED finish of the rewarded placement credits the 500
							// chips, so a skipped or failed video grants nothing.
							if (state == UnityAds.FinishState.COMPLETED
									&& placementId.equals(activity
											.getResources().getString(
													R.string.RewardedUnity))) {
								System.out.println("UNITY SHOW 1 3: " + state);

								myData.showRewardedDialogue("Rewarded",
										"Your free 500 Coin added to your account");
								// Only the stored chip count changes here; coin_balance is
								// refreshed from it in onResume.
								PreferenceManager
										.SetChips(PreferenceManager.GetChips() + 500);

							}
						}

						@Override
						public void onAdStarted(String placementId) {
							super.onAdStarted(placementId);

							System.out.println("UNITY SHOW 1 3 ");
						}
					});
		}
	}

	/**
	 * Reacts to Unity placement events: readiness positions and shows the watch-video button, the
	 * first ready interstitial is shown automatically for non-purchasers, and a services error
	 * hides the overlay and tries the other interstitial.
	 */
	private class UnityMonetizationListener implements
			IUnityMonetizationListener {

		@Override
		public void onPlacementContentReady(String placementId,
				PlacementContent placementContent) {
			System.out.println("UNITY  onPlacementContentReady Initialized");

			// Places the watch-video button at the top right, with the same top and right margins
			// that MagicBoxDraw gives it.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT
							| Gravity.TOP);
			lp.topMargin = myData.getHeight(130);
			lp.rightMargin = myData.getWidth(10);
			watch_video_lin.setLayoutParams(lp);

			watch_video_lin.setVisibility(View.VISIBLE);

			// Called for every placement that becomes ready; only the interstitial's readiness
			// shows it. The flag is cleared before showing, so this branch runs at most once per
			// Dashboard. Clearing it also stops the loading bar timer.
			if (!PreferenceManager.GetisPurchased() && isAllowAdsToShow
					&& placementId.equals(getResources().getString(R.string.InterstitialUnity))) {

				isAllowAdsToShow = false;
				System.out.println("UNITY SHOW 1 ");
				UnityAdsShow();

			}
			// Any placement that becomes ready, interstitial or rewarded, hides the loading
			// overlay.
			loading_layout.setVisibility(View.GONE);

		}

		@Override
		public void onPlacementContentStateChange(String placementId,
				PlacementContent placementContent,
				UnityMonetization.PlacementContentState state1,
				UnityMonetization.PlacementContentState state2) {

			// state2 is the new state, so the watch-video button is visible exactly while the
			// placement is READY.
			if (state2 == UnityMonetization.PlacementContentState.READY) {
				watch_video_lin.setVisibility(View.VISIBLE);

			} else {
				watch_video_lin.setVisibility(View.GONE);

			}

		}

		/**
		 * Clears isAllowAdsToShow, which also ends the progress timer, and calls UnityAdsShow;
		 * with Unity not ready, that call can only show a loaded Facebook interstitial.
		 */
		@Override
		public void onUnityServicesError(UnityServices.UnityServicesError error,
				String message) {
			loading_layout.setVisibility(View.GONE);
			isAllowAdsToShow = false;
			UnityAdsShow();
			try {
				watch_video_lin.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Prefers a loaded Facebook interstitial. An invalidated ad is reloaded instead of shown, so
	 * nothing appears on that call. When no Facebook ad is loaded, the Unity interstitial path is
	 * tried.
	 */
	public static void showInterstitialFB() {

		if (interstitialAdFb != null && interstitialAdFb.isAdLoaded()) {

			if (interstitialAdFb.isAdInvalidated()) {
				LoadInterstitial();
			} else {
				interstitialAdFb.show();
			}
		} else {
			UnityAdsShow();
		}
	}

	/**
	 * Adds the "Error: " prefix and shows the message through alert.
	 */
	void complain(String message) {
		alert("Error: " + message);
	}

	/**
	 * Shows a dialog with a single OK button; it is skipped when the activity is finishing,
	 * because a dialog cannot attach to a closing window.
	 */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		if (!isFinishing()) {
			bld.create().show();
		}

	}

	/**
	 * Builds the handler on the main thread during onCreate, so messages run on the UI thread;
	 * returning false lets the handler's own handleMessage run afterwards.
	 */
	private void InitHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				if (msg.what == HandlerData.OUT_OF_CHIPS) {
					NotEnoughChips(Dashboard.this);
				} else if (msg.what == HandlerData.MORE_APPS) {
					// For non-purchasers an interstitial is attempted first and the more-apps
					// dialog opens right after it.
					if (!PreferenceManager.GetisPurchased()) {
						showInterstitialFB();
					}
					MoreApps();
				}
				return false;
			}
		});
	}

	/**
	 * Builds a non-cancelable dialog with three app icons and a publisher link. Each link tries a
	 * market: URI and falls back to the web store URL when no app can handle it. Only the close
	 * button dismisses the dialog.
	 */
	public void MoreApps() {

		final Dialog MoreAppDialog = new Dialog(this, R.style.DialogTheme);
		MoreAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MoreAppDialog.setContentView(R.layout.more_apps);
		MoreAppDialog.setCancelable(false);
		LinearLayout main_frame = MoreAppDialog
				.findViewById(R.id.main_frame);
		TextView title_text = MoreAppDialog
				.findViewById(R.id.title_text);
		ImageView title_underline = MoreAppDialog
				.findViewById(R.id.title_underline);
		ImageView piano = MoreAppDialog.findViewById(R.id.piano);
		ImageView drum = MoreAppDialog.findViewById(R.id.drum);
		ImageView tabla = MoreAppDialog
				.findViewById(R.id.tabla);
		Button moreNmore = MoreAppDialog
				.findViewById(R.id.moreNmore);
		Button close_btn = MoreAppDialog.findViewById(R.id.close_btn);
		ViewGroup.LayoutParams params = main_frame.getLayoutParams();
		params.height = myData.getWidth(390);
		params.width = myData.getWidth(600);

		FrameLayout.LayoutParams loutParams = (FrameLayout.LayoutParams) title_text
				.getLayoutParams();
		loutParams.width = myData.getWidth(550);

		LinearLayout.LayoutParams loutParams1 = (LinearLayout.LayoutParams) title_underline
				.getLayoutParams();
		loutParams1.height = myData.getWidth(5);
		loutParams1.topMargin = myData.getWidth(5);

		LinearLayout.LayoutParams bloutParams = (LinearLayout.LayoutParams) tabla
				.getLayoutParams();
		bloutParams.height = myData.getWidth(115);
		bloutParams.width = myData.getWidth(115);
		bloutParams.leftMargin = myData.getWidth(20);

		// drum and moreNmore receive the same params object as tabla, so all three share one size
		// and left margin, and a change to one changes all.
		drum.setLayoutParams(bloutParams);
		moreNmore.setLayoutParams(bloutParams);

		LinearLayout.LayoutParams ploutParams = (LinearLayout.LayoutParams) piano
				.getLayoutParams();
		ploutParams.width = myData.getWidth(115);
		ploutParams.height = myData.getWidth(115);

		LinearLayout btn_layout = MoreAppDialog
				.findViewById(R.id.btn_layout);
		LinearLayout.LayoutParams loutParams4 = (LinearLayout.LayoutParams) btn_layout
				.getLayoutParams();
		loutParams4.topMargin = myData.getWidth(15);

		FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) close_btn
				.getLayoutParams();
		mParams.height = myData.getWidth(48);
		mParams.width = myData.getWidth(48);
		mParams.topMargin = myData.getWidth(10);
		mParams.rightMargin = myData.getWidth(10);
		close_btn.setVisibility(View.VISIBLE);
		title_text.setText("More Apps From Us !");

		close_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared one-second debounce; see mLastClickTime.
				if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				if (!isFinishing()) {
					musicManager.ButtonClick();
					if (MoreAppDialog != null && MoreAppDialog.isShowing()) {
						MyData.dismissDialog(MoreAppDialog);
					}
				}
			}
		});

		tabla.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id="
									+ "com.examplestudio.tabla")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id="
									+ "com.examplestudio.tabla")));
				}
			}
		});

		piano.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id="
									+ "com.examplestudio.piano")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id="
									+ "com.examplestudio.piano")));
				}
			}
		});

		drum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id="
									+ "com.examplestudio.electrodrum")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id="
									+ "com.examplestudio.electrodrum")));
				}
			}
		});

		moreNmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://search?q=pub:" + "Example+Studio")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/developer?id="
									+ "Example+Studio")));
				}

			}
		});

		MoreAppDialog.show();

	}

	/**
	 * Static so the listener below can call it again: each dismissal reloads the interstitial, so
	 * the next show has a fresh ad, and hides the loading overlay. interstitialAdFb must already
	 * exist.
	 */
	private static void LoadInterstitial() {

		try {
			interstitialAdFb.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
		interstitialAdFb.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {

			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				LoadInterstitial();
				loading_layout.setVisibility(View.GONE);

			}

			@Override
			public void onError(Ad ad, AdError adError) {

			}

			@Override
			public void onAdLoaded(Ad ad) {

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
	 * Order matters: DrawScreen needs the buttons found above, and the typeface calls come after
	 * SetupCoinLayout because coin_icn, coin_ring, coin_balance, magic_time_text and
	 * watch_video_txt are first assigned there.
	 */
	private void Defineids() {
		musicManager = new MusicManager(this);

		start_game = findViewById(R.id.start_game);
		sound_icon = findViewById(R.id.sound_icon);
		start_game_light = findViewById(R.id.start_game_light);
		help_btn = findViewById(R.id.help_btn);
		rate_btn = findViewById(R.id.rate_btn);
		rate_frm = findViewById(R.id.rate_frm);

		fonts = new Fonts(getAssets());
		share_btn = findViewById(R.id.share_btn);
		share_linear = findViewById(R.id.share_linear);

		share_txt = findViewById(R.id.share_txt);

		progressBar2 = findViewById(R.id.progressBar2);
		loading_layout = findViewById(R.id.loading_linear);
		loading_text = findViewById(R.id.loading_text);
		load_image = findViewById(R.id.load_image);
		ads_btn = findViewById(R.id.ads_btn);
		ads_linear = findViewById(R.id.ads_linear);
		ads_txt = findViewById(R.id.ads_txt);
		rate_us_txt = findViewById(R.id.rate_txt);
		DrawScreen();
		SetupCoinLayout();
		start_game.setTypeface(fonts.font);
		share_btn.setTypeface(fonts.font);
		help_btn.setTypeface(fonts.font);
		rate_btn.setTypeface(fonts.font);
		loading_text.setTypeface(fonts.font);
		ads_btn.setTypeface(fonts.font);
		ads_txt.setTypeface(fonts.font);
		share_txt.setTypeface(fonts.font);

		coin_icn.setTypeface(fonts.font);
		coin_ring.setTypeface(fonts.font);
		coin_balance.setTypeface(fonts.font);
		magic_time_text.setTypeface(fonts.font);
		watch_video_txt.setTypeface(fonts.font);
		rate_us_txt.setTypeface(fonts.font);
		// Only non-purchasers get the loading overlay with its progress timer; for purchasers it
		// is hidden straight away.
		if (!PreferenceManager.GetisPurchased()) {
			StartGameTimer();
		} else {
			loading_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Finds the coin and magic box views, sizes them and starts the magic box countdown for
	 * magicIndex 0 on every creation of the screen.
	 */
	private void SetupCoinLayout() {
		coin_main_linear = findViewById(R.id.coin_main_linear);
		coin_frame = findViewById(R.id.coin_frame);
		coin_icn = findViewById(R.id.coin_icn);
		coin_ring = findViewById(R.id.coin_ring);
		coin_balance = findViewById(R.id.coin_balance);

		magic_linear = findViewById(R.id.magic_linear);
		magic_linear.setOnClickListener(this);
		magic_image = findViewById(R.id.magic_image);
		magic_time_text = findViewById(R.id.magic_time_text);

		watch_video = findViewById(R.id.watch_video);
		watch_video_lin = findViewById(R.id.watch_video_lin);
		watch_video_txt = findViewById(R.id.watch_video_txt);
		CoinLayoutDraw();
		MagicBoxDraw();

		StartMagicBoxTimer();
	}

	/**
	 * Sizes the magic box and the watch-video button and registers them with onClick; the
	 * watch-video margins match those set later in onPlacementContentReady.
	 */
	private void MagicBoxDraw() {
		FrameLayout.LayoutParams magic_linearParams = (FrameLayout.LayoutParams) magic_linear
				.getLayoutParams();
		magic_linearParams.width = myData.getWidth(130);
		magic_linearParams.topMargin = myData.getHeight(130);

		LinearLayout.LayoutParams magic_imageParams = (LinearLayout.LayoutParams) magic_image
				.getLayoutParams();
		magic_imageParams.height = myData.getWidth(100);
		magic_imageParams.width = myData.getWidth(100);

		LinearLayout.LayoutParams watch_videoParams = (LinearLayout.LayoutParams) watch_video
				.getLayoutParams();
		watch_videoParams.height = myData.getWidth(100);
		watch_videoParams.width = myData.getWidth(100);
		watch_video.setOnClickListener(this);

		FrameLayout.LayoutParams watch_video_linParams = (FrameLayout.LayoutParams) watch_video_lin
				.getLayoutParams();
		watch_video_linParams.topMargin = myData.getHeight(130);
		watch_video_linParams.rightMargin = myData.getWidth(10);

		watch_video_lin.setOnClickListener(this);
		magic_time_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				myData.getWidth(26));
		watch_video_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				myData.getWidth(21));

		rate_us_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				myData.getWidth(21));
	}

	/**
	 * Sizes the coin counter, sends its clicks to onClick (which opens the coin store) and spins
	 * the coin ring once every 3 seconds without end.
	 */
	private void CoinLayoutDraw() {
		FrameLayout.LayoutParams coin_main_linearParams = (FrameLayout.LayoutParams) coin_main_linear
				.getLayoutParams();
		coin_main_linearParams.height = myData.getWidth(95);
		coin_main_linearParams.width = myData.getWidth(250);
		coin_main_linearParams.leftMargin = coin_main_linearParams.topMargin = myData
				.getWidth(15);

		LinearLayout.LayoutParams coin_frameParams = (LinearLayout.LayoutParams) coin_frame
				.getLayoutParams();
		coin_frameParams.leftMargin = myData.getWidth(16);

		FrameLayout.LayoutParams coin_icnParams = (FrameLayout.LayoutParams) coin_icn
				.getLayoutParams();
		coin_icnParams.height = myData.getWidth(45);
		coin_icnParams.width = myData.getWidth(45);
		// coin_ring takes the same params object as coin_icn, so the ring always has the icon's
		// size.
		coin_ring.setLayoutParams(coin_icnParams);

		LinearLayout.LayoutParams coin_balanceParams = (LinearLayout.LayoutParams) coin_balance
				.getLayoutParams();
		coin_balanceParams.leftMargin = myData.getWidth(5);
		coin_balance.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				myData.getWidth(26));

		coin_main_linear.setOnClickListener(this);
		RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		anim.setDuration(3000);

		anim.setInterpolator(new LinearInterpolator());

		anim.setRepeatMode(Animation.RESTART);
		anim.setRepeatCount(Animation.INFINITE);
		coin_ring.startAnimation(anim);
	}

	/**
	 * Cancels any earlier progress timer, then ticks every 150 ms. The check comes before the
	 * increment, so tick k sees 150 times k, and the overlay hides at tick 67 (10050, about 10
	 * seconds) or sooner once isAllowAdsToShow becomes false.
	 */
	private void StartGameTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}

		counter = 0;

		progressTimer = new Timer();

		progressTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Timer tasks run on a background thread, so the view changes are posted to the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							if (counter >= 10000 || !isAllowAdsToShow) {
								try {
									progressTimer.cancel();
								} catch (Exception e) {
									e.printStackTrace();
								}
								// A tick already queued before the cancel can run after
								// progressTimer is set to null; its cancel call then throws, and
								// the inner catch absorbs that.
								progressTimer = null;

								progressBar2.setVisibility(View.GONE);
								loading_layout.setVisibility(View.GONE);
								if (load_image.getAnimation() != null) {
									load_image.clearAnimation();
								}
							}
							counter = counter + 150;
							// The image level rises by 150 per tick, with 10000 as the full
							// drawable level, so the bar fills as the counter nears its limit.
							progressBar2.setImageLevel(counter);
						} catch (Exception e) {
							// Any failure still hides the overlay and stops the spinner, so the
							// menu does not stay covered.
							e.printStackTrace();
							progressBar2.setVisibility(View.GONE);
							loading_layout.setVisibility(View.GONE);
							if (load_image.getAnimation() != null) {
								load_image.clearAnimation();
							}
						}
					}
				});

			}

		}, 0, 150);
	}

	/**
	 * Measures the display again before sizing the main buttons, the sound, help, rate, share and
	 * ads controls and the loading overlay, then registers their clicks and starts their
	 * animations.
	 */
	private void DrawScreen() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		myData.Height = dm.heightPixels;
		myData.Width = dm.widthPixels;

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) start_game
				.getLayoutParams();
		params.height = myData.getWidth(200);
		params.width = myData.getWidth(200);

		FrameLayout.LayoutParams startparams = (FrameLayout.LayoutParams) start_game_light
				.getLayoutParams();
		startparams.height = myData.getWidth(365);
		startparams.width = myData.getWidth(365);

		LinearLayout.LayoutParams soundParams = (LinearLayout.LayoutParams) sound_icon
				.getLayoutParams();
		soundParams.height = myData.getWidth(80);
		soundParams.width = myData.getWidth(80);
		soundParams.leftMargin = myData.getWidth(20);

		// help_btn takes sound_icon's params object, so the two share size and left margin.
		help_btn.setLayoutParams(soundParams);

		LinearLayout.LayoutParams rateFrmParams = (LinearLayout.LayoutParams) rate_frm
				.getLayoutParams();
		rateFrmParams.leftMargin = myData.getWidth(20);

		LinearLayout.LayoutParams rateParams = (LinearLayout.LayoutParams) rate_btn
				.getLayoutParams();
		rateParams.height = myData.getWidth(80);
		rateParams.width = myData.getWidth(80);

		View top_right_linear = findViewById(R.id.top_right_linear);
		FrameLayout.LayoutParams topParams = (FrameLayout.LayoutParams) top_right_linear
				.getLayoutParams();
		topParams.topMargin = myData.getHeight(15);
		// The right margin is also derived through getHeight, so it matches the top margin.
		topParams.rightMargin = myData.getHeight(15);

		help_btn.setOnClickListener(this);
		rate_btn.setOnClickListener(this);
		rate_frm.setOnClickListener(this);
		sound_icon.setOnClickListener(this);
		start_game.setOnClickListener(this);

		if (PreferenceManager.GetSound()) {
			sound_icon.setImageResource(R.drawable.sound_on);
		} else {
			sound_icon.setImageResource(R.drawable.sound_off);
		}

		FrameLayout.LayoutParams shareLayout = (FrameLayout.LayoutParams) share_linear
				.getLayoutParams();
		shareLayout.bottomMargin = myData.getWidth(10);
		shareLayout.leftMargin = myData.getWidth(10);
		shareLayout.width = myData.getWidth(120);
		share_linear.setOnClickListener(this);
		share_btn.setOnClickListener(this);
		share_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(20));

		FrameLayout.LayoutParams adslayout = (FrameLayout.LayoutParams) ads_linear
				.getLayoutParams();
		adslayout.bottomMargin = myData.getWidth(10);
		adslayout.rightMargin = myData.getWidth(10);
		adslayout.width = myData.getWidth(100);
		ads_linear.setOnClickListener(this);
		ads_btn.setOnClickListener(this);

		if (PreferenceManager.GetisPurchased()) {
			// Purchasers never see the remove-ads button.
			ads_linear.setVisibility(View.GONE);
		}

		ads_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(20));

		LinearLayout.LayoutParams ads_btnParams = (LinearLayout.LayoutParams) ads_btn
				.getLayoutParams();
		ads_btnParams.height = myData.getWidth(80);
		ads_btnParams.width = myData.getWidth(80);
		ads_btnParams.bottomMargin = myData.getWidth(5);

		loading_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				myData.getWidth(40));

		LinearLayout.LayoutParams share_btnparams = (LinearLayout.LayoutParams) share_btn
				.getLayoutParams();
		share_btnparams.height = myData.getWidth(80);
		share_btnparams.width = myData.getWidth(80);
		share_btnparams.bottomMargin = myData.getWidth(10);

		LinearLayout.LayoutParams loadtextparams = (LinearLayout.LayoutParams) loading_text
				.getLayoutParams();
		loadtextparams.topMargin = myData.getWidth(35);

		LinearLayout.LayoutParams loadparams = (LinearLayout.LayoutParams) load_image
				.getLayoutParams();
		// Integer arithmetic that multiplies first and then truncates: if getWidth(720) returns
		// 1080, the height is 1080 * 120 / 720 = 180.
		loadparams.height = myData.getWidth(720) * 120 / 720;
		loadparams.width = myData.getWidth(95);
		loadparams.bottomMargin = myData.getWidth(60);
		loadparams.topMargin = myData.getWidth(75);
		loading_layout.setOnClickListener(this);

		// The start light turns clockwise once every 3 seconds, and the loading image below turns
		// twice as fast.
		RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		anim.setDuration(3000);

		anim.setInterpolator(new LinearInterpolator());

		anim.setRepeatMode(Animation.RESTART);
		anim.setRepeatCount(Animation.INFINITE);
		start_game_light.startAnimation(anim);

		RotateAnimation myAnim = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		myAnim.setDuration(1500);

		myAnim.setInterpolator(new LinearInterpolator());

		myAnim.setRepeatMode(Animation.RESTART);
		myAnim.setRepeatCount(Animation.INFINITE);
		load_image.startAnimation(myAnim);

		RotateAnimation mysAnim = new RotateAnimation(0.0f, -360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// REVERSE with a minus 360 degree turn makes the share button spin one way for 1.2 s and
		// then back the other way, repeating.
		mysAnim.setRepeatMode(Animation.REVERSE);
		mysAnim.setRepeatCount(Animation.INFINITE);
		mysAnim.setDuration(1200);
		share_btn.startAnimation(mysAnim);

	}

	/**
	 * Starts a one-second countdown for the current magic box. Index 0 gives 250 seconds, shown
	 * first as "04 : 10"; when the counter reaches 0 the timer stops, the text becomes "Collect",
	 * the box shows coins and collection is allowed.
	 */
	private void StartMagicBoxTimer() {
		isAllowClickMagic = false;
		// countdown in seconds for the current magic box
		Magiccounter = (int) (magicBoxTime[magicIndex] / 1000);
		Logging.Print("www Magic Box " + Magiccounter);

		// A cancelled java.util.Timer cannot schedule again, so a new one is made after a
		// countdown has ended and set this field to null.
		if (magicTimer == null) {
			magicTimer = new Timer();
		}
		magic_image.setImageResource(R.drawable.box);
		magicTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Resetting on every tick keeps collection closed until the tick that
						// reaches zero.
						isAllowClickMagic = false;
						// Whole minutes and leftover seconds of
						// Magiccounter. 250 seconds shows as "04 : 10". The seconds part is not
						// zero-padded, so 245 shows as "04 : 5".
						long minute = Magiccounter / 60;
						long second = Magiccounter % 60;
						String minutes = new DecimalFormat("00").format(minute);
						magic_time_text.setText(minutes + " : " + second);
						if (Magiccounter <= 0) {
							try {
								magicTimer.cancel();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The null lets the next StartMagicBoxTimer call create a fresh Timer.
							magicTimer = null;
							magic_time_text.setText("Collect");
							magic_image.setImageResource(R.drawable.box_coin);
							isAllowClickMagic = true;
						}
						// The decrement also runs on the final tick, leaving -1, but the timer is
						// already cancelled by then.
						Magiccounter--;
					}
				});
			}

		}, 0, 1000);
	}

	/**
	 * Back opens the exit confirmation instead of closing the screen.
	 */
	@Override
	public void onBackPressed() {
		ExitConfirm();
	}

	@Override
	public void onClick(View v) {
		// The shared one-second debounce; see mLastClickTime.
		if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
		if (v == start_game) {
			musicManager.ButtonClick();
			ShowPlayerDialog();

		} else if (v == sound_icon) {
			if (PreferenceManager.GetSound()) {
				PreferenceManager.SetSound(false);
				sound_icon.setImageResource(R.drawable.sound_off);
			} else {
				PreferenceManager.SetSound(true);
				sound_icon.setImageResource(R.drawable.sound_on);
				musicManager.ButtonClick();
			}
		} else if (v == ads_btn) {
			// Launches the purchase flow with the queried product details; the outcome arrives in
			// purchaseUpdateListener, and any exception while building or launching is printed.
			try {

				BillingFlowParams billingFlowParams = BillingFlowParams
						.newBuilder().setSkuDetails(skuDetails).build();
				billingClient.launchBillingFlow(this, billingFlowParams);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (v == share_linear || v == share_btn) {
			// Plain-text share with a store link, handed to whichever app accepts ACTION_SEND.
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.putExtra(
					Intent.EXTRA_TEXT,
					"Check Out World Best Call Break Card Game at: "
							+ "https://play.google.com/store/apps/details?id="
							+ "com.examplestudio.callbreak"
							+ "  Show your Friends.");
			share.setType("text/plain");
			startActivity(share);

		} else if (v == help_btn) {
			startActivity(new Intent(this, Help_Screen.class));
			overridePendingTransition(R.anim.from_lefttoright, 0);

		} else if (v == rate_btn || v == rate_frm) {

			try {
				// Opens the store page through a market: URI and falls back to the web URL when no
				// app handles that URI.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + "com.examplestudio.callbreak")));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id="
								+ "com.examplestudio.callbreak")));
			}
		}

		else if (v == coin_main_linear) {
			startActivity(new Intent(this, CoinStore.class));
			overridePendingTransition(R.anim.from_lefttoright, 0);
		}

		else if (v == watch_video || v == watch_video_lin) {

			// Checks readiness here so the user gets a message when no rewarded video is
			// available; UnityRewardedAdsShow itself stays silent in that case.
			if (UnityMonetization.isReady(activity.getResources().getString(
					R.string.RewardedUnity))) {
				UnityRewardedAdsShow();
			} else {
				myData.showRewardedDialogue("Not Available",
						"Rewarded Video not available right now please try again later!");
			}

		} else if (v == magic_linear && isAllowClickMagic) {
			// Accepted only after the countdown has ended. Trace at magicIndex 5: 5000 coins are
			// added, 5 is not less than length - 1, so the index wraps to 0 and the next countdown
			// is 250 seconds.
			myData.showRewardedDialogue("You got Coins", magicBoxCoin[magicIndex]
					+ " coins added to your account!");

			PreferenceManager.SetChips(PreferenceManager.GetChips()
					+ magicBoxCoin[magicIndex]);
			// The balance is written here as a plain number, while onResume formats it through
			// getNumFormat.
			coin_balance.setText("" + PreferenceManager.GetChips());
			// advance to the next box, wrapping after the last one
			if (magicBoxCoin.length - 1 > magicIndex) {
				magicIndex++;
			} else {
				magicIndex = 0;
			}

			// Restarts the countdown for the new index; magicTimer is null at this point, so a new
			// Timer is created.
			StartMagicBoxTimer();
		}
	}

	/**
	 * Reuses the out_of_chips layout as a yes/cancel confirmation; for non-purchasers it adds its
	 * own Facebook banner with a Unity fallback. "Yes" finishes the screen and ends the process.
	 */
	public void ExitConfirm() {

		final Dialog ExitDialog = new Dialog(this, R.style.Theme_AppCompat_DayNight_NoActionBar);
		ExitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitDialog.setContentView(R.layout.out_of_chips);
		ExitDialog.setCancelable(false);
		LinearLayout main_frame = ExitDialog
				.findViewById(R.id.main_frame);
		TextView title_text = ExitDialog
				.findViewById(R.id.title_text);
		ImageView title_underline = ExitDialog
				.findViewById(R.id.title_underline);
		TextView detail = ExitDialog
				.findViewById(R.id.message_text);
		Button yes = ExitDialog.findViewById(R.id.button);
		Button no = ExitDialog.findViewById(R.id.button1);
		// A local that shadows the field of the same name, so the banners here go into the
		// dialog's own container.
		LinearLayout adViewFacebook;
		Button close_btn = ExitDialog.findViewById(R.id.close_btn);

		if (!PreferenceManager.GetisPurchased()) {
			adViewFacebook = ExitDialog
					.findViewById(R.id.adViewFacebook);

			LinearLayout.LayoutParams fbLayout = (LinearLayout.LayoutParams) adViewFacebook
					.getLayoutParams();
			fbLayout.topMargin = myData.getWidth(10);

			final AdView BannerFacebook = new AdView(this, getResources()
					.getString(

							R.string.fbBanner), AdSize.BANNER_HEIGHT_50);
			adViewFacebook.addView(BannerFacebook);
			BannerFacebook.loadAd();
			// Each dialog makes its own banner, released when the dialog closes.
			ExitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					BannerFacebook.destroy();
				}
			});
			BannerFacebook.setAdListener(new AdListener() {
				@Override
				public void onError(Ad ad, AdError adError) {
					// Replaces the global Unity banner listener, so a Unity banner loaded after
					// this point goes into the dialog's container. It also writes the shared
					// UnitybannerView, which is the field LoadUnityBanner checks.
					UnityBanners.setBannerListener(new ExitDialogBannerListener());
					UnityBanners.loadBanner(Dashboard.this, getResources()
							.getString(R.string.unity_banner));
				}

				@Override
				public void onAdLoaded(Ad ad) {

				}

				@Override
				public void onAdClicked(Ad ad) {
				}

				@Override
				public void onLoggingImpression(Ad ad) {
				}

				class ExitDialogBannerListener implements IUnityBannerListener {

					@Override
					public void onUnityBannerLoaded(String placementId,
							View view) {
						UnitybannerView = view;
						adViewFacebook.addView(UnitybannerView);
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
			});
		}

		FrameLayout.LayoutParams loutParams = (FrameLayout.LayoutParams) title_text
				.getLayoutParams();
		loutParams.width = myData.getWidth(550);

		LinearLayout.LayoutParams loutParams1 = (LinearLayout.LayoutParams) title_underline
				.getLayoutParams();
		loutParams1.height = myData.getWidth(5);
		loutParams1.topMargin = myData.getWidth(5);

		LinearLayout.LayoutParams loutParams2 = (LinearLayout.LayoutParams) detail
				.getLayoutParams();
		loutParams2.height = myData.getWidth(220);
		loutParams2.topMargin = myData.getWidth(15);

		LinearLayout.LayoutParams loutParams3 = (LinearLayout.LayoutParams) yes
				.getLayoutParams();
		loutParams3.height = myData.getWidth(55);
		loutParams3.width = myData.getWidth(130);

		LinearLayout.LayoutParams noloutParams3 = (LinearLayout.LayoutParams) no
				.getLayoutParams();
		noloutParams3.height = myData.getWidth(55);
		noloutParams3.width = myData.getWidth(130);
		noloutParams3.leftMargin = myData.getWidth(50);

		LinearLayout btn_layout = ExitDialog
				.findViewById(R.id.btn_layout);
		LinearLayout.LayoutParams loutParams4 = (LinearLayout.LayoutParams) btn_layout
				.getLayoutParams();
		loutParams4.topMargin = myData.getWidth(15);

		FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) close_btn
				.getLayoutParams();
		mParams.height = myData.getWidth(48);
		mParams.width = myData.getWidth(48);
		mParams.topMargin = myData.getWidth(10);
		mParams.rightMargin = myData.getWidth(10);
		detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(32));
		no.setVisibility(View.VISIBLE);
		// With the close button hidden and the dialog not cancelable, only Yes or Cancel closes
		// it.
		close_btn.setVisibility(View.GONE);

		no.setBackgroundResource(R.drawable.simple_button);
		yes.setBackgroundResource(R.drawable.simple_button);
		no.setText("Cancel");
		yes.setText("Yes");
		title_text.setText("Confirmation !");
		yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(28));
		no.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(28));

		detail.setText("Are you sure?\n want to leave amazing Call Break Game.");

		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				if (!isFinishing()) {
					musicManager.ButtonClick();

					ExitDialog.dismiss();
					finish();
					// finish() alone would only close this screen; System.exit ends the whole
					// process.
					System.exit(0);
				}
			}
		});

		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				if (!isFinishing()) {
					musicManager.ButtonClick();
					if (ExitDialog != null && ExitDialog.isShowing()) {
						ExitDialog.dismiss();
					}
				}
			}
		});

		ExitDialog.show();

	}

	/**
	 * Dismisses any player dialog already showing before building a new one, so only one is on
	 * screen.
	 */
	private void ShowPlayerDialog() {
		if (PlayerDialog != null && PlayerDialog.isShowing()) {
			PlayerDialog.dismiss();
		}
		PlayerDialog = new Dialog(this, R.style.DialogTheme);
		PlayerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		PlayerDialog.setContentView(R.layout.player_dialog);
		PlayerDialog.setCancelable(true);
		LinearLayout main_frame = PlayerDialog
				.findViewById(R.id.main_frame);
		ImageView play_btn = PlayerDialog
				.findViewById(R.id.play_now);
		ImageView select_table_btn = PlayerDialog
				.findViewById(R.id.select_table);
		ViewGroup.LayoutParams params = main_frame.getLayoutParams();
		params.height = myData.getWidth(390);
		params.width = myData.getWidth(600);

		LinearLayout.LayoutParams lParamsBtn = (LinearLayout.LayoutParams) play_btn
				.getLayoutParams();
		lParamsBtn.width = myData.getWidth(300);
		lParamsBtn.height = myData.getWidth(120);

		LinearLayout.LayoutParams table_params = (LinearLayout.LayoutParams) select_table_btn
				.getLayoutParams();
		table_params.width = myData.getWidth(300);
		table_params.height = myData.getWidth(120);
		table_params.topMargin = myData.getHeight(40);

		LinearLayout btn_layout = PlayerDialog
				.findViewById(R.id.btn_layout);
		LinearLayout.LayoutParams loutParams4 = (LinearLayout.LayoutParams) btn_layout
				.getLayoutParams();
		loutParams4.topMargin = myData.getWidth(15);

		play_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set to 1 on both paths before a new screen starts.
				myData.player = 1;
				// Play Now needs at least 500 chips and otherwise opens the not-enough-coins
				// dialog; the table selection button has no chip check.
				if (PreferenceManager.GetChips() >= 500) {
					Intent intent = new Intent(getApplicationContext(),
							Playing.class);
					startActivity(intent);
					overridePendingTransition(R.anim.from_lefttoright, 0);
					try {
						PlayerDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					NotEnoughChips(Dashboard.this);
				}
			}
		});
		select_table_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myData.player = 1;
				Intent intent = new Intent(getApplicationContext(), Level.class);
				startActivity(intent);
				overridePendingTransition(R.anim.from_lefttoright, 0);
				try {
					PlayerDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		PlayerDialog.show();
	}

	/**
	 * Builds its dialog in the given activity, while the buttons use this Dashboard's isFinishing,
	 * startActivity and musicManager. Buy Now opens the coin store, Free Chips dismisses and then
	 * tries the rewarded video or shows a toast, and close only dismisses.
	 */
	public void NotEnoughChips(final Activity activity) {
		final Dialog ChipsDialog = new Dialog(activity, R.style.DialogTheme);
		ChipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ChipsDialog.setContentView(R.layout.out_of_chips);
		ChipsDialog.setCancelable(false);
		LinearLayout main_frame = ChipsDialog
				.findViewById(R.id.main_frame);
		TextView title_text = ChipsDialog
				.findViewById(R.id.title_text);
		ImageView title_underline = ChipsDialog
				.findViewById(R.id.title_underline);
		TextView detail = ChipsDialog
				.findViewById(R.id.message_text);
		Button yes = ChipsDialog.findViewById(R.id.button);
		Button no = ChipsDialog.findViewById(R.id.button1);
		Button close_btn = ChipsDialog.findViewById(R.id.close_btn);
		ViewGroup.LayoutParams params = main_frame.getLayoutParams();
		params.height = myData.getWidth(390);
		params.width = myData.getWidth(600);

		FrameLayout.LayoutParams loutParams = (FrameLayout.LayoutParams) title_text
				.getLayoutParams();
		loutParams.width = myData.getWidth(550);

		LinearLayout.LayoutParams loutParams1 = (LinearLayout.LayoutParams) title_underline
				.getLayoutParams();
		loutParams1.height = myData.getWidth(5);
		loutParams1.topMargin = myData.getWidth(5);

		LinearLayout.LayoutParams loutParams2 = (LinearLayout.LayoutParams) detail
				.getLayoutParams();
		loutParams2.height = myData.getWidth(220);
		loutParams2.topMargin = myData.getWidth(5);

		LinearLayout.LayoutParams loutParams3 = (LinearLayout.LayoutParams) yes
				.getLayoutParams();
		loutParams3.height = myData.getWidth(85);
		loutParams3.width = myData.getWidth(160);

		LinearLayout.LayoutParams noloutParams3 = (LinearLayout.LayoutParams) no
				.getLayoutParams();
		noloutParams3.height = myData.getWidth(85);
		noloutParams3.width = myData.getWidth(160);
		noloutParams3.leftMargin = myData.getWidth(50);

		LinearLayout btn_layout = ChipsDialog
				.findViewById(R.id.btn_layout);
		LinearLayout.LayoutParams loutParams4 = (LinearLayout.LayoutParams) btn_layout
				.getLayoutParams();
		loutParams4.topMargin = myData.getWidth(5);

		FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) close_btn
				.getLayoutParams();
		mParams.height = myData.getWidth(48);
		mParams.width = myData.getWidth(48);
		mParams.topMargin = myData.getWidth(7);
		mParams.rightMargin = myData.getWidth(7);
		detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(32));
		no.setVisibility(View.VISIBLE);
		close_btn.setVisibility(View.VISIBLE);

		no.setBackgroundResource(R.drawable.simple_button);
		yes.setBackgroundResource(R.drawable.simple_button);
		no.setText("Free Chips");
		yes.setText("Buy Now");
		title_text.setText("Not Enough Coin!");

		yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(28));
		no.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(28));

		detail.setText("You don't have enough coin to\n play this round buy coins or watch video for free to earn coins.");

		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				if (!isFinishing()) {
					musicManager.ButtonClick();
					MyData.dismissDialog(ChipsDialog);

					Intent intent = new Intent(getApplicationContext(),
							CoinStore.class);
					startActivity(intent);
					overridePendingTransition(R.anim.from_lefttoright, 0);
				}
			}
		});

		close_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				if (!isFinishing()) {
					musicManager.ButtonClick();
					if (ChipsDialog != null && ChipsDialog.isShowing()) {
						MyData.dismissDialog(ChipsDialog);
					}
				}
			}
		});

		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SystemClock.elapsedRealtime() - mLastClickTime <= 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				if (!isFinishing()) {
					musicManager.ButtonClick();
					if (ChipsDialog != null && ChipsDialog.isShowing()) {
						MyData.dismissDialog(ChipsDialog);
					}
				}

				// This runs whether or not the activity is finishing, because it sits after the
				// isFinishing block.
				if (UnityMonetization.isReady(getResources()
						.getString(R.string.RewardedUnity))) {
					UnityRewardedAdsShow();
				} else {
					Toast.makeText(
							getApplicationContext(),
							"Rewarded Video Not Available right now.Please Try Again Later!",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// The dialog is shown only while this activity is not finishing.
		if (!isFinishing()) {
			if (!ChipsDialog.isShowing()) {
				ChipsDialog.show();
			}
		}
	}

}
