// Stand-in for Unity Ads 3's UnityBanners: every banner load succeeds with a blank View, reported
// (posted to the main looper) through onUnityBannerLoaded to the listener set when the load was
// asked for.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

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
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onUnityBannerLoaded(placementId, new View(activity)));
    }
}
