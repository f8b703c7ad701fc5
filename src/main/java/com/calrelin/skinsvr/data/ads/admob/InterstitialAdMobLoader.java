/*
 * Loads one interstitial ad and shows it at most once a minute, with the gap shared by all
 * instances through a static timestamp. Whether the ad is skipped, missing, dismissed or fails to
 * show, the caller continues through onDismissed.
 */
package com.calrelin.skinsvr.data.ads.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.data.ads.AdsCallbacks;

public class InterstitialAdMobLoader {

    private InterstitialAd interstitialAd;
    /**
     * Static and starting at 0, so the first show is never throttled. It is set only on dismissal,
     * not when the ad appears.
     */
    private static long lastTimeMillis = 0L;
    private static final long STEP_SHOW_MILLISECONDS = 60000L;
    /**
     * While a load is in flight, further prepare calls return without loading and without calling
     * their onError.
     */
    private boolean isPreparing = false;

    private AdRequest buildRequest(Context context) {
        return new AdRequest.Builder()
                .build();
    }

    public void prepare(Context context, AdsCallbacks.INext onError) {
        // When no load is running, a new request goes out even if an ad is already held, and the
        // result replaces interstitialAd.
        if (isPreparing) return;
        isPreparing = true;
        AdRequest adRequest = buildRequest(context);
        InterstitialAd.load(
                context,
                context.getString(R.string.key_admob_interstitial),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        isPreparing = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                        isPreparing = false;
                        onError.invoke();
                    }
                }
        );
    }

    public void show(Activity activity, AdsCallbacks.INext onDismissed) {
        // Example: the last dismissal was at 1,000,000 ms and show is called at 1,030,000 ms. The
        // gap of 30,000 is below 60,000, so the caller continues and the loaded ad is kept.
        if (System.currentTimeMillis() - lastTimeMillis < STEP_SHOW_MILLISECONDS) {
            onDismissed.invoke();
            return;
        }
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // The timestamp is taken before the caller continues, so the one-minute gap
                    // counts from when the ad was closed.
                    lastTimeMillis = System.currentTimeMillis();
                    onDismissed.invoke();
                    interstitialAd = null;
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.
                    // The caller has gone on already, so a failed reload does not call it again.
                    prepare(activity, () -> {
                    });
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A stale ad is dropped and reloaded, and the caller continues as if dismissed.
                    interstitialAd = null;
                    onDismissed.invoke();
                    prepare(activity, () -> {
                    });
                }
            });

            interstitialAd.show(activity);
        } else {
            // With no ad loaded, the caller is not held back and no load is started here.
            onDismissed.invoke();
        }
    }

}
