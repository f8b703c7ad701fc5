package com.calrelin.skinsvr;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.calrelin.skinsvr.app.AppProvider;
import com.calrelin.skinsvr.app.AppRepository;
import com.calrelin.skinsvr.data.billing.BillingManager;
import com.calrelin.skinsvr.data.model.Avatar;
import com.calrelin.skinsvr.data.network.request.NetworkService;
import com.calrelin.skinsvr.data.network.request.model.AvatarSources;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import standin.ContentServer;

/**
 * Base of the tests: the content stand-in serves, nobody has paid, and waitFor lets the app's
 * background threads and main looper run until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startContentServer() throws Exception {
        ContentServer.start();
        // A static flag, so it is reset here for every test to start unpaid.
        BillingManager.purchased = false;
        // As on a device, the public folders (Download) lie in external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        // FileProvider keeps its roots for the process; each test has new folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * The process ends with the test: its app-open loader stops following the process lifecycle.
     */
    @After
    public void endProcess() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(AppProvider.getAppOpenLoader(RuntimeEnvironment.getApplication()));
    }

    protected static AppRepository repository() {
        return AppProvider.getAppRepository(RuntimeEnvironment.getApplication());
    }

    /**
     * Stores the server's list in the database as the splash does.
     */
    protected static void storeServerList() {
        AtomicBoolean stored = new AtomicBoolean();
        // onError fails the test. Success inserts the list, and only the insert's completion sets
        // the flag waited on.
        repository().loadAvatars(new NetworkService.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(AvatarSources sources) {
                repository().insertAll(sources.getAvatarList(), () -> stored.set(true));
            }

            @Override
            public void onError() {
                fail("the content stand-in did not answer");
            }
        });
        waitFor(stored::get);
    }

    /**
     * Fixture: the server's list stored, its first avatar saved (its zip in Download/Avatars and
     * the row marked), as a save leaves them.
     */
    protected static Avatar storeSavedAvatar() throws Exception {
        storeServerList();
        AtomicReference<List<Avatar>> all = new AtomicReference<>();
        repository().getAll(all::set);
        // Takes the first avatar, so the server list must not be empty.
        Avatar avatar = waitFor(all::get).get(0);
        File folder = new File(repository().getExternalDownloadFolderPath());
        // Files.copy below has no replace option and fails if the zip already exists; each test
        // starts with empty folders.
        folder.mkdirs();
        // When stubs.dir is unset, the relative "stubs" folder is used, resolved against the
        // working directory.
        Files.copy(Paths.get(System.getProperty("stubs.dir", "stubs"), "data", "avatars", "robot.zip"),
                new File(folder, repository().getAvatarResourceZipName(avatar)).toPath());
        // The zip alone does not make the avatar saved: the row must also be marked and written
        // back.
        avatar.setSaved(true);
        AtomicBoolean updated = new AtomicBoolean();
        repository().updateAvatar(avatar, () -> updated.set(true));
        waitFor(updated::get);
        return avatar;
    }

    /**
     * The view type of each row of a list: 4 title, 2 avatar, 3 native ad, 1 footer.
     */
    protected static List<Integer> rows(RecyclerView list) {
        List<Integer> rows = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // The list must have an adapter set; one without throws here.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.add(adapter.getItemViewType(i));
        }
        return rows;
    }

    /**
     * Taps the row at position, once the list has laid it out.
     */
    protected static View row(RecyclerView list, int position) {
        // A holder exists only once its row is laid out, so the list is scrolled first and the
        // lookup retried. The view is returned, not clicked.
        list.scrollToPosition(position);
        return waitFor(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
    }

    /**
     * Runs the main looper (advancing its clock) until supplier gives a non-null, non-false value.
     */
    protected static <T> T waitFor(Supplier<T> supplier) {
        // 300 rounds of 100 ms give 30 s of looper time. The 20 ms sleeps give at least 6 s of
        // real time to the app's own threads.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = supplier.get();
            // Boolean.FALSE counts as not ready, so a Supplier<Boolean> works as a condition. Any
            // other non-null value, even 0 or "", ends the wait.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // fail throws, so the return below is never reached; it only satisfies the compiler.
        fail("timed out");
        return null;
    }

    /**
     * The texts of the shown TextViews under view, one a line.
     */
    protected static String screenText(View view) {
        // A hidden view drops its whole subtree. Empty TextViews add nothing, and the order is
        // depth-first.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
