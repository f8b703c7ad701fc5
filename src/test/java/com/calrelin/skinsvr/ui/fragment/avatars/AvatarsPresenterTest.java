/*
 * Tests AvatarsPresenter with views and repositories built by java.lang.reflect.Proxy. The view
 * logs each call as its name plus its first argument; submitList is the exception, and its list is
 * copied into submitted. The offline repository holds each page request in pending until
 * answerPage releases it, so the test decides when a page arrives. The second test uses AppTest's
 * real repository for the download paths.
 */
package com.calrelin.skinsvr.ui.fragment.avatars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrelin.skinsvr.AppTest;
import com.calrelin.skinsvr.data.database.task.TaskGetAll;
import com.calrelin.skinsvr.data.database.task.TaskGetLimit;
import com.calrelin.skinsvr.data.model.Avatar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AvatarsPresenter's paging (one load at a time, stop at the stored count, footer while loading)
 * and its offline, failed-download and not-a-zip paths.
 */
public class AvatarsPresenterTest extends AppTest {

    private final List<String> shown = new ArrayList<>();
    private final List<Object> pending = new ArrayList<>();
    private List<Object> submitted = Collections.emptyList();

    /**
     * Copying keeps the recorded list fixed even if the presenter later changes the one it passed.
     */
    private final AvatarsContract.View view = (AvatarsContract.View) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AvatarsContract.View.class}, (proxy, method, args) -> {
        if (method.getName().equals("submitList")) submitted = new ArrayList<>((List<Object>) args[0]);
        else shown.add(method.getName() + (args == null ? "" : " " + args[0]));
        return null;
    });

    /**
     * Offline, eight stored avatars; each page request waits in pending until the test answers it.
     */
    private AvatarsContract.Repository offlineRepository() {
        // Any other method answers false, which the offline paths rely on for the network check.
        return (AvatarsContract.Repository) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AvatarsContract.Repository.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getContext":
                    return RuntimeEnvironment.getApplication();
                case "getAll":
                    ((TaskGetAll.OnResponseListener) args[0]).onResponse(Collections.nCopies(8, new Avatar(1, "a", "p", "d", "r", false)));
                    return null;
                case "getLimit":
                    // args[1] is the requested page offset and args[2] the listener, so pending
                    // holds exactly these two entries for one open request.
                    pending.add(args[1]);
                    pending.add(args[2]);
                    return null;
                default:
                    return false;
            }
        });
    }

    private void answerPage(int size) {
        // pending is emptied before answering, so any request made from inside onResponse starts
        // in an empty list.
        TaskGetLimit.OnResponseListener listener = (TaskGetLimit.OnResponseListener) pending.remove(1);
        pending.clear();
        listener.onResponse(Collections.nCopies(size, new Avatar(1, "a", "p", "d", "r", false)));
    }

    @Test
    public void pagesLoadOneAtATimeWithFooterAndStopAtStoredCount() {
        AvatarsPresenter presenter = new AvatarsPresenter(view, offlineRepository(), null);
        presenter.init();
        assertEquals(0, pending.get(0));
        assertTrue(shown.contains("setFooterVisibility true"));
        // A second request while the first is still open adds nothing, so pending stays at two
        // entries.
        presenter.loadNext();
        assertEquals(2, pending.size());

        answerPage(6);
        // Six avatars give seven submitted entries, so the list holds one entry besides the rows.
        assertEquals(7, submitted.size());
        // The footer is hidden in the view call just before progress is hidden.
        assertEquals("setFooterVisibility false", shown.get(shown.lastIndexOf("setProgressVisibility false") - 1));

        presenter.loadNext();
        // The next page starts at offset six, the number of rows already loaded.
        assertEquals(6, pending.get(0));
        answerPage(2);
        assertEquals(9, submitted.size());

        shown.clear();
        // Eight rows are now loaded, which matches getAll's eight, so no page is requested and the
        // footer is hidden.
        presenter.loadNext();
        assertTrue(pending.isEmpty());
        assertTrue(shown.contains("setFooterVisibility false"));
    }

    @Test
    public void offlineTapFailedDownloadAndNotZipReportErrors() {
        AvatarsPresenter offline = new AvatarsPresenter(view, offlineRepository(), null);
        offline.onClickItem(new Avatar(1, "Ghost", "p", "d", "http://content-host.example/files/VRAvatarsPers/Plistuniversal/avatars/robot.zip", false));
        assertEquals(Collections.singletonList("errorInternetConnection"), shown);

        shown.clear();
        Avatar missing = new Avatar(9, "Ghost", "p", "d", "http://content-host.example/files/VRAvatarsPers/Plistuniversal/avatars/ghost.zip", false);
        // The real repository tries the download and fails. The dialog is shown first, and no
        // partial zip is left in the internal folder.
        new AvatarsPresenter(view, repository(), null).onClickItem(missing);
        waitFor(() -> shown.contains("onErrorDownload"));
        assertEquals("showDownloadDialog", shown.get(0));
        assertFalse(shown.contains("startRenderingModel"));
        assertFalse(new File(repository().getInternalFolderPath(), repository().getAvatarResourceZipName(missing)).exists());

        shown.clear();
        Avatar notZip = new Avatar(10, "Picture", "p", "d", "http://content-host.example/files/VRAvatarsPers/Plistuniversal/previews/robot.png", false);
        // A URL that is not a zip also ends in a download error rather than in rendering.
        new AvatarsPresenter(view, repository(), null).onClickItem(notZip);
        waitFor(() -> shown.contains("onErrorDownload"));
        assertFalse(shown.contains("startRenderingModel"));
    }
}
