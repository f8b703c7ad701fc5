/*
 * Checks navigation around the main screen. It goes from the tutorial to the main screen, then
 * through the bottom tabs and the back key, the downloads-folder chooser, and a settings row with
 * its info screen. Tests build each activity themselves and read the intents it starts from the
 * shadow's queue. A single idle of the main looper is used wherever a fragment switch or click
 * must settle before checking.
 */
package com.calrelin.skinsvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrelin.skinsvr.ui.activity.help.HelpActivity;
import com.calrelin.skinsvr.ui.activity.info.InfoActivity;
import com.calrelin.skinsvr.ui.activity.main.MainActivity;
import com.calrelin.skinsvr.ui.fragment.avatars.AvatarsFragment;
import com.calrelin.skinsvr.ui.fragment.downloaded.DownloadedFragment;
import com.calrelin.skinsvr.ui.fragment.settings.SettingsFragment;
import com.etebarian.meowbottomnavigation.MeowBottomNavigation;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Jobs 2, 3 and 12 to 14: the tutorial leads on to the main screen, its tabs and back, the
 * downloads folder, and the settings rows with their info screens.
 */
public class MainScreenTest extends AppTest {

    private static Fragment shownFragment(MainActivity main) {
        // One main-looper idle lets pending fragment transactions commit before the container is
        // read.
        waitFor(() -> true);
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    @Test
    public void tutorialFromSplashLeadsToMainScreen() {
        // The extra marks the tutorial as opened from the splash.
        Intent fromSplash = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HelpActivity.class).putExtra("intent_help_from_splash", true);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, fromSplash).setup().get();
        // The tutorial pager has three pages.
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) help.findViewById(R.id.help_view_pager)).getAdapter().getCount());

        help.findViewById(R.id.help_btn_close).performClick();

        // Closing the tutorial starts the main screen and finishes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        assertTrue(help.isFinishing());
    }

    @Test
    public void tabsSwitchFragmentsAndBackReturnsToAvatarsThenCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The show-in-folder button stays laid out, and its visibility changes with the tab.
        View folder = main.findViewById(R.id.main_btn_show_in_finder);
        assertTrue(shownFragment(main) instanceof AvatarsFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_btn_open_premium).getVisibility());
        // Avatars tab: the folder button is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, folder.getVisibility());

        main.findViewById(R.id.main_btn_downloaded).performClick();
        assertTrue(shownFragment(main) instanceof DownloadedFragment);
        assertEquals(View.VISIBLE, folder.getVisibility());

        MeowBottomNavigation bar = main.findViewById(R.id.main_bottom_navigation);
        // Tapping the bar's child at index 2 opens settings, and the bar marks item 3 as shown.
        bar.getChildAt(2).performClick();
        assertTrue(shownFragment(main) instanceof SettingsFragment);
        assertTrue(bar.isShowing(3));

        // Back from settings returns to the avatars tab, not the previous tab.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(shownFragment(main) instanceof AvatarsFragment);
        assertTrue(bar.isShowing(1));
        // A second back on the avatars tab finishes the activity.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void showInFolderOffersDownloadsFolder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_btn_downloaded).performClick();
        // Lets the downloaded tab settle before the folder button is tapped.
        waitFor(() -> true);

        main.findViewById(R.id.main_btn_show_in_finder).performClick();

        // Read straight after the click, with no wait, so the chooser is started at once.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent folder = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The wrapped intent's data is the download folder path itself as a plain string.
        assertEquals(repository().getExternalDownloadFolderPath(), folder.getData().toString());
    }

    @Test
    public void settingsRowOpensInfoScreenWithItsText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_btn_settings).performClick();
        waitFor(() -> true);

        main.findViewById(R.id.settings_privacy_policy).performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        // The -1 default makes a missing extra fail the check.
        assertEquals(InfoActivity.PRIVACY_POLICY, info.getIntExtra(InfoActivity.INTENT_KEY_INFO_TYPE, -1));

        // The info screen is built from the very intent the settings row started.
        InfoActivity screen = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
        TextView description = screen.findViewById(R.id.activity_info_description);
        assertEquals("Privacy policy", ((TextView) screen.findViewById(R.id.activity_info_title)).getText().toString());
        // The description loads later, so this waits until it starts with the title line.
        assertTrue(waitFor(() -> description.getText().toString().startsWith("Privacy policy\n")));
    }
}
