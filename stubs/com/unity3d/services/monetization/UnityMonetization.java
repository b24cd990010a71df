// Stand-in for Unity Ads 3's UnityMonetization: blank placeholder ads. Before initialize() no
// placement is ready; after it every placement is. initialize() posts to the main looper one
// onPlacementContentReady per placement id the app has asked about (through isReady or
// getPlacementContent) by the time the posted task runs.
package com.unity3d.services.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityMonetization {

    /** Placement states the app compares against. */
    public enum PlacementContentState {
        READY
    }

    private static final Set<String> askedPlacements = new LinkedHashSet<>();
    private static boolean initialized;

    private UnityMonetization() {
    }

    public static void initialize(Activity activity, String gameId,
                                  final IUnityMonetizationListener listener, boolean testMode) {
        initialized = true;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String placementId : new ArrayList<>(askedPlacements)) {
                listener.onPlacementContentReady(placementId, new ShowAdPlacementContent(placementId));
            }
        });
    }

    public static boolean isReady(String placementId) {
        askedPlacements.add(placementId);
        return initialized;
    }

    /** A playable placeholder ad once initialized, else null. */
    public static PlacementContent getPlacementContent(String placementId) {
        askedPlacements.add(placementId);
        return initialized ? new ShowAdPlacementContent(placementId) : null;
    }
}
