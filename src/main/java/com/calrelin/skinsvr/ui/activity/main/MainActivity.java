/*
 * Hosts the Avatars, Downloaded and Settings tabs in one fragment container. A curved bottom
 * navigation with ids 1 to 3 switches tabs, as do three text buttons that select the same ids.
 * loadFragment maps each tag to a fragment and reuses one the manager already holds under that
 * tag. A MainPresenter, built with the current purchase state, decides whether to force the
 * app-open ad at start and builds the intent behind the show-in-finder button, which is visible
 * only on the Downloaded tab. A purchase reaches removeAds two ways, via the static
 * BillingObserver and via the billing screen's result. Results from the model screen either patch
 * one avatar or reload the downloaded list.
 */
package com.calrelin.skinsvr.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.etebarian.meowbottomnavigation.MeowBottomNavigation;
import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.app.AppProvider;
import com.calrelin.skinsvr.app.AppRepository;
import com.calrelin.skinsvr.data.billing.BillingManager;
import com.calrelin.skinsvr.data.billing.BillingObserver;
import com.calrelin.skinsvr.data.model.Avatar;
import com.calrelin.skinsvr.ui.activity.billing.BillingActivity;
import com.calrelin.skinsvr.ui.activity.model.ModelActivity;
import com.calrelin.skinsvr.ui.fragment.avatars.AvatarsFragment;
import com.calrelin.skinsvr.ui.fragment.downloaded.DownloadedContract;
import com.calrelin.skinsvr.ui.fragment.downloaded.DownloadedFragment;
import com.calrelin.skinsvr.ui.fragment.settings.SettingsFragment;

public class MainActivity extends AppCompatActivity implements MainContract.View, DownloadedContract.OnCommunicationListener {

    private MeowBottomNavigation bottomNavigation;
    private FragmentManager fragmentManager;
    private MainContract.Presenter presenter;
    private ImageView btnOpenPremium;
    private BillingManager billingManager;
    private BillingObserver billingObserver;
    private ImageButton btnShowInFinder;

