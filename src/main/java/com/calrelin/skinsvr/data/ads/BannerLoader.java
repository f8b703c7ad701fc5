/*
 * Shows an AdMob banner inside the given container, does nothing when the network country code is
 * RU, and hides the container with GONE so it takes no layout space.
 */
package com.calrelin.skinsvr.data.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.calrelin.skinsvr.data.ads.admob.BannerAdMobLoader;

public class BannerLoader {

    private final BannerAdMobLoader bannerAdMobLoader;

    public BannerLoader() {
        bannerAdMobLoader = new BannerAdMobLoader();
    }

    public void prepareAndShow(Activity activity, ViewGroup bannerView) {

        if (InitializerAds.isRussianCountry(activity)) {
            return;
        }

        bannerAdMobLoader.prepareAndShow(activity, bannerView, () -> {
            //onError
        });
    }

    public void hide(ViewGroup bannerView) {
        bannerView.setVisibility(View.GONE);
    }
}
