package com.calrelin.skinsvr.data.ads.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.data.ads.AdsCallbacks;

public class InterstitialRewardAdMobLoader {

    private RewardedInterstitialAd rewardedInterstitialAd = null;
    /**
     * Static and written on each show, but not read by this class.
     */
    private static long lastTimeMillis = 0L;
    private static final long STEP_SHOW_MILLISECONDS = 60000L;
    private boolean isPreparing = false;
    private AdsCallbacks.IResponse<Boolean> onReward;
    private boolean hasReward = false;

    private AdRequest buildRequest(Context context) {
        return new AdRequest.Builder()
                .build();
    }

    /**
     * Also registers the full-screen callbacks on the loaded ad, so they must be in place before
     * show is called.
     */
    public void prepare(Context context, AdsCallbacks.INext onError) {
        if (isPreparing) return;
        isPreparing = true;
        AdRequest adRequest = buildRequest(context);
        RewardedInterstitialAd.load(context, context.getString(R.string.key_admob_rewarded_interstitial), adRequest,
                new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        rewardedInterstitialAd = ad;
                        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                isPreparing = false;
                                if (onReward != null) {
                                    // Reports whether the reward callback fired during this show.
                                    onReward.invoke(hasReward);
                                }
                                rewardedInterstitialAd = null;
                                // Reloads with the context and error callback of the first
                                // prepare.
                                prepare(context, onError);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                isPreparing = false;
                                rewardedInterstitialAd = null;
                                // The caller of show gets no reward, and a new ad is loaded.
                                onError.invoke();
                                if (onReward != null) {
                                    onReward.invoke(false);
                                }
                                prepare(context, onError);
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                lastTimeMillis = System.currentTimeMillis();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        isPreparing = false;
                        rewardedInterstitialAd = null;
                    }
                });
    }

    /**
     * Without a loaded ad the caller gets false at once; otherwise the result arrives on
     * dismissal, or as false when the show fails.
     */
    public void show(Activity activity, AdsCallbacks.IResponse<Boolean> onReward) {
        if (rewardedInterstitialAd == null) {
            onReward.invoke(false);
            return;
        }
        this.onReward = onReward;
        // Reset before each show so a reward from an earlier show is not reported again.
        hasReward = false;
        rewardedInterstitialAd.show(activity, rewardItem -> hasReward = true);
    }
}
