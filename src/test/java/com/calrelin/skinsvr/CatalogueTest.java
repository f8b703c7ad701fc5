/*
 * Exercises the catalogue screen after the server list is stored in the database. One test checks
 * that the first page holds six avatars with an ad after every three, and that scrolling to the
 * end appends the next page. The other taps the first avatar and checks that the model screen is
 * started for a result with paths into the unzipped archive.
 */
package com.calrelin.skinsvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelin.skinsvr.ui.activity.main.MainActivity;
import com.calrelin.skinsvr.ui.activity.model.ModelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * Jobs 4 and 5: the catalogue pages the database with native ads, and a tapped avatar is
 * downloaded, unzipped and opened on the model screen.
 */
public class CatalogueTest extends AppTest {

    @Test
    public void pagesOfSixWithAdsThenNextPageOnScroll() {
        storeServerList();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.fragment_avatars_recycler_view);

        // Title, three avatars, ad, three avatars, ad, footer.
        assertEquals(Arrays.asList(4, 2, 2, 2, 3, 2, 2, 2, 3, 1), waitFor(() -> rows(list).size() == 10 ? rows(list) : null));
        // Scrolls far past the end so the list reaches its footer and loads the next page.
        list.scrollBy(0, 100000);
        // The next page adds two more avatars before the footer, with no ad after them.
        assertEquals(Arrays.asList(4, 2, 2, 2, 3, 2, 2, 2, 3, 2, 2, 1), waitFor(() -> rows(list).size() == 12 ? rows(list) : null));
    }

    @Test
    public void tappedAvatarIsDownloadedAndOpened() {
        storeServerList();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.fragment_avatars_recycler_view);
        // More than two rows means avatars have arrived beyond the title and footer.
        waitFor(() -> rows(list).size() > 2);

        row(list, 1).performClick();
        // Peek leaves the intent queued rather than consuming it.
        ShadowActivity.IntentForResult model = waitFor(() -> shadowOf(main).peekNextStartedActivityForResult());

        assertEquals(ModelActivity.MODEL_ACTIVITY, model.requestCode);
        assertEquals(ModelActivity.class.getName(), model.intent.getComponent().getClassName());
        assertTrue(model.intent.getStringExtra("resource_model").endsWith("robot/robot.obj"));
        assertTrue(model.intent.getStringExtra("resource_texture").endsWith("robot/robot_diffuse.png"));
    }
}
