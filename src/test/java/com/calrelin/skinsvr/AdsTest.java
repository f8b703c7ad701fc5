/*
 * Drives activities under Robolectric to check the ad behaviour, reading and setting private
 * loader fields by reflection and polling with AppTest's waitFor until a condition holds. The
 * app-open case counts tutorials through the repository, then stops the main screen while another
 * screen opens. The interstitial case cuts the network, then swaps in an ad whose show fails. The
 * banner case compares InfoActivity's banner container with and without a Russian network country,
 * then follows the splash and the main list under that country.
 */
package com.calrelin.skinsvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelin.skinsvr.app.AppProvider;
import com.calrelin.skinsvr.data.ads.admob.InterstitialAdMobLoader;
import com.calrelin.skinsvr.ui.activity.help.HelpActivity;
import com.calrelin.skinsvr.ui.activity.info.InfoActivity;
import com.calrelin.skinsvr.ui.activity.main.MainActivity;
import com.calrelin.skinsvr.ui.activity.splash.SplashActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Job 16: the app-open ad is forced once the tutorial count is reached, also when another screen has
 * opened, an interstitial goes on once when its reload or its show fails, and banners load except in
 * Russia, where the splash still leads on and the catalogue shows its avatars with no ad rows. The
 * rewarded flow runs in ModelTest's save.
 */
public class AdsTest extends AppTest {

    @Test
    public void appOpenAdIsForcedAfterTutorialCount() {
        // Sets up ProcessLifecycleOwner, so the loader's process lifecycle callbacks can fire in
        // the test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Two calls to isShowTutorials are what the test relies on to reach the count after which
        // the app-open ad is forced.
        repository().isShowTutorials();
        repository().isShowTutorials();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // another screen opens: it starts before the main screen stops
        main.pause();
        Robolectric.buildActivity(InfoActivity.class).setup();
        // Main stops only after InfoActivity is running, the order of a normal screen change, and
        // the ad must still be shown in that case.
        main.stop();

        // The test takes a positive lastShowTimeMillis on the shared loader as proof that a show
        // happened.
        waitFor(() -> (long) ReflectionHelpers.getField(AppProvider.getAppOpenLoader(main.get()), "lastShowTimeMillis") > 0);
    }

    @Test
    public void interstitialGoesOnOnceWhenItsReloadOrItsShowFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The timestamp is static, so it is shared by all loaders; it is reset to zero so that an
        // earlier show does not hold this one back.
        ReflectionHelpers.setStaticField(InterstitialAdMobLoader.class, "lastTimeMillis", 0L);
        InterstitialAdMobLoader loader = new InterstitialAdMobLoader();
        loader.prepare(activity, () -> {
        });
        // Waits until prepare has stored a loaded ad in the loader.
        waitFor(() -> ReflectionHelpers.getField(loader, "interstitialAd"));
        AtomicInteger next = new AtomicInteger();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network from here on, so the next show meets the failing path.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        loader.show(activity, next::incrementAndGet);
        waitFor(() -> true);
        // Exactly one call to the next step is expected, never none and never two.
        assertEquals(1, next.get());

        ReflectionHelpers.setStaticField(InterstitialAdMobLoader.class, "lastTimeMillis", 0L);
        // A stub ad whose show fails at once through the callback the loader set, so this second
        // case runs synchronously and needs no waiting.
        ReflectionHelpers.setField(loader, "interstitialAd", new InterstitialAd() {
            private FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "not shown"));
            }
        });
        loader.show(activity, next::incrementAndGet);
        assertEquals(2, next.get());
        // After a failed show the loader must drop the ad instead of keeping it.
        assertNull(ReflectionHelpers.getField(loader, "interstitialAd"));
    }

    @Test
    public void bannerLoadsExceptInRussiaWhereTheAppGoesOnWithoutAds() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        ViewGroup banners = info.findViewById(R.id.model_activity_layout_banners);
        // Outside Russia exactly one banner view is added to the container.
        assertEquals(1, (int) waitFor(() -> banners.getChildCount() == 1 ? 1 : null));

        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The country stays Russian for the rest of this test, so the splash and main screens
        // below also run as in Russia.
        shadowOf(telephony).setNetworkCountryIso("ru");
        InfoActivity inRussia = Robolectric.buildActivity(InfoActivity.class).setup().get();
        waitFor(() -> true);
        assertEquals(0, ((ViewGroup) inRussia.findViewById(R.id.model_activity_layout_banners)).getChildCount());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Ends the splash video by hand, since no video plays under Robolectric.
        shadowOf((VideoView) splash.findViewById(R.id.scalable_video_view)).getOnCompletionListener().onCompletion(null);
        Intent next = waitFor(() -> shadowOf(splash).peekNextStartedActivity());
        // Even with no ads the splash must move on, here to the tutorial.
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.fragment_avatars_recycler_view);
        // Waits until the list holds more than one row, then compares every row with the expected
        // layout, which has no ad rows.
        assertEquals(Arrays.asList(4, 2, 2, 2, 2, 2, 2, 1), waitFor(() -> rows(list).size() > 1 ? rows(list) : null));
    }
}
