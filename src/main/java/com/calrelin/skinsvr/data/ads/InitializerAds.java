/*
 * Sets up the Mobile Ads SDK for an activity, then calls a continuation so callers can go on.
 * Outside the RU country case it applies the child-directed and teen rating settings, starts SDK
 * initialization and hands off to a polling step. That step calls the continuation once
 * isInitialized is set or the timeout passes, so every path, exceptions included, ends in the
 * continuation.
 */
package com.calrelin.skinsvr.data.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Task;

public class InitializerAds {

    private static final boolean TESTING = false;
    /**
     * Longest wait, in milliseconds, for the elapsed time that handleInitialize measures.
     */
    private static final long TIME_OUT = 5000;
    public final Activity activity;
    private boolean isInitialized = true;

    public InitializerAds(Activity activity) {
        this.activity = activity;
    }

    private Context applicationContext() {
        return activity.getApplicationContext();
    }

    private String getString(int id) {
        return activity.getString(id);
    }

    /**
     * Static, so the other loaders can check it with any context; it matches the network country
     * code in upper or lower case.
     */
    public static boolean isRussianCountry(Context appContext) {
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = tm.getNetworkCountryIso();
        return countryCode.equals("RU") || countryCode.equals("ru");
    }

    /**
     * In the country case no SDK is set up and callbackNext is called at once. Any exception
     * during setup calls it right away.
     */
    public void initialize(AdsCallbacks.INext callbackNext) {

        if (isRussianCountry(applicationContext())) {
            callbackNext.invoke();
            return;
        }

        try {
            initMobileAds(callbackNext);
        } catch (Exception e) {
            callbackNext.invoke();
        }
    }

    private void initMobileAds(AdsCallbacks.INext callbackNext) {

        RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();

        // Set before MobileAds.initialize so later requests carry the child-directed tag and the T
        // content-rating cap.
        RequestConfiguration requestConfiguration = builder
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_T) // для подростков
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        Task<AppSetIdInfo> task = AppSet.getClient(applicationContext()).getAppSetIdInfo();
        task.continueWith(task1 -> null);

        MobileAds.initialize(applicationContext(), initializationStatus -> {
            isInitialized = true;
        });

        handleInitialize(callbackNext, System.currentTimeMillis());
    }

    private void handleInitialize(AdsCallbacks.INext callbackNext, long startTimeMillis) {
        // While isInitialized is false, it checks about every 1000 ms at elapsed times 0 up to
        // 4000; near 5000 the time is no longer below TIME_OUT, so callbackNext runs. Reposted
        // checks run on the main looper.
        long delayTime = System.currentTimeMillis() - startTimeMillis;

        if (!isInitialized && delayTime < TIME_OUT) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> handleInitialize(callbackNext, startTimeMillis), 1000);
        } else {
            callbackNext.invoke();
        }
    }
}
