package com.calrelin.skinsvr.data.ads;

import android.app.Activity;

import com.calrelin.skinsvr.data.ads.admob.RewardedAdMobLoader;

public class RewardedLoader {

    private final RewardedAdMobLoader rewardedAdMobLoader;

    public RewardedLoader() {
        rewardedAdMobLoader = new RewardedAdMobLoader();
    }

    /**
     * In the country case, the callback is never called. A load or show error reports false.
     */
    public void prepareAndShow(Activity activity, AdsCallbacks.IResponse<Boolean> callbackResponse) {
        if (InitializerAds.isRussianCountry(activity)) {
            return;
        }
        rewardedAdMobLoader.prepareAndShow(activity, callbackResponse, () -> {
            callbackResponse.invoke(false);
        });
    }
}
