/*
 * Shows one avatar's 3D model on a custom surface view and lets the user save or delete it, share
 * it, toggle its animation, or set its image as wallpaper. Saving is gated behind a rewarded ad,
 * and sharing and wallpaper behind a rewarded interstitial, unless the user has purchased.
 * onCreate builds the presenter (which also creates the billing manager) before the buttons and
 * data, because the button handlers and the reward check read both. The presenter reports back
 * through the ModelContract.View callbacks. Any change to the saved flag is written into the
 * launching intent as the activity result. Public getters expose the model and texture URIs, file
 * type, scene, surface view and background colour.
 */
package com.calrelin.skinsvr.ui.activity.model;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.app.AppProvider;
import com.calrelin.skinsvr.app.AppRepository;
import com.calrelin.skinsvr.data.ads.BannerLoader;
import com.calrelin.skinsvr.data.ads.RewardedLoader;
import com.calrelin.skinsvr.data.ads.admob.InterstitialRewardAdMobLoader;
import com.calrelin.skinsvr.data.billing.BillingManager;
import com.calrelin.skinsvr.data.model.Avatar;
import com.calrelin.skinsvr.data.renderer.ModelScene;
import com.calrelin.skinsvr.data.renderer.ModelSurfaceView;
import com.calrelin.skinsvr.data.util.TaskSaveRewarded;
import com.calrelin.skinsvr.data.util.Utils;
import com.calrelin.skinsvr.ui.activity.billing.BillingActivity;
import com.calrelin.skinsvr.ui.util.ViewUtils;

public class ModelActivity extends AppCompatActivity implements ModelContract.View {

    /**
     * Request code that startForResult uses, so the caller can match the returned result.
     */
    public static final int MODEL_ACTIVITY = 5430;
    /**
     * Result code set by sendUpdateAvatar whenever the avatar's saved flag changes on this screen.
     */
    public static final int MODEL_ACTIVITY_AVATAR_UPDATE = 5530;
    public static final String INTENT_AVATAR = "intent_avatar_model";
    public static final String INTENT_AVATAR_RESULT = "intent_avatar_model_downloaded";

    /**
     * Extras keys for the model and texture URIs, which travel as strings and are parsed back in
     * initData.
     */
    private static final String RESOURCE_MODEL = "resource_model";
    private static final String RESOURCE_TEXTURE = "resource_texture";

    private Avatar avatar;
    private Uri uriFile;
    private Uri uriTexture;
    /**
     * Model format code derived from uriFile by Utils.getTypeModel, not passed in directly.
     */
    private int typeFile;

    private ModelSurfaceView surfaceView;
    private ModelScene scene;
    /**
     * Opaque black RGBA default, replaced in initData by the parsed background colour resource.
     */
    private float[] backgroundColor = new float[]{0.0f, 0.0f, 0.0f, 1.0f};

    private TextView title;
    private ImageButton btnSave;
    private ImageButton btnAnimate;
    private ImageButton btnShare;
    private AppCompatImageView btnInstallWallpaper;
    private ProgressBar progressInstallWallpaper;

    private BillingManager billingManager;
    private BannerLoader bannerLoader;
    private RewardedLoader rewardedLoader;
    private InterstitialRewardAdMobLoader interstitialRewardAdMobLoader;
    private FrameLayout layoutBanners;
    private ImageView icRewardSave;

    private ModelContract.Presenter presenter;
    /**
     * True once the save reward for this avatar is known to be earned, or the user has purchased;
     * showReward skips the ad dialog while it is set.
     */
    private boolean isReward = false;

    /**
     * Both URIs are converted with toString, so a null for either throws before the launch.
     */
    public static void startForResult(Activity activity, Avatar avatar, Uri resourceModel, Uri resourceTexture) {
        Intent intent = new Intent(activity, ModelActivity.class);
        intent.putExtra(INTENT_AVATAR, avatar);
        intent.putExtra(RESOURCE_MODEL, resourceModel.toString());
        intent.putExtra(RESOURCE_TEXTURE, resourceTexture.toString());

        activity.startActivityForResult(intent, MODEL_ACTIVITY);
    }

//===============================Lifecycle========================================================//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_model);

