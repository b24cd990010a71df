// Stand-in for Unity Ads 3's UnityServices: only the error type the app's listener names. The
// stand-in never reports an error, so it has no values.
package com.unity3d.services;

public final class UnityServices {

    private UnityServices() {
    }

    public enum UnityServicesError {
    }
}
