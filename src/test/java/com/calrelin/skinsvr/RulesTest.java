/*
 * Checks data-layer rules and one presenter against the repository that AppTest supplies, under
 * Robolectric. Background tasks report through callbacks that fill atomic holders, and waitFor
 * polls those holders, so a holder is reset to null before it is reused. Repository calls can
 * change state, and the rewarded list lives in shared preferences, so the order of calls within a
 * test matters.
 */
package com.calrelin.skinsvr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrelin.skinsvr.app.AppRepository;
import com.calrelin.skinsvr.data.ads.NativeAdLoader;
import com.calrelin.skinsvr.data.billing.BillingManager;
import com.calrelin.skinsvr.data.model.Avatar;
import com.calrelin.skinsvr.data.util.TaskCheckSaved;
import com.calrelin.skinsvr.data.util.TaskResourcesLoader;
import com.calrelin.skinsvr.data.util.TaskSaveRewarded;
import com.calrelin.skinsvr.ui.activity.model.ModelContract;
import com.calrelin.skinsvr.ui.activity.model.ModelPresenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import android.app.Activity;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The rules the jobs rest on: the tutorial counter, native ad spacing, the choice of model and
 * texture, the saved and rewarded marks, and save and delete when the zip is missing.
 */
public class RulesTest extends AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void tutorialShowsOnFirstStartAndAppOpenIsForcedFromThird() {
        // These getters change state as they answer: the same isShowTutorials call gives true and
        // then false, so adding, removing or reordering a call shifts every later answer.
        AppRepository repository = repository();
        assertFalse(repository.isShowForceAppOpen());
        assertTrue(repository.isShowTutorials());
        assertFalse(repository.isShowTutorials());
        assertTrue(repository.isShowForceAppOpen());
        assertFalse(repository.isShowTutorials());
    }

    @Test
    public void adsGoAfterEveryThirdItemFromTheEndOfTheAdList() {
        LinkedList<Object> ads = new LinkedList<>(Arrays.asList("AD1", "AD2", "AD3"));
        AtomicReference<List<Object>> shuffled = new AtomicReference<>();

        // With an interval of three, an ad follows items three and six, and none follows g, the
        // seventh item. Ads are taken from the end of the ad list, so AD3 goes first and AD2
        // second. The ads placed are removed from the caller's list, which leaves only AD1.
        NativeAdLoader.shuffleAds(Arrays.asList("a", "b", "c", "d", "e", "f", "g"), ads, 3, shuffled::set);

        assertEquals(Arrays.asList("a", "b", "c", "AD3", "d", "e", "f", "AD2", "g"), shuffled.get());
        assertEquals(Arrays.asList("AD1"), ads);
    }

    @Test
    public void resourcesLoaderPrefersObjModelAndDiffusePngFromSubfolders() throws Exception {
        File root = folder.newFolder("avatar");
        File sub = new File(root, "textures");
        sub.mkdirs();
        // All files are created empty, so the loader can choose only by name and folder. The .obj
        // is chosen over the .dae, and the _diffuse .png in the subfolder is chosen over the .jpg.
        for (File file : new File[]{new File(root, "model.dae"), new File(root, "model.obj"), new File(root, "readme.txt"),
                new File(sub, "skin.jpg"), new File(sub, "body_diffuse.png")}) {
            assertTrue(file.createNewFile());
        }
        AtomicReference<String[]> found = new AtomicReference<>();

        new TaskResourcesLoader(root.getPath(), found::set).execute();

        assertArrayEquals(new String[]{new File(root, "model.obj").getPath(), new File(sub, "body_diffuse.png").getPath()}, waitFor(found::get));
        // Reset so the next wait sees the second result and not the first one still in the holder.
        found.set(null);
        new TaskResourcesLoader(folder.newFolder("empty").getPath(), found::set).execute();
        // A folder with no model and no texture gives two empty strings, not null.
        assertArrayEquals(new String[]{"", ""}, waitFor(found::get));
    }

    @Test
    public void savedAndRewardedMarksFollowTheirLists() {
        Avatar first = new Avatar(1, "a", "p", "d", "r1", true);
        Avatar second = new Avatar(2, "b", "p", "d", "r2", false);
        AtomicReference<List<Avatar>> checked = new AtomicReference<>();
        new TaskCheckSaved(Arrays.asList(first, second), checked::set).execute("[\"r2\"]");
        assertEquals(2, waitFor(checked::get).size());
        // The mark is overwritten both ways: first was built as saved and is cleared because r1 is
        // not in the JSON array.
        assertFalse(first.isSaved());
        assertTrue(second.isSaved());
        checked.set(null);
        // An empty string, rather than an empty JSON array, yields an empty list in the callback.
        new TaskCheckSaved(Arrays.asList(first, second), checked::set).execute("");
        assertTrue(waitFor(checked::get).isEmpty());

        // The same URL is saved twice but must be stored once, as the preference string checked at
        // the end shows.
        saveRewarded("r1");
        saveRewarded("r1");
        AtomicReference<Boolean> rewarded = new AtomicReference<>();
        repository().checkRewarded("r1", rewarded::set);
        assertTrue(waitFor(rewarded::get));
        rewarded.set(null);
        repository().checkRewarded("r2", rewarded::set);
        // The wait is on a non-null answer rather than on the answer itself, because the expected
        // answer here is false.
        waitFor(() -> rewarded.get() != null);
        assertFalse(rewarded.get());
        assertEquals("[\"r1\"]", repository().getContext().getSharedPreferences("vrchat3dviewer_shared_preference", 0).getString(AppRepository.SP_REWARDED_AVATARS, ""));
    }

    private static void saveRewarded(String url) {
        AtomicBoolean saved = new AtomicBoolean();
        repository().saveRewarded(url, new TaskSaveRewarded.OnResponseListener() {
            @Override
            public void onSuccess() {
                saved.set(true);
            }

            @Override
            public void onError() {
            }
        });
        waitFor(saved::get);
    }

    @Test
    public void saveAndDeleteWithoutZip() {
        List<String> shown = new ArrayList<>();
        // Each view call is logged by name and answered with null, so the test sees which view
        // methods the presenter called and in what order.
        ModelContract.View view = (ModelContract.View) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ModelContract.View.class}, (proxy, method, args) -> {
            shown.add(method.getName());
            return null;
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ModelPresenter presenter = new ModelPresenter(view, repository(), new BillingManager(activity));
        Avatar avatar = new Avatar(1, "a", "p", "d", "http://content-host.example/none.zip", true);

        presenter.onClickDelete(avatar);
        // Delete reports asynchronously; with no zip on disk it still reports success and clears
        // the saved mark.
        waitFor(() -> !shown.isEmpty());
        assertEquals(Arrays.asList("onSuccessDeleted"), shown);
        assertFalse(avatar.isSaved());

        shown.clear();
        presenter.onClickSave(avatar);
        // There is no wait here, so the save error must be reported during onClickSave itself,
        // before it returns.
        assertEquals(Arrays.asList("onSavingError"), shown);
    }
}
