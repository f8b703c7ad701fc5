/*
 * Calls three library pieces directly and checks their results. TextureHelper is driven through a
 * GL10 proxy that records each call, so the texture id and the first two calls can be checked.
 * CenterZoomLayoutManager lays out three 100-pixel children in a 300-pixel horizontal list and is
 * checked for its scaling. The Room tasks insert, update and read one row in an in-memory
 * database.
 */
package com.calrelin.skinsvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.calrelin.skinsvr.data.database.AppDatabase;
import com.calrelin.skinsvr.data.database.task.TaskGet;
import com.calrelin.skinsvr.data.database.task.TaskInsertList;
import com.calrelin.skinsvr.data.database.task.TaskUpdateList;
import com.calrelin.skinsvr.data.model.Avatar;
import com.calrelin.skinsvr.data.renderer.util.TextureHelper;
import com.calrelin.skinsvr.ui.adapter.manager.CenterZoomLayoutManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.opengles.GL10;

/**
 * Job 17: the library pieces no screen calls yet work when called.
 */
public class LibraryTest extends AppTest {

    @Test
    public void textureHelperUploadsDrawableIntoNewTexture() {
        List<String> calls = new ArrayList<>();
        // Records each GL call name, adding the texture id for glBindTexture (its second
        // argument). For glGenTextures it fills id 7 into the array argument, and it returns null
        // for every call.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class}, (proxy, method, args) -> {
            if (method.getName().equals("glGenTextures")) ((int[]) args[1])[0] = 7;
            calls.add(method.getName() + (method.getName().equals("glBindTexture") ? " " + args[1] : ""));
            return null;
        });

        // The helper returns the id the proxy generated.
        assertEquals(7, TextureHelper.loadGLTextureFromResource(R.drawable.ic_play, RuntimeEnvironment.getApplication(), true, gl));
        // The first two calls are: generate the texture, then bind that same id.
        assertEquals(Arrays.asList("glGenTextures", "glBindTexture 7"), calls.subList(0, 2));
    }

    @Test
    public void centerZoomShrinksRowsAwayFromCentre() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new CenterZoomLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                // Three 100-pixel children exactly fill the 300-pixel list, so none is recycled.
                view.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(300, 100));
        // Waits until layout has placed all three children.
        waitFor(() -> list.getChildCount() == 3);

        // centre 150, shrink distance 0.9 * 150 = 135: children at 50 and 250 are 100 away
        assertEquals(1f, list.getChildAt(1).getScaleX(), 0.001f);
        // Side child: 1 - 0.15 * 100 / 135, which is about 0.889.
        assertEquals(1f - 0.15f * 100 / 135, list.getChildAt(0).getScaleX(), 0.001f);
        // Checks the Y scale on the other side child, so both axes and both sides are covered.
        assertEquals(1f - 0.15f * 100 / 135, list.getChildAt(2).getScaleY(), 0.001f);
    }

    @Test
    public void taskGetReadsWhatTaskUpdateListWrote() {
        // An in-memory database keeps the test apart from the app's stored rows; it is closed at
        // the end.
        AppDatabase database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class).build();
        AtomicBoolean done = new AtomicBoolean();
        // Two unsaved rows with ids 1 and 2.
        new TaskInsertList(database, Arrays.asList(new Avatar(1, "Robot", "p1", "d1", "r1", false), new Avatar(2, "Fox", "p2", "d2", "r2", false)), () -> done.set(true)).execute();
        waitFor(done::get);

        // The same flag is reused, so it is reset before waiting again.
        done.set(false);
        // Updates both rows: row 2 is renamed and both are marked saved.
        new TaskUpdateList(database, Arrays.asList(new Avatar(1, "Robot", "p1", "d1", "r1", true), new Avatar(2, "Fox 2", "p2", "d2", "r2", true)), () -> done.set(true)).execute();
        waitFor(done::get);

        AtomicReference<Avatar> read = new AtomicReference<>();
        new TaskGet(database, 2, read::set).execute();
        // Reading id 2 back shows the updated name and saved flag.
        assertEquals("Fox 2", waitFor(read::get).getName());
        assertTrue(read.get().isSaved());
        database.close();
    }
}
