/*
 * Fetches native ads and mixes them into a list of content items at a fixed interval.
 */
package com.calrelin.skinsvr.data.ads;

import android.content.Context;

import com.calrelin.skinsvr.data.ads.admob.NativeAdMobLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NativeAdLoader {

    /**
     * Interval value meant for the step argument of shuffleAds.
     */
    public static final int ADS_STEP = 3;

    private final Context context;
    private final int adsCount;
    private final NativeAdMobLoader nativeAdMobLoader;

    public NativeAdLoader(Context context, int adsCount) {
        this.context = context;
        this.adsCount = adsCount;
        nativeAdMobLoader = new NativeAdMobLoader(context, adsCount);
    }

    /**
     * In the country case no ad is requested and the callback gets an empty list.
     */
    public void load(AdsCallbacks.IResponse<LinkedList<Object>> callbackResponse) {
        if (InitializerAds.isRussianCountry(context)) {
            callbackResponse.invoke(new LinkedList<>());
            return;
        }
        nativeAdMobLoader.load(callbackResponse);
    }

    /**
     * After every step items it inserts an ad while any remain, taking ads from the end of
     * nativeAds and removing them from the caller's list. With step 3, items r1 to r7 and ads [A,
     * B] the result is r1 r2 r3 B r4 r5 r6 A r7. The callback runs before this method returns.
     */
    public static void shuffleAds(List<Object> resources, LinkedList<Object> nativeAds, int step, AdsCallbacks.IResponse<ArrayList<Object>> callbackResponse) {
        ArrayList<Object> shuffledList = new ArrayList<>();
        int counter = 0;

        for (Object model : resources) {
            shuffledList.add(model);
            counter++;

            if (counter >= step && !nativeAds.isEmpty()) {
                shuffledList.add(nativeAds.removeLast());
                counter = 0;
            }
        }
        callbackResponse.invoke(shuffledList);
    }
}
