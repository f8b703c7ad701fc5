package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Stand-in for the ad SDK's native loader (see StandInAd): hands each requested NativeAd to the
 * listener later on the main looper, or reports one failure per requested ad without a network.
 */
public class AdLoader {

    private final Context context;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Context context, NativeAd.OnNativeAdLoadedListener nativeAdListener, AdListener adListener) {
        this.context = context;
        this.nativeAdListener = nativeAdListener;
        this.adListener = adListener;
    }

    public void loadAds(AdRequest request, int count) {
        for (int i = 1; i <= count; i++) {
            NativeAd ad = new NativeAd("Ad " + i, "A plain ad in place of ad " + i, "Open");
            StandInAd.later(context, () -> nativeAdListener.onNativeAdLoaded(ad), adListener::onAdFailedToLoad);
        }
    }

    public static class Builder {
        private final Context context;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener = new AdListener() {
        };

        /**
         * This stub ignores the ad unit id, unlike the SDK, which requests ads for that unit;
         * withNativeAdOptions likewise drops its options.
         */
        public Builder(Context context, String adUnitId) {
            this.context = context;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(context, nativeAdListener, adListener);
        }
    }
}
