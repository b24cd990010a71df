// Stand-in for Unity Ads 3's UnityBanners: every banner load succeeds with a blank View of a banner's
// size (320 x 50 dp), reported (posted to the main looper) through onUnityBannerLoaded to the listener set when the load was
// asked for.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public final class UnityBanners {

    private static IUnityBannerListener bannerListener;

    private UnityBanners() {
    }

    public static void setBannerListener(IUnityBannerListener listener) {
        bannerListener = listener;
    }

    public static void loadBanner(final Activity activity, final String placementId) {
        final IUnityBannerListener listener = bannerListener;
        if (listener == null) {
            return;
        }
        final float density = activity.getResources().getDisplayMetrics().density;
        final View banner = new View(activity);
        banner.setLayoutParams(new ViewGroup.LayoutParams(Math.round(320 * density), Math.round(50 * density)));
        new Handler(Looper.getMainLooper()).post(() -> listener.onUnityBannerLoaded(placementId, banner));
    }
}
