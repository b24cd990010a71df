// Stand-in for Facebook Audience Network's AdError: why an ad did not load (the app reads nothing of it).
package com.facebook.ads;

public class AdError {

    private AdError() {
    }

    /** What the stand-in reports for every load: it has no network, so nothing ever fills. */
    static AdError noFill() {
        return new AdError();
    }
}
