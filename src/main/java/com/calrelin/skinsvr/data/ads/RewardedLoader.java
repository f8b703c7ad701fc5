package com.calrelin.skinsvr.data.ads;

import android.app.Activity;

import com.calrelin.skinsvr.data.ads.admob.RewardedAdMobLoader;

public class RewardedLoader {

    private final RewardedAdMobLoader rewardedAdMobLoader;

    public RewardedLoader() {
        rewardedAdMobLoader = new RewardedAdMobLoader();
    }

    /**
     * In the country case no ad is shown and the callback reports false, as a load or show error
     * does.
     */
    public void prepareAndShow(Activity activity, AdsCallbacks.IResponse<Boolean> callbackResponse) {
        if (InitializerAds.isRussianCountry(activity)) {
            callbackResponse.invoke(false);
            return;
        }
        rewardedAdMobLoader.prepareAndShow(activity, callbackResponse, () -> {
            callbackResponse.invoke(false);
        });
    }
}
