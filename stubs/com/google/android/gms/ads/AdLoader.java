// Stand-in for Google Mobile Ads (not served here; an ad service): each requested native ad is handed
// to the listener on the main looper after the call returns.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loadAds(request, 1);
    }

    public void loadAds(AdRequest request, int count) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < count; i++) {
            // Every request succeeds here without a network; real loaders can fail.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
                }
            });
        }
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
