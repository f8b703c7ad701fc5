package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the ad SDK's initialization listener (see StandInAd).
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
