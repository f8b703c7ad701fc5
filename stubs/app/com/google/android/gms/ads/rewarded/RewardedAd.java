package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInAd;

/**
 * Stand-in for the ad SDK's rewarded ad (see StandInAd).
 */
public class RewardedAd extends StandInAd {

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        answer(context, new RewardedAd(), callback);
    }

    /**
     * The reward comes at once on show, while the SDK rewards only once the user earns it.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        present(listener);
    }
}
