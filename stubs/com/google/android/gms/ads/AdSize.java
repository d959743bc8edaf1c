// Stand-in for Google Mobile Ads (not served here; an ad service): a banner size.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private AdSize() {
    }

    /**
     * The width is ignored here; the real call computes an adaptive banner size.
     */
    public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
        return new AdSize();
    }
}
