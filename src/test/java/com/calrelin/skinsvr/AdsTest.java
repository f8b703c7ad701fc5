package com.calrelin.skinsvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.calrelin.skinsvr.app.AppProvider;
import com.calrelin.skinsvr.ui.activity.info.InfoActivity;
import com.calrelin.skinsvr.ui.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 16: the app-open ad is forced once the tutorial count is reached, and banners load except in
 * Russia. The rewarded flow runs in ModelTest's save.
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
    public void bannerLoadsExceptInRussia() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        ViewGroup banners = info.findViewById(R.id.model_activity_layout_banners);
        assertEquals(1, (int) waitFor(() -> banners.getChildCount() == 1 ? 1 : null));

        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkCountryIso("ru");
        InfoActivity inRussia = Robolectric.buildActivity(InfoActivity.class).setup().get();
        waitFor(() -> true);
        assertEquals(0, ((ViewGroup) inRussia.findViewById(R.id.model_activity_layout_banners)).getChildCount());
    }
}
