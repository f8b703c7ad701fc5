package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's banner size (see StandInAd): an anchored banner is 50 dp high.
 */
public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Fixed at 50 dp, where the SDK adapts the height.
        return new AdSize(width, 50);
    }

    int getHeightInPixels(Context context) {
        return (int) (height * context.getResources().getDisplayMetrics().density);
    }
}
