/*
 * Walks one saved avatar through the downloaded tab. The test starts from the fixture that stores
 * a zip and marks the row, and checks the catalogue mark first. It then opens the tab, where the
 * avatar opens the model screen and its share button offers the zip through the file provider.
 * Deleting after the confirmation removes the file, empties the list and clears the catalogue
 * mark. Each step's started intent is consumed before the next, so every wait sees only the newest
 * one.
 */
package com.calrelin.skinsvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelin.skinsvr.data.model.Avatar;
import com.calrelin.skinsvr.ui.activity.main.MainActivity;
import com.calrelin.skinsvr.ui.activity.model.ModelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/**
 * Job 11 (and job 9 from this tab): the saved avatars are listed, open on the model screen, are
 * shared after the rewarded video, and are deleted after confirmation, which unmarks the catalogue.
 */
public class DownloadedTest extends AppTest {

    @Test
    public void savedAvatarIsListedOpenedSharedAndDeleted() throws Exception {
        Avatar avatar = storeSavedAvatar();
        String zip = repository().getAvatarDownloadedZipPath(avatar);
        // Grants storage permissions first so the tab can read and delete in the Download folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView catalogue = main.findViewById(R.id.fragment_avatars_recycler_view);
        // The catalogue marks the saved avatar before the tab is opened.
        assertEquals(View.VISIBLE, row(catalogue, 1).findViewById(R.id.avatar_ic_save).getVisibility());
        main.findViewById(R.id.main_btn_downloaded).performClick();
        // The fragment swap is asynchronous, so this waits until the new list view exists.
        RecyclerView list = waitFor(() -> main.findViewById(R.id.fragment_downloaded_recycler_view));
        // Title, the one saved avatar, footer.
        assertEquals(Arrays.asList(4, 2, 1), waitFor(() -> rows(list).size() == 3 ? rows(list) : null));

        row(list, 1).performClick();
        // Consuming this intent lets the wait below see only the share chooser.
        Intent model = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(ModelActivity.class.getName(), model.getComponent().getClassName());

        row(list, 1).findViewById(R.id.avatar_button_share).performClick();
        Intent chooser = waitFor(() -> shadowOf(main).getNextStartedActivity());
        // The chooser wraps the send intent, whose stream Uri is the one checked.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The Uri path is the provider's downloaded_avatars root plus the zip's own file name.
        assertEquals("/downloaded_avatars/" + new File(zip).getName(), shared.getPath());

        row(list, 1).findViewById(R.id.avatar_button_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, only the title and footer remain.
        assertEquals(Arrays.asList(4, 1), waitFor(() -> rows(list).size() == 2 ? rows(list) : null));
        assertFalse(new File(zip).exists());
        main.findViewById(R.id.main_btn_avatars).performClick();
        RecyclerView catalogueAgain = waitFor(() -> main.findViewById(R.id.fragment_avatars_recycler_view));
        // Unmarked rows hide the icon with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row(catalogueAgain, 1).findViewById(R.id.avatar_ic_save).getVisibility());
    }
}
