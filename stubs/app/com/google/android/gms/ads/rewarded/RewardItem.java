package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the ad SDK's reward (see StandInAd); the app reads none of its members.
 */
public interface RewardItem {
}
