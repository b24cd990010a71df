// Stand-in for Facebook Audience Network's AdView: an empty banner view. There is no network, so
// every load ends in onError (no fill). The error is posted to the main looper and goes to the
// listener set by then, so a listener set right after loadAd() still gets it.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Released: a load still under way reports to no listener. */
    public void destroy() {
        adListener = null;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onError(AdView.this, AdError.noFill());
            }
        });
    }

    public void loadAd(AdViewLoadConfig config) {
        if (config != null && config.adListener != null) {
            adListener = config.adListener;
        }
        loadAd();
    }

    /** Load options: here only the listener. */
    public static final class AdViewLoadConfig {
        final AdListener adListener;

        private AdViewLoadConfig(AdListener adListener) {
            this.adListener = adListener;
        }
    }

    public static final class AdViewLoadConfigBuilder {
        private AdListener adListener;

        private AdViewLoadConfigBuilder() {
        }

        public AdViewLoadConfigBuilder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(adListener);
        }
    }
}
