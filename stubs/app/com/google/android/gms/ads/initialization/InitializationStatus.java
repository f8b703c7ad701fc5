package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the ad SDK's initialization status (see StandInAd); the app reads none of its
 * members.
 */
public interface InitializationStatus {
}
