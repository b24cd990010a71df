// Stand-in for Unity Ads 3's UnityAds: only the FinishState the app compares against.
package com.unity3d.ads;

public final class UnityAds {

    private UnityAds() {
    }

    /** How a shown ad ended. The stand-in's blank ads always play to the end. */
    public enum FinishState {
        COMPLETED
    }
}