    public static void start(final Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        btnShowInFinder = findViewById(R.id.main_btn_show_in_finder);
        // The lambda reads presenter when clicked, so assigning presenter later in initPresenter
        // works.
        btnShowInFinder.setOnClickListener(v -> presenter.onClickShowInFinder());
        // Registered in a static registry and removed again in onDestroy.
        billingObserver = new BillingObserver(this::removeAds);
        BillingManager.registerObserver(billingObserver);
        fragmentManager = getSupportFragmentManager();
        initCurvedBottomNavigation();
        // initPresenter also creates billingManager, which the visibility line below reads; moving
        // that line above this call would throw a NullPointerException.
        initPresenter();
        loadFragment("AvatarsFragment");
        btnOpenPremium = findViewById(R.id.main_btn_open_premium);
        btnOpenPremium.setOnClickListener(v -> {
            BillingActivity.startForResult(MainActivity.this, false);
        });
        btnOpenPremium.setVisibility(billingManager.isPurchased() ? View.GONE : View.VISIBLE);
        // From any other tab, back returns to Avatars (id 1); only on Avatars does it call
        // finishAffinity, closing this activity and the ones below it in the task.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (bottomNavigation != null && !bottomNavigation.isShowing(1)) {
                    setBottomNavigationSelectedButton(1);
                    loadFragment("AvatarsFragment");
                    return;
                }
                finishAffinity();
            }
        });
    }

    private void initPresenter() {
        AppRepository repository = AppProvider.getAppRepository(this);
        billingManager = new BillingManager(this);
        presenter = new MainPresenter(this, repository, billingManager.isPurchased());
        // Runs once per onCreate, so a recreated activity asks again whether to force the ad.
        presenter.handleShowAppOpen();
    }

    @Override
    public void showForceAppOpen() {
        AppProvider.getAppOpenLoader(this).forceShow();
    }

    private void initCurvedBottomNavigation() {
        bottomNavigation = findViewById(R.id.main_bottom_navigation);
        // Ids 1, 2 and 3 are the values that show, isShowing and the click switch below use.
        MeowBottomNavigation.Model avatars = new MeowBottomNavigation.Model(1, R.drawable.ic_avatars);
        MeowBottomNavigation.Model downloaded = new MeowBottomNavigation.Model(2, R.drawable.ic_downloaded);
        MeowBottomNavigation.Model settings = new MeowBottomNavigation.Model(3, R.drawable.ic_settings);

        bottomNavigation.add(avatars);
        bottomNavigation.add(downloaded);
        bottomNavigation.add(settings);

        setBottomNavigationSelectedButton(1);

        bottomNavigation.setOnClickMenuListener(item -> {
            String tag;
            // Any unexpected id falls through to the Avatars tab.
            switch (item.getId()) {
                case 2:
                    tag = "DownloadedFragment";
                    break;
                case 3:
                    tag = "SettingsFragment";
                    break;
                case 1:
                default:
                    tag = "AvatarsFragment";
                    break;
            }
            loadFragment(tag);
            return null;
        });

        TextView avatarsBtn = findViewById(R.id.main_btn_avatars);
        // Each text button first moves the navigation highlight and then loads the matching
        // fragment, keeping both in step.
        avatarsBtn.setOnClickListener(v -> {
            setBottomNavigationSelectedButton(1);
            loadFragment("AvatarsFragment");
        });

        TextView downloadedBtn = findViewById(R.id.main_btn_downloaded);
        downloadedBtn.setOnClickListener(v -> {
            setBottomNavigationSelectedButton(2);
            loadFragment("DownloadedFragment");
        });

        TextView settingsBtn = findViewById(R.id.main_btn_settings);
        settingsBtn.setOnClickListener(v -> {
            setBottomNavigationSelectedButton(3);
            loadFragment("SettingsFragment");
        });
    }

    @Override
    public void openFolder(Intent intent) {
        // Blocks the app-open loader while the external app is in front; onResume unblocks it when
        // this screen comes back.
        AppProvider.getAppOpenLoader(this).blocking();
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppProvider.getAppOpenLoader(this).unblocking();
    }

    @Override
    public void onBackPressed() {
        // Same logic as the dispatcher callback, so both back paths behave alike.
        if (bottomNavigation != null && !bottomNavigation.isShowing(1)) {
            setBottomNavigationSelectedButton(1);
            loadFragment("AvatarsFragment");
            return;
        }
        finishAffinity();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so the static registry no longer calls removeAds on this
        // activity.
        BillingManager.removeObserver(billingObserver);
        if (billingManager != null) {
            billingManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The model screen's update result carries a changed Avatar back to the Avatars list; any
        // other result reloads the Downloaded list instead.
        if (requestCode == ModelActivity.MODEL_ACTIVITY) {
            // An update result with no data goes to the else branch, which reloads the Downloaded
            // list instead of patching an avatar.
            if (resultCode == ModelActivity.MODEL_ACTIVITY_AVATAR_UPDATE && data != null) {
                Avatar avatarModel = data.getParcelableExtra(ModelActivity.INTENT_AVATAR_RESULT);
                onUpdateItem(avatarModel);
            } else {
                DownloadedFragment fragment = ((DownloadedFragment) fragmentManager.findFragmentByTag("DownloadedFragment"));
                if (fragment != null) {
                    fragment.initData();
                }
            }
        } else if (requestCode == BillingActivity.REQUEST_CODE && resultCode == BillingActivity.RESULT_PURCHASED) {
            removeAds();
        }
    }

    @Override
    public void setBottomNavigationSelectedButton(int index) {
        bottomNavigation.show(index, true);
    }

    private void setBtnShowInFinderVisibility(boolean isVisible) {
        if (isVisible) {
            btnShowInFinder.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the button's space, so the surrounding layout does not
            // shift between tabs.
            btnShowInFinder.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void loadFragment(String tag) {
        setBtnShowInFinderVisibility(tag.equals("DownloadedFragment"));
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fragment found by tag is swapped in without a back-stack entry; a newly created one is
        // added to the back stack under its tag. For example, the first tap on Settings creates it
        // and pushes "SettingsFragment", and later taps reuse that instance.
        if (fragment != null) {
            transaction.replace(R.id.main_fragment_container, fragment, tag).commit();
        } else {
            Fragment selectedFragment;
            // An unknown tag builds an AvatarsFragment but registers it under that unknown tag.
            switch (tag) {
                case "SettingsFragment":
                    selectedFragment = new SettingsFragment();
                    break;
                case "DownloadedFragment":
                    selectedFragment = new DownloadedFragment();
                    break;
                case "AvatarsFragment":
                default:
                    selectedFragment = new AvatarsFragment();
                    break;
            }
            transaction.replace(R.id.main_fragment_container, selectedFragment, tag).addToBackStack(tag).commit();
        }
    }

    @Override
    public void onUpdateItem(Avatar avatar) {
        // Does nothing if no Avatars fragment is registered, for example before that tab was ever
        // created.
        AvatarsFragment fragment = ((AvatarsFragment) fragmentManager.findFragmentByTag("AvatarsFragment"));
        if (fragment != null) {
            fragment.updateAvatar(avatar);
        }
    }

    public void removeAds() {
        // Re-checks the purchase, so an observer call or result that arrives without an actual
        // purchase changes nothing; the null check covers calls that come before initPresenter.
        if (billingManager != null && billingManager.isPurchased()) {
            btnOpenPremium.setVisibility(View.GONE);
            AvatarsFragment fragment = ((AvatarsFragment) fragmentManager.findFragmentByTag("AvatarsFragment"));
            if (fragment != null) {
                fragment.removeAds();
            }
        }
    }
}
