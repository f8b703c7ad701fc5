/*
 * Carries out the model screen's actions against the repository and reports each outcome to the
 * view. Saving copies the downloaded zip into the external download folder, then persists the
 * avatar as saved. Deleting removes the file and persists it as unsaved. Sharing hands the zip
 * path to the view. Installing a wallpaper loads the avatar image with Glide and passes the bitmap
 * to WallpaperManager. Reward checks and saves are forwarded using the avatar's resource URL.
 */
package com.calrelin.skinsvr.ui.activity.model;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calrelin.skinsvr.data.billing.BillingManager;
import com.calrelin.skinsvr.data.model.Avatar;
import com.calrelin.skinsvr.data.util.TaskCheckRewarded;
import com.calrelin.skinsvr.data.util.TaskCopy;
import com.calrelin.skinsvr.data.util.TaskSaveRewarded;

public class ModelPresenter implements ModelContract.Presenter {

    private final ModelContract.View view;
    private final ModelContract.Repository repository;
    private final BillingManager billingManager;

    public ModelPresenter(@NonNull ModelContract.View view, @NonNull ModelContract.Repository repository, @NonNull BillingManager billingManager) {
        this.view = view;
        this.repository = repository;
        this.billingManager = billingManager;
    }

    @Override
    public void init() {
        // Offline hides the banner. Online shows it, then either starts ads for non-purchasers or
        // hides it again for purchasers. Example: online and purchased ends with the banner
        // hidden.
        if (!repository.isNetworkConnected()) {
            view.setBannerVisibility(false);
        } else {
            view.setBannerVisibility(true);
            if (!billingManager.isPurchased()) {
                view.initAds();
            } else {
                view.setBannerVisibility(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (billingManager != null) {
            // Releases the billing manager shared with the activity.
            billingManager.destroy();
        }
    }

    @Override
    public void onClickSave(Avatar avatar) {
        // A null path means there is no downloaded zip to copy, so the save fails immediately.
        String fromPath = repository.getAvatarDownloadedZipPath(avatar);

        if (fromPath != null) {
            String toPath = repository.generateAvatarResourceZipPath(repository.getExternalDownloadFolderPath(), avatar);
            repository.copy(fromPath, toPath, new TaskCopy.OnResponseListener() {
                @Override
                public void onComplete() {
                    // The flag is set before updateAvatar so the stored record is saved=true, and
                    // the view is told only after the update completes.
                    avatar.setSaved(true);
                    repository.updateAvatar(avatar, view::onSuccessSaved);
                }

                @Override
                public void onError() {
                    // A failure while offline is reported as a connection error instead of a
                    // generic save error.
                    if (!repository.isNetworkConnected()) {
                        view.errorInternetConnection();
                        return;
                    }

                    view.onSavingError();
                }
            });
        } else {
            if (!repository.isNetworkConnected()) {
                view.errorInternetConnection();
                return;
            }

            view.onSavingError();
        }
    }

    @Override
    public void onClickShare(Avatar avatar) {
        String path = repository.getAvatarDownloadedZipPath(avatar);
        if (path != null) {
            // Sharing needs the downloaded zip; without it the view shows a share error.
            view.startShare(avatar, path);
        } else {
            view.onShareError();
        }
    }

    @Override
    public void onClickDelete(Avatar avatar) {
        String avatarPath = repository.getAvatarDownloadedZipPath(avatar);
        if (avatarPath != null) {
            // The file is deleted first, and the flag is cleared and persisted only from the
            // delete callback.
            repository.delete(avatarPath, () -> {
                avatar.setSaved(false);
                repository.updateAvatar(avatar, view::onSuccessDeleted);
            });
        } else {
            // With no file on disk, deletion still counts as a success, and the avatar is stored
            // as not saved.
            avatar.setSaved(false);
            repository.updateAvatar(avatar, view::onSuccessDeleted);
        }
    }

    @Override
    public void onClickInstallWallpaper(Avatar avatar) {
        // The connection is checked before any progress is shown, so an offline tap leaves the
        // button enabled.
        if (!repository.isNetworkConnected()) {
            view.errorInternetConnection();
        } else {
            view.onPrepareInstallWallPaper();
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(repository.getContext());
            // Glide decodes the image URL to a Bitmap. A failed load, or a request that is cleared
            // before delivery, counts as an error.
            Glide.with(repository.getContext()).asBitmap().load(avatar.getImageUrl()).into(new CustomTarget<Bitmap>() {
                // Set once a result is delivered, so a later onLoadCleared does not report a
                // second error; a clear that comes before any result counts as a failure.
                private boolean isFinished = false;

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    isFinished = true;
                    try {
                        // setBitmap can throw, for example IOException, and that case is reported
                        // to the view as an install error.
                        wallpaperManager.setBitmap(resource);
                        view.onCompleteInstallWallPaper();
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.onErrorInstallWallPaper();
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    isFinished = true;
                    view.onErrorInstallWallPaper();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    if (!isFinished) view.onErrorInstallWallPaper();
                }
            });
        }
    }

    @Override
    public void checkReward(Avatar avatar, TaskCheckRewarded.OnResponseListener responseListener) {
        // The listener receives the result straight from the repository; the presenter adds no
        // logic.
        repository.checkRewarded(avatar.getResourceUrl(), responseListener);
    }

    @Override
    public void saveReward(Avatar avatar, TaskSaveRewarded.OnResponseListener responseListener) {
        repository.saveRewarded(avatar.getResourceUrl(), responseListener);
    }
}
