/*
 * Loads a rewarded ad on demand and shows it as soon as it arrives. Afterwards it tells the caller
 * whether the reward was earned, and no ad is kept for later calls.
 */
package com.calrelin.skinsvr.data.ads.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.data.ads.AdsCallbacks;

public class RewardedAdMobLoader {

    private RewardedAd rewardedAd = null;
    /**
     * Reset at each show and set by the reward listener. Its value at dismissal is what the caller
     * receives.
     */
    private boolean hasReward = false;
    /**
     * While a load is in flight, further calls return at once and none of their callbacks run.
     */
    private boolean isPrepare = false;

    private AdRequest buildRequest(Context context) {
        return new AdRequest.Builder().build();
    }

    public void prepareAndShow(Activity activity, AdsCallbacks.IResponse<Boolean> onConsumed, AdsCallbacks.INext onError) {
        if (isPrepare) return;
        isPrepare = true;

        AdRequest adRequest = buildRequest(activity);
        RewardedAd.load(activity, activity.getString(R.string.key_admob_rewarded), adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        isPrepare = false;
                        // The ad is shown immediately with the same activity that requested it.
                        show(activity, onConsumed);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        rewardedAd = null;
                        isPrepare = false;
                        // On a load failure only onError runs, and onConsumed is never called.
                        onError.invoke();
                    }
                });
    }

    private void show(Activity activity, AdsCallbacks.IResponse<Boolean> onReward) {
        hasReward = false;
        // When there is no ad, the caller gets false at once, without any show attempt.
        if (rewardedAd == null) {
            onReward.invoke(false);
            return;
        }

        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Reports true only if the reward listener ran before the ad was closed, for
                // example when the user watched the ad to the end.
                onReward.invoke(hasReward);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show counts as no reward, and the ad is dropped.
                onReward.invoke(false);
                rewardedAd = null;
            }

        });

        rewardedAd.show(activity, rewardItem -> hasReward = true);
    }
}
