// Stand-in for Google Mobile Ads (not served here; an ad service): a native ad with a fixed test text.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    public String getHeadline() {
        return "Test ad";
    }

    public String getBody() {
        return "An ad from the ads stand-in";
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
