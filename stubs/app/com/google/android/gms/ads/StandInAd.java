package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.function.Consumer;

/**
 * Stand-in for the ad SDK, which no registry serves with the API this app calls; it shows no real
 * ad. Base of the full-screen kinds: a load answers later on the main looper, loaded with a
 * connected network and failed with a LoadAdError without one; a show reports shown, then the
 * reward for the rewarded kinds, then dismissed.
 */
public abstract class StandInAd {

    private FullScreenContentCallback fullScreenContentCallback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    protected void present(OnUserEarnedRewardListener rewardListener) {
        // Runs entirely within show; the real SDK dismisses only when the user closes the ad.
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) callback.onAdShowedFullScreenContent();
        if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem() {
        });
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }

    protected static <T> void answer(Context context, T ad, AdLoadCallback<T> callback) {
        later(context, () -> callback.onAdLoaded(ad), callback::onAdFailedToLoad);
    }

    static void later(Context context, Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Network state alone decides; no fill never happens.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
                onLoaded.run();
            } else {
                onFailed.accept(new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "Network error"));
            }
        });
    }
}