        Toolbar toolbar = findViewById(R.id.activity_model_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        title = findViewById(R.id.activity_model_title);
        layoutBanners = findViewById(R.id.model_activity_layout_banners);
        layoutBanners.setVisibility(View.GONE);
        icRewardSave = findViewById(R.id.ic_reward_save);
        progressInstallWallpaper = findViewById(R.id.progress_install_wallpaper);
        progressInstallWallpaper.setVisibility(View.GONE);

        // Must run before initButtons and the reward check, since it creates billingManager and
        // presenter. presenter.init may call initAds and setBannerVisibility back, which is why
        // layoutBanners is looked up above. initButtons comes before initData because initData
        // calls updateButtonSave, which needs btnSave.
        initPresenter();
        initButtons();
        initData();

        //REWARDED
        if (!billingManager.isPurchased()) {
            // For non-purchasers the reward state arrives asynchronously. Until then isReward
            // stays false, and the lock icon stays hidden because setButtonsVisibility(false)
            // already hid it.
            presenter.checkReward(avatar, isReward -> {
                this.isReward = isReward;
                handleRewardIcons(isReward);
            });
        } else {
            // A purchase counts as rewarded, so saving never shows an ad.
            isReward = true;
            handleRewardIcons(true);
        }

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back just finishes; a result set earlier by sendUpdateAvatar is what the caller
                // receives.
                finish();
            }
        });
    }

    /**
     * Wires the four action buttons and starts them hidden; they stay hidden until
     * setButtonsVisibility(true) is called.
     */
    private void initButtons() {
        btnSave = findViewById(R.id.button_save_model);
        btnSave.setOnClickListener(v -> {
            // The save button toggles: a saved avatar gets a delete confirmation, and an unsaved
            // one passes the reward gate and then saves.
            if (avatar.isSaved()) {
                showAlertDialogDelete(avatar);
            } else {
                showReward(() -> {
                    // Recorded locally before the reward is stored through the presenter, so it
                    // stays true even if saveReward reports an error.
                    this.isReward = true;
                    presenter.saveReward(avatar, new TaskSaveRewarded.OnResponseListener() {
                        @Override
                        public void onSuccess() {
                            handleRewardIcons(isReward);
                            // On Android 11 and later the save runs without the storage permission
                            // check. Below that it runs only if permission is already granted;
                            // otherwise onRequestPermissionsResult retries it once a granted
                            // result arrives.
                            if (AppProvider.isStoragePermissionGranted(ModelActivity.this) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                presenter.onClickSave(avatar);
                            }
                        }

                        @Override
                        public void onError() {
                            errorRewarded();
                        }
                    });
                });
            }
        });
        btnShare = findViewById(R.id.button_share_model);
        btnShare.setOnClickListener(v -> {
            // The integer passed as the dialog type is 1 for sharing and 2 for wallpaper; the
            // dialog decides what it means.
            showRewardInterstitial(() -> {
                if (this.avatar != null) {
                    presenter.onClickShare(this.avatar);
                }
            }, 1);
        });
        btnAnimate = findViewById(R.id.button_animate_model);
        btnAnimate.setOnClickListener(v -> {
            if (scene != null) {
                // Flips animation on the scene and sets the icon to the next action: stop while
                // animating, play while still.
                boolean isDoAnimation = scene.isDoAnimation();
                scene.setDoAnimation(!isDoAnimation);
                if (!isDoAnimation) {//=true
                    btnAnimate.setImageResource(R.drawable.ic_stop);
                } else {//=false
                    btnAnimate.setImageResource(R.drawable.ic_play);
                }
            }
        });
        btnInstallWallpaper = findViewById(R.id.button_install_wallpaper);
        btnInstallWallpaper.setOnClickListener(v -> {
            showRewardInterstitial(() -> {
                if (this.avatar != null) {
                    presenter.onClickInstallWallpaper(this.avatar);
                }
            }, 2);
        });
        setButtonsVisibility(false);
    }


    /**
     * Hides the lock icon when either the reward is earned or the user has purchased. Example:
     * isRewardSaved false with a purchase still gives GONE.
     */
    private void handleRewardIcons(boolean isRewardSaved) {
        boolean isUnlocked = false;
        if (isRewardSaved) {
            isUnlocked = true;
        } else if (billingManager != null && billingManager.isPurchased()) {
            isUnlocked = true;
        }
        icRewardSave.setVisibility(isUnlocked ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs once per instance, since a non-null scene means it already ran. Any exception is
     * caught, so fields set before the failure keep their values and later steps are skipped; for
     * example, scene stays null and the animate button does nothing.
     */
    private void initData() {
        if (scene != null) {
            return;
        }

        FrameLayout surfaceLayout = findViewById(R.id.layout_surface_view);

        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                this.avatar = bundle.getParcelable(INTENT_AVATAR);
                if (avatar != null) {
                    title.setText(avatar.getName());
                    updateButtonSave(avatar.isSaved());
                }

                // Parses the strings that startForResult stored, then derives typeFile from the
                // model URI.
                uriFile = Uri.parse(bundle.getString(RESOURCE_MODEL));
                uriTexture = Uri.parse(bundle.getString(RESOURCE_TEXTURE));
                this.typeFile = Utils.getTypeModel(uriFile);
            }
            // Colour resources are read as strings and turned into float arrays by
            // Utils.getFloatArrayFromARGB.
            String colorBackground = getResources().getString(R.color.colorBackgroundViewAvatar);
            String colorDefault = getResources().getString(R.color.colorAvatarDefaultColor);
            backgroundColor = Utils.getFloatArrayFromARGB(colorBackground);

            surfaceView = new ModelSurfaceView(this);
            // The surface is made translucent, and any previous child is removed so the layout
            // holds a single surface view.
            surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            surfaceLayout.removeAllViews();
            surfaceLayout.addView(surfaceView);
            surfaceLayout.requestApplyInsets();
            surfaceLayout.requestLayout();
            surfaceLayout.invalidate();

            // The scene gets the default model colour before init is called.
            scene = new ModelScene(this);
            scene.setColorForModel(Utils.getFloatArrayFromARGB(colorDefault));
            scene.init();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void startShare(Avatar avatar, String path) {
        AppProvider.shareAvatar(this, avatar, path);
    }

    @Override
    public void onSuccessSaved() {
        // Mirrors the saved flag the presenter already persisted, swaps the icon to delete and
        // sets the result for the caller.
        avatar.setSaved(true);
        updateButtonSave(true);
        String msg = getResources().getString(R.string.text_success_save);
        ViewUtils.showSnackBar(this, msg);
        sendUpdateAvatar(avatar);
    }

    @Override
    public void onSavingError() {
        ViewUtils.showSnackBar(this, getResources().getString(R.string.text_error_save));
    }

    @Override
    public void onShareError() {
        String msg = getResources().getString(R.string.text_error_share);
        ViewUtils.showSnackBar(this, msg);
    }

    @Override
    public void onSuccessDeleted() {
        // Same as onSuccessSaved with the flag cleared: the icon returns to download and the
        // result is updated.
        avatar.setSaved(false);
        updateButtonSave(false);
        String msg = getResources().getString(R.string.text_deleted);
        ViewUtils.showSnackBar(this, msg);
        sendUpdateAvatar(avatar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A purchase on the premium screen hides the banner.
        if (requestCode == BillingActivity.REQUEST_CODE && resultCode == BillingActivity.RESULT_PURCHASED) {
            // bannerLoader is null when initAds never ran, for example for purchasers or when
            // offline.
            if (bannerLoader != null) {
                bannerLoader.hide(layoutBanners);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retries the pending save only when both the first and the second permission result are
        // granted.
        if (requestCode == AppProvider.REQUEST_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (avatar != null) {
                    presenter.onClickSave(avatar);
                }
            }
        }
    }

    public float[] getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar up arrow through the back dispatcher, so it ends in the same finish()
        // as the back key.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    @Override
    public void errorInternetConnection() {
        ViewUtils.showSnackBar(this, getResources().getString(R.string.text_internet_connection_error));
    }

//===============================Methods==========================================================//

    private void initPresenter() {
        // The same billing manager instance is shared with the presenter and read by every ad gate
        // in this activity.
        billingManager = new BillingManager(this);

        AppRepository appRepository = AppProvider.getAppRepository(this);
        presenter = new ModelPresenter(this, appRepository, billingManager);
        presenter.init();
    }

    private void errorRewarded() {
        Toast.makeText(this, getString(R.string.text_error_reward), Toast.LENGTH_SHORT).show();
    }

    /**
     * Purchasers run the action at once. Otherwise the interstitial dialog runs it only on success
     * and shows an error toast on failure.
     */
    private void showRewardInterstitial(Runnable runnable, int type) {
        if (billingManager.isPurchased()) {
            runnable.run();
            return;
        }

        RewardedInterstitialDialog interstitialRewardDialog = new RewardedInterstitialDialog(this, type, interstitialRewardAdMobLoader, success -> {
            if (success) {
                runnable.run();
            } else {
                errorRewarded();
            }
        });
        interstitialRewardDialog.show();
    }

    /**
     * Skips the dialog when purchased or already rewarded. Otherwise the dialog's outcome
     * overwrites isReward, so a failed ad sets it back to false.
     */
    private void showReward(Runnable runnable) {
        if (billingManager.isPurchased() || isReward) {
            runnable.run();
            return;
        }

        RewardedDialog rewardedDialog = new RewardedDialog(this, reward -> {
            this.isReward = reward;
            if (reward) {
                runnable.run();
            } else {
                errorRewarded();
            }
        });
        rewardedDialog.show();
    }

    /**
     * Puts the avatar into the launching intent itself and returns it with
     * MODEL_ACTIVITY_AVATAR_UPDATE, so the caller sees the latest saved flag after a save or a
     * delete.
     */
    private void sendUpdateAvatar(Avatar avatar) {
        Intent intent = getIntent();
        intent.putExtra(INTENT_AVATAR_RESULT, avatar);
        setResult(MODEL_ACTIVITY_AVATAR_UPDATE, intent);
    }

    /**
     * The icon shows what the next tap does: delete when saved, download when not.
     */
    private void updateButtonSave(boolean isSaved) {
        if (isSaved) {
            btnSave.setImageResource(R.drawable.ic_delete);
        } else {
            btnSave.setImageResource(R.drawable.ic_download);
        }
    }

    public Uri getUriTexture() {
        return uriTexture;
    }

    public Uri getUriFile() {
        return uriFile;
    }

    public int getTypeFile() {
        return typeFile;
    }

    public ModelScene getScene() {
        return scene;
    }

    public ModelSurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * Hiding also hides the lock icon through handleRewardIcons(true). Showing lets the lock icon
     * follow isReward and the purchase state.
     */
    public void setButtonsVisibility(boolean visible) {
        if (visible) {
            btnSave.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
            btnInstallWallpaper.setVisibility(View.VISIBLE);
            btnAnimate.setVisibility(View.VISIBLE);
            handleRewardIcons(isReward);
        } else {
            btnSave.setVisibility(View.GONE);
            btnShare.setVisibility(View.GONE);
            btnInstallWallpaper.setVisibility(View.GONE);
            btnAnimate.setVisibility(View.GONE);
            handleRewardIcons(true);
        }
    }

    /**
     * The dialog cannot be dismissed without choosing. Delete hands off to the presenter, and the
     * outcome arrives through onSuccessDeleted.
     */
    private void showAlertDialogDelete(Avatar avatar) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Attention!");
        alertDialog.setMessage("You want to delete " + avatar.getName() + "?");
        alertDialog.setIcon(R.drawable.ic_error);
        alertDialog.setCancelable(false);
        alertDialog.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.cancel());
        alertDialog.setPositiveButton("Delete", (dialogInterface, i) -> presenter.onClickDelete(avatar));
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Does nothing for purchasers. The rewarded and interstitial loaders are created only if still
     * null, but a new BannerLoader is made on every call.
     */
    @Override
    public void initAds() {
        if (billingManager.isPurchased()) {
            return;
        }

        initBannerAdMob();

        if (rewardedLoader == null) {
            rewardedLoader = new RewardedLoader();
        }

        if (interstitialRewardAdMobLoader == null) {
            interstitialRewardAdMobLoader = new InterstitialRewardAdMobLoader();
            interstitialRewardAdMobLoader.prepare(this, () -> {
            });
        }
    }

    private void initBannerAdMob() {
        bannerLoader = new BannerLoader();
        if (!billingManager.isPurchased()) {
            bannerLoader.prepareAndShow(this, layoutBanners);
        }
    }

    @Override
    public void setBannerVisibility(boolean visibility) {
        if (visibility) {
            layoutBanners.setVisibility(View.VISIBLE);
        } else {
            layoutBanners.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrepareInstallWallPaper() {
        onProgressInstallWallpaper(true);
    }

    @Override
    public void onCompleteInstallWallPaper() {
        onProgressInstallWallpaper(false);
        ViewUtils.showSnackBar(this, getResources().getString(R.string.text_success_install_wallpaper));
    }

    @Override
    public void onErrorInstallWallPaper() {
        onProgressInstallWallpaper(false);
        ViewUtils.showSnackBar(this, getResources().getString(R.string.text_error_install_wallpaper));
    }

    /**
     * While an install runs, the spinner shows and the button is disabled and dimmed to half
     * alpha, which blocks a second tap until the complete or error callback restores it.
     */
    private void onProgressInstallWallpaper(boolean isProgress) {
        progressInstallWallpaper.setVisibility(isProgress ? View.VISIBLE : View.GONE);
        btnInstallWallpaper.setEnabled(!isProgress);
        btnInstallWallpaper.setAlpha(isProgress ? 0.5f : 1.0f);
    }
}
