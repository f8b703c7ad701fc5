/*
 * Requests up to five native ads in one batch and hands the collected list to the caller. Each ad
 * that arrives or fails counts toward the requested number, and the list goes to the caller once
 * that number is reached.
 */
package com.calrelin.skinsvr.data.ads.admob;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.data.ads.AdsCallbacks;

import java.util.LinkedList;

public class NativeAdMobLoader {
    public static final int ADS_STEP = 4;
    private final Context context;
    private final int adsCount;
    /**
     * Counts the answers for the current load, both ads and failures. It is reset at the start of
     * each load.
     */
    private int count = 0;


    public NativeAdMobLoader(Context context, int adsCount) {
        this.context = context;
        this.adsCount = adsCount;
    }

    private AdRequest buildRequest() {
        return new AdRequest.Builder()
                .build();
    }

    public void load(AdsCallbacks.IResponse<LinkedList<Object>> onComplete) {
        count = 0;
        // Clamps the request to 1 through 5. Example: adsCount 0 gives 1, 3 gives 3, and 8 gives
        // 5.
        int maxCount = Math.max(1, Math.min(5, adsCount));
        LinkedList<Object> adsList = new LinkedList<>();
        AdLoader adLoader = new AdLoader.Builder(context, context.getString(R.string.key_admob_native))
                .forNativeAd(nativeAd -> {
                    count++;
                    adsList.add(nativeAd);
                    // Example: with maxCount 3, two ads followed by one failure complete the load
                    // with a list of two ads.
                    if (count >= maxCount) {
                        onComplete.invoke(adsList);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // A failure counts as an answer, so onComplete still fires and may receive
                        // a shorter or empty list.
                        count++;
                        if (count >= maxCount) {
                            onComplete.invoke(adsList);
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setReturnUrlsForImageAssets(true)
                        .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_SQUARE)
                        .build()).build();

        // A single call asks for maxCount ads, matching the count that onComplete waits for.
        adLoader.loadAds(buildRequest(), maxCount);
    }
}
