/*
 * Covers the model screen: animation, save, delete, share and wallpaper. Each test opens the first
 * catalogue avatar the way the app does, through a tap and the intent it starts for a result.
 * Save, share and wallpaper each pass through the rewarded dialog first. The main field keeps the
 * opening main screen, so the save test can hand the model's result back to it. A media store
 * subclass records which thread makes the saved entry.
 */
package com.calrelin.skinsvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelin.skinsvr.data.model.Avatar;
import com.calrelin.skinsvr.ui.activity.main.MainActivity;
import com.calrelin.skinsvr.ui.activity.model.ModelActivity;
import com.google.android.material.snackbar.SnackbarContentLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import standin.MediaStoreProvider;

/**
 * Jobs 6 to 10 on the model screen, opened from the catalogue as the app opens it.
 */
public class ModelTest extends AppTest {

    /**
     * Set by openFirstAvatar; the save test uses it to deliver the model's result back.
     */
    private MainActivity main;

    /**
     * Stores the server list, then opens the first avatar.
     */
    private ModelActivity openModel() {
        storeServerList();
        return openFirstAvatar();
    }

    /**
     * Used alone when a fixture has already stored the list.
     */
    private ModelActivity openFirstAvatar() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.fragment_avatars_recycler_view);
        waitFor(() -> rows(list).size() > 2);
        row(list, 1).performClick();
        // Consumes the started intent and builds the model screen from it.
        ShadowActivity.IntentForResult started = waitFor(() -> shadowOf(main).getNextStartedActivityForResult());
        ModelActivity model = Robolectric.buildActivity(ModelActivity.class, started.intent).setup().get();
        // The save button turns visible only once the model screen is ready.
        waitFor(() -> model.findViewById(R.id.button_save_model).getVisibility() == View.VISIBLE);
        return model;
    }

    /**
     * Taps the button of the rewarded dialog that tap opened, and lets the stand-in ad run.
     */
    private static void watchRewardedVideo(View tap) {
        // Lets the screen settle before the tap.
        waitFor(() -> true);
        tap.performClick();
        // The dialog the tap just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_by_rewarded).performClick();
        // Waits until the rewarded dialog closes, the point at which its action has started.
        waitFor(() -> !dialog.isShowing());
    }

    /**
     * The media store stand-in, noting the thread that makes its entry.
     */
    public static class CopyThreadMediaStore extends MediaStoreProvider {
        /**
         * Static so the test can read it after the insert; each insert overwrites it.
         */
        static Thread thread;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            thread = Thread.currentThread();
            return super.insert(uri, values);
        }
    }

    /**
     * Waits until a snackbar appears anywhere in the window and returns its text.
     */
    private static String snackbar(ModelActivity model) {
        return waitFor(() -> {
            SnackbarContentLayout bar = findSnackbar(model.getWindow().getDecorView());
            return bar == null ? null : bar.getMessageView().getText().toString();
        });
    }

    /**
     * Depth-first search of the view tree; returns the first snackbar found, or null.
     */
    private static SnackbarContentLayout findSnackbar(View view) {
        if (view instanceof SnackbarContentLayout) return (SnackbarContentLayout) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                SnackbarContentLayout found = findSnackbar(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void modelScreenShowsButtonsAndTogglesAnimation() {
        ModelActivity model = openModel();
        // The first catalogue avatar is Robot.
        assertEquals("Robot", ((android.widget.TextView) model.findViewById(R.id.activity_model_title)).getText().toString());
        ImageButton animate = model.findViewById(R.id.button_animate_model);

        animate.performClick();
        // The first tap starts the scene's animation and swaps the icon to stop; the second swaps
        // it back to play.
        assertTrue(model.getScene().isDoAnimation());
        assertEquals(R.drawable.ic_stop, shadowOf(animate.getDrawable()).getCreatedFromResId());
        animate.performClick();
        assertEquals(R.drawable.ic_play, shadowOf(animate.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void saveAfterRewardCopiesZipToDownloadsAndMarksCatalogueRow() {
        // Registers the recording subclass as the media store provider, so the save's insert is
        // noted.
        Robolectric.setupContentProvider(CopyThreadMediaStore.class, MediaStore.AUTHORITY);
        ModelActivity model = openModel();

        watchRewardedVideo(model.findViewById(R.id.button_save_model));

        assertEquals(model.getString(R.string.text_success_save), snackbar(model));
        // The media store entry is made off the main thread.
        assertNotSame(Looper.getMainLooper().getThread(), CopyThreadMediaStore.thread);
        // The saved name is Avatar plus the hashCode of the avatar's resource URL string, then
        // .zip.
        File saved = new File(repository().getExternalDownloadFolderPath(), "Avatar" + "http://content-host.example/files/VRAvatarsPers/Plistuniversal/avatars/robot.zip".hashCode() + ".zip");
        assertTrue(saved.length() > 0);
        // The screen reports the save to its caller through this result code.
        assertEquals(ModelActivity.MODEL_ACTIVITY_AVATAR_UPDATE, shadowOf(model).getResultCode());
        AtomicReference<java.util.List<Avatar>> savedRows = new AtomicReference<>();
        repository().getAvatarsDownloaded(savedRows::set);
        assertEquals("Robot", waitFor(savedRows::get).get(0).getName());
        // the reward is remembered for this avatar
        AtomicReference<Boolean> rewarded = new AtomicReference<>();
        // Looked up by the saved row's resource URL.
        repository().checkRewarded(savedRows.get().get(0).getResourceUrl(), rewarded::set);
        assertTrue(waitFor(rewarded::get));

        Intent result = shadowOf(model).getResultIntent();
        // Delivers the model's result intent to the main screen, matched as the reply to its
        // ModelActivity request.
        shadowOf(main).receiveResult(new Intent(main, ModelActivity.class), ModelActivity.MODEL_ACTIVITY_AVATAR_UPDATE, result);
        RecyclerView list = main.findViewById(R.id.fragment_avatars_recycler_view);
        // The catalogue row is now marked as saved.
        assertEquals(View.VISIBLE, waitFor(() -> row(list, 1)).findViewById(R.id.avatar_ic_save).getVisibility());
    }

    @Test
    public void deleteAfterConfirmationRemovesSavedZip() throws Exception {
        // The fixture stores the list and saves the first avatar, so openFirstAvatar is enough
        // here.
        Avatar avatar = storeSavedAvatar();
        String zip = repository().getAvatarDownloadedZipPath(avatar);
        ModelActivity model = openFirstAvatar();

        // On a saved avatar the save button asks for confirmation before deleting.
        model.findViewById(R.id.button_save_model).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(model.getString(R.string.text_deleted), snackbar(model));
        assertFalse(new File(zip).exists());
        // The result intent carries the avatar with its saved flag cleared.
        Avatar result = shadowOf(model).getResultIntent().getParcelableExtra(ModelActivity.INTENT_AVATAR_RESULT);
        assertFalse(result.isSaved());
    }

    @Test
    public void shareAfterRewardOffersZipInChooser() {
        ModelActivity model = openModel();

        watchRewardedVideo(model.findViewById(R.id.button_share_model));

        Intent chooser = shadowOf(model).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri zip = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The zip is shared through the app's file provider authority.
        assertEquals("com.calrelin.skinsvr.provider", zip.getAuthority());
        assertTrue(zip.getPath().endsWith(".zip"));
    }

    @Test
    public void wallpaperAfterRewardIsSetFromPreview() {
        ModelActivity model = openModel();

        watchRewardedVideo(model.findViewById(R.id.button_install_wallpaper));

        assertEquals(model.getString(R.string.text_success_install_wallpaper), snackbar(model));
        // A bitmap is set as the system wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(model)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
