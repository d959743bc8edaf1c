// Stand-in for Google Mobile Ads (not served here; an ad service): the frame a native ad is shown in.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        // The ad is only stored; the real view records impressions.
        this.nativeAd = nativeAd;
    }
}
