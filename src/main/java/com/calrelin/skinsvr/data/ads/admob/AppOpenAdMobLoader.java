/*
 * Shows an app-open ad each time the whole app comes back to the foreground, and keeps one ad
 * loaded for that moment. The class registers itself as a process lifecycle observer, whose
 * ON_START runs callShowAd, and as activity callbacks that track the started activity that show()
 * draws on. No ad is shown after a purchase, after blocking(), over SplashActivity or
 * BillingActivity, or within 90 s of the last show. A cached ad older than four hours is treated
 * as absent, and a new one is fetched. The flags isPrepare, blockedShow and isForceShowing are
 * static, so all instances share them.
 */
package com.calrelin.skinsvr.data.ads.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.app.App;
import com.calrelin.skinsvr.data.ads.InitializerAds;
import com.calrelin.skinsvr.data.billing.BillingManager;
import com.calrelin.skinsvr.ui.activity.billing.BillingActivity;
import com.calrelin.skinsvr.ui.activity.splash.SplashActivity;

import java.util.Date;

public class AppOpenAdMobLoader
        implements Application.ActivityLifecycleCallbacks, LifecycleEventObserver {

    private AppOpenAd appOpenAd;
    /**
     * Set when the ad reports it is on screen and cleared on dismissal. While it is set, started
     * activities do not replace the show target and showAdIfAvailable fetches instead of showing.
     */
    private boolean isShowingAd = false;
    /**
     * Time in epoch milliseconds of the last successful load. It is read only when appOpenAd is
     * non-null, so its initial 0 never decides availability.
     */
    private long loadTime = 0;
    private Activity currentActivity = null;
    /**
     * True while a load request is in flight, so repeated foreground events do not start parallel
     * requests. Both load callbacks clear it.
     */
    private static boolean isPrepare = false;
    private final App application;
    /**
     * Starts at 0, so the first show always passes the 90 s gap check.
     */
    private long lastShowTimeMillis = 0;
    private static final long STEP_TIME_OUT = 90000L;

    /**
     * Set by blocking() and cleared by unblocking(). Each fetchAd that starts a request also
     * clears it, so a new fetch re-enables showing.
     */
    private static boolean blockedShow = false;

    private static boolean isForceShowing = false;

    public AppOpenAdMobLoader(App application) {
        this.appOpenAd = null;
        this.application = application;

        // Both registrations happen here and no ad is fetched yet. The first process ON_START
        // triggers the first fetch through showAdIfAvailable.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    private AdRequest buildRequest() {
        return new AdRequest.Builder().build();
    }

    private void fetchAd() {
        // The guards run in this order: skipped country, a fresh ad already cached, a request
        // already running. Only when all three pass is a request started.
        if (InitializerAds.isRussianCountry(application)) return;
        if (isAdAvailable()) return;
        if (isPrepare) return;
        isPrepare = true;
        showLog("fetchAd()");
        blockedShow = false;

        AdRequest request = buildRequest();
        AppOpenAd.load(
                application,
                application.getResources().getString(R.string.key_admob_app_open),
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // The ad is stored only on success. After a failure appOpenAd stays as it
                        // was, and the next foreground event retries.
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                        isPrepare = false;
                        showLog("onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        isPrepare = false;
                        showLog("onAdFailedToLoad");
                    }
                });
    }

    /**
     * Example: numHours 4 gives a limit of 14,400,000 ms. An ad loaded 3 h ago is 10,800,000 ms
     * old, which is below the limit, so the method returns true.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    private boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    private void showAdIfAvailable() {
        showLog("showAdIfAvailable");
        // When no ad is available, fetchAd is called. fetchAd itself returns at once if a fresh ad
        // is cached, so the else branch does nothing while a fresh ad is already on screen.
        if (!isShowingAd && isAdAvailable()) {
            show();
        } else {
            fetchAd();
        }
    }

    private void show() {
        // These early returns leave the ad cached and start no fetch, so the ad can still be shown
        // on a later foreground event.
        if (isExcludeCurrentActivity()) return;
        if (!isAvailableTimeShow()) return;
        if (blockedShow) return;
        showLog("show");
        if (appOpenAd == null) return;
        // The callback is attached on every show attempt and replaces any earlier one on the same
        // ad.
        appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        isForceShowing = false;
                        // The ad is dropped because an app-open ad is shown once, and the next one
                        // is requested right away.
                        isShowingAd = false;
                        appOpenAd = null;
                        showLog("onAdDismissedFullScreenContent");
                        fetchAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // As on dismissal: the ad is dropped, a new one requested, and forced
                        // shows are possible again.
                        isForceShowing = false;
                        appOpenAd = null;
                        fetchAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // This timestamp feeds isAvailableTimeShow, so the 90 s gap is measured
                        // from the moment the ad appeared.
                        lastShowTimeMillis = System.currentTimeMillis();
                        isShowingAd = true;
                        showLog("onAdShowedFullScreenContent");
                    }

                    public void onAdClicked() {
                    }

                    public void onAdImpression() {
                    }
                });

        showLog("currentActivity=" + currentActivity);
        // With no started activity, the callback is attached but nothing is shown, and the ad
        // stays cached.
        if (currentActivity != null) {
            appOpenAd.show(currentActivity);
        }
    }

    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // While an ad covers the screen, activities that start do not become the show target.
        if (!isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Cleared only when the show target itself stops, not when a screen it opened has already
        // started.
        if (currentActivity == activity) currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Dropping the reference here means show() never uses a destroyed activity.
        if (currentActivity == activity) currentActivity = null;
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_START of the process lifecycle is acted on, which marks the app returning to the
        // foreground.
        if (event == Lifecycle.Event.ON_START) {
            showLog("onStateChanged ON_START");
            callShowAd();
        }
    }

    private void callShowAd() {
        showLog("callShowAd");
        if (!BillingManager.purchased && !blockedShow) {
            showAdIfAvailable();
        }
    }

    /**
     * A second call while a forced attempt is pending is ignored. The first poll runs 500 ms later
     * on the main thread.
     */
    public void forceShow() {
        if (isForceShowing)
            return;
        isForceShowing = true;
        Handler handler = new Handler(Looper.getMainLooper());
        long startTime = System.currentTimeMillis();
        actionForceShow(handler, startTime);
    }

    /**
     * Each poll either tries once to show and stops, or reposts itself 500 ms later. Over the 10 s
     * window this gives about 20 polls at most.
     */
    private void actionForceShow(Handler handler, long startTime) {
        handler.postDelayed(() -> {
            // After 10 s the loop stops without clearing isForceShowing, so further forceShow
            // calls do nothing until an ad is dismissed or fails to show.
            if (System.currentTimeMillis() - startTime < 10000L) {
                if (currentActivity != null && appOpenAd != null) {
                    if (!BillingManager.purchased && !blockedShow) {
                        show();
                    }
                    // The loop ends here whether or not show() ran, because show() and the checks
                    // above it can still decline.
                    return;
                }
                actionForceShow(handler, startTime);
            }
        }, 500);
    }

    public void blocking() {
        blockedShow = true;
    }

    public void unblocking() {
        blockedShow = false;
    }

    /**
     * With a null activity, both instanceof tests are false, so null is not treated as excluded.
     */
    private boolean isExcludeCurrentActivity() {
        return currentActivity instanceof SplashActivity
                || currentActivity instanceof BillingActivity;
    }

    private boolean isAvailableTimeShow() {
        long now = System.currentTimeMillis();
        // Example: the last show was at 100,000 ms and now is 150,000 ms. The gap is 50,000, which
        // is below 90,000, so the method returns false.
        return now - lastShowTimeMillis >= STEP_TIME_OUT;
    }

    private void showLog(String message) {
    }
}
