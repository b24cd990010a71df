// Stand-in for Facebook Audience Network's Ad: what ad callbacks are about (an AdView or an
// InterstitialAd).
package com.facebook.ads;

public interface Ad {
}
