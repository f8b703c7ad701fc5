package com.calrelin.skinsvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelin.skinsvr.app.AppProvider;
import com.calrelin.skinsvr.ui.activity.help.HelpActivity;
import com.calrelin.skinsvr.ui.activity.info.InfoActivity;
import com.calrelin.skinsvr.ui.activity.main.MainActivity;
import com.calrelin.skinsvr.ui.activity.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Job 16: the app-open ad is forced once the tutorial count is reached, and banners load except in
 * Russia, where the splash still leads on and the catalogue shows its avatars with no ad rows. The
 * rewarded flow runs in ModelTest's save.
 */
public class AdsTest extends AppTest {

    @Test
    public void appOpenAdIsForcedAfterTutorialCount() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        repository().isShowTutorials();
        repository().isShowTutorials();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        waitFor(() -> (long) ReflectionHelpers.getField(AppProvider.getAppOpenLoader(main), "lastShowTimeMillis") > 0);
    }

    @Test
    public void bannerLoadsExceptInRussiaWhereTheAppGoesOnWithoutAds() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        ViewGroup banners = info.findViewById(R.id.model_activity_layout_banners);
        assertEquals(1, (int) waitFor(() -> banners.getChildCount() == 1 ? 1 : null));

        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkCountryIso("ru");
        InfoActivity inRussia = Robolectric.buildActivity(InfoActivity.class).setup().get();
        waitFor(() -> true);
        assertEquals(0, ((ViewGroup) inRussia.findViewById(R.id.model_activity_layout_banners)).getChildCount());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf((VideoView) splash.findViewById(R.id.scalable_video_view)).getOnCompletionListener().onCompletion(null);
        Intent next = waitFor(() -> shadowOf(splash).peekNextStartedActivity());
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.fragment_avatars_recycler_view);
        assertEquals(Arrays.asList(4, 2, 2, 2, 2, 2, 2, 1), waitFor(() -> rows(list).size() > 1 ? rows(list) : null));
    }
}
