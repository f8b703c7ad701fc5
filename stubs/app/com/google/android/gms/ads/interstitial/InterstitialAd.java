package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAd;

/**
 * Stand-in for the ad SDK's interstitial (see StandInAd).
 */
public class InterstitialAd extends StandInAd {

    /**
     * The ad unit ID and request are ignored, and no ad is fetched.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        answer(context, new InterstitialAd(), callback);
    }

    public void show(Activity activity) {
        present(null);
    }
}
