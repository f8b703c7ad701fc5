/*
 * Creates a new anchored adaptive banner as wide as the screen and adds it to the given container
 * once it loads. On a load failure the container is hidden and the caller's error callback runs.
 */
package com.calrelin.skinsvr.data.ads.admob;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.data.ads.AdsCallbacks;

public class BannerAdMobLoader {

    private AdRequest buildRequest() {
        return new AdRequest.Builder()
                .build();
    }

    /**
     * Each call builds a new AdView and does not clear the container of earlier ones.
     */
    public void prepareAndShow(Activity activity, ViewGroup containerView, AdsCallbacks.INext onError) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.key_admob_banner));
        DisplayMetrics displayMetrics = containerView.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // The adaptive size expects the width in dp. Example: 1080 px at density 2.75 is 392.7 dp,
        // which the int cast truncates to 392.
        int adWidth = (int) (displayMetrics.widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        adView.setAdSize(adSize);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The container is hidden before onError runs, so a fallback started by the caller
                // finds it gone.
                hide(containerView);
                onError.invoke();
            }

            @Override
            public void onAdLoaded() {
                // Visibility is restored because an earlier failure may have set the container to
                // GONE.
                containerView.setVisibility(View.VISIBLE);
                // A refreshed banner is already attached
                if (adView.getParent() == null) {
                    containerView.addView(adView);
                }
            }
        });
        adView.loadAd(buildRequest());
    }

    public void hide(ViewGroup containerView) {
        containerView.setVisibility(View.GONE);
    }
}
