package com.velnelin.photext.textonphoto.text.on.photo.photoeditor;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * One native ad slot of the splash: the ad once it arrives, and whether it has.
 */
public class NativeAds {
    private UnifiedNativeAd unifiedNativeAppAd;
    private boolean unifiedNativeAppAdLoaded;

    public void setUnifieNativeAppAd(UnifiedNativeAd unifiedNativeAd) {
        this.unifiedNativeAppAd = unifiedNativeAd;
    }

    /**
     * The flag only ever goes from false to true; nothing here resets it.
     */
    public void setUnifiedNativeAppAdLoaded() {
        this.unifiedNativeAppAdLoaded = true;
    }
}
