package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/**
 * Stand-in for the ad SDK's rewarded load callback (see StandInAd).
 */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
