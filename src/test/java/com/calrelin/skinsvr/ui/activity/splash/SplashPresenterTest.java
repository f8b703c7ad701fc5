/*
 * Drives SplashPresenter.initData with no Android runtime. The repository is a dynamic proxy that
 * calls each listener inline, so the whole start-up flow runs inside initData and its outcome is
 * known when start returns. Every repository call is logged by name in calls, which the tests
 * clear between scenarios. The view records which next step the presenter chose.
 */
package com.calrelin.skinsvr.ui.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrelin.skinsvr.data.database.task.TaskGetAll;
import com.calrelin.skinsvr.data.database.task.TaskInsertList;
import com.calrelin.skinsvr.data.model.Avatar;
import com.calrelin.skinsvr.data.network.request.NetworkService;
import com.calrelin.skinsvr.data.network.request.model.AvatarSources;
import com.calrelin.skinsvr.data.util.TaskCheckSaved;
import com.google.gson.Gson;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SplashPresenter's rules: the list is reloaded when the server's version is newer or the
 * database is empty, and every path (offline, no util file, download error) still goes on.
 */
public class SplashPresenterTest {

    private final List<String> calls = new ArrayList<>();

    /**
     * A repository that answers at once: connected or not, the util file loaded or not, versions
     * local and server, stored rows, and the list download succeeding or failing.
     */
    private SplashContract.Repository repository(boolean connected, boolean utils, double local, double server, int stored, boolean download) {
        // Methods not named below, such as setLocalVersion, are only logged and return null.
        return (SplashContract.Repository) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{SplashContract.Repository.class}, (proxy, method, args) -> {
            calls.add(method.getName());
            switch (method.getName()) {
                case "isNetworkConnected":
                    return connected;
                case "getLocalVersion":
                    return local;
                case "getServerVersion":
                    return server;
                case "isShowTutorials":
                    return true;
                case "loadUtils":
                    ((SplashContract.VersionUpdateListener) args[0]).onUpdate(utils);
                    break;
                case "getAll":
                    ((TaskGetAll.OnResponseListener) args[0]).onResponse(Collections.nCopies(stored, new Avatar(1, "a", "p", "d", "r", false)));
                    break;
                case "loadAvatars":
                    NetworkService.OnDownloadListener listener = (NetworkService.OnDownloadListener) args[0];
                    // A successful download parses to a list with no avatars.
                    if (download) listener.onDownloadSuccess(new Gson().fromJson("{\"avatars\":[]}", AvatarSources.class));
                    else listener.onError();
                    break;
                case "checkSaved":
                    ((TaskCheckSaved.OnResponseListener) args[1]).onResponse((List<Avatar>) args[0]);
                    break;
                case "insertAll":
                    ((TaskInsertList.OnResponseListener) args[1]).onSuccess();
                    break;
            }
            return null;
        });
    }

    /**
     * The presenter's third constructor argument is null, so the paths under test must not use it.
     */
    private List<String> start(SplashContract.Repository repository) {
        List<String> shown = new ArrayList<>();
        new SplashPresenter(new SplashContract.View() {
            @Override
            public void startNextActivity(boolean isShowTutorial) {
                shown.add("next tutorial=" + isShowTutorial);
            }

            @Override
            public void loadNext() {
                shown.add("main");
            }
        }, repository, null).initData();
        return shown;
    }

    @Test
    public void listIsReloadedOnlyForNewerVersionOrEmptyDatabase() {
        // Local 1.0 is below server 1.1, so the list is downloaded and stored and the new version
        // is recorded. isShowTutorials always answers true here, so the tutorial is opened.
        assertEquals(Collections.singletonList("next tutorial=true"), start(repository(true, true, 1.0, 1.1, 8, true)));
        assertTrue(calls.contains("setLocalVersion"));
        assertTrue(calls.contains("insertAll"));

        calls.clear();
        start(repository(true, true, 1.1, 1.1, 8, true));
        // Equal versions with eight stored rows need no download.
        assertFalse(calls.contains("loadAvatars"));

        calls.clear();
        // Equal versions with an empty database still reload and store the list.
        start(repository(true, true, 1.1, 1.1, 0, true));
        assertTrue(calls.contains("insertAll"));
    }

    @Test
    public void offlineMissingUtilsAndDownloadErrorStillGoOn() {
        // When offline, the util file is never requested, yet exactly one next step is shown.
        assertEquals(1, start(repository(false, true, 0.9, 1.1, 0, true)).size());
        assertFalse(calls.contains("loadUtils"));

        calls.clear();
        // When the util file fails to load, the database is not even read, and one next step is
        // still shown.
        assertEquals(1, start(repository(true, false, 0.9, 1.1, 0, true)).size());
        assertFalse(calls.contains("getAll"));

        calls.clear();
        // A failed download stores nothing but still ends in one next step.
        assertEquals(1, start(repository(true, true, 0.9, 1.1, 0, false)).size());
        assertFalse(calls.contains("insertAll"));
    }
}
