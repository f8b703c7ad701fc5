package com.google.android.gms.ads.nativead;

/**
 * Stand-in for the ad SDK's native options (see StandInAd); the stand-in loads no images.
 */
public class NativeAdOptions {

    public static final int NATIVE_MEDIA_ASPECT_RATIO_SQUARE = 4;

    public static class Builder {
        /**
         * Both setters ignore their argument.
         */
        public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
            return this;
        }

        public Builder setMediaAspectRatio(int ratio) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
