// Stand-in for Facebook Audience Network's InterstitialAdListener: interstitial callbacks on top
// of the AdListener ones.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
