/*
 * Wraps the AdMob interstitial loader: prepare requests an ad ahead of time and ignores errors,
 * and show hands nextCallback to that loader so the caller's flow resumes.
 */
package com.calrelin.skinsvr.data.ads;

import android.app.Activity;
import android.content.Context;

import com.calrelin.skinsvr.data.ads.admob.InterstitialAdMobLoader;

public class InterstitialLoader {

    private final InterstitialAdMobLoader interstitialAdLoader;

    public InterstitialLoader() {
        interstitialAdLoader = new InterstitialAdMobLoader();
    }

    public void prepare(Context context) {

        interstitialAdLoader.prepare(context, () -> {
            //onError
        });
    }

    /**
     * In the country case no ad is shown and nextCallback is called at once.
     */
    public void show(Activity activity, AdsCallbacks.INext nextCallback) {

        if (InitializerAds.isRussianCountry(activity)) {
            nextCallback.invoke();
            return;
        }

        interstitialAdLoader.show(activity, nextCallback);
    }

    public void destroy() {

    }
}
