/*
 * Decides at startup whether to refresh the avatar catalog, then tells the view where to go.
 * initData clears the cache without waiting for it. When online, it loads utilities, and their
 * update flag chooses between loadAvatars and startActivity. Every branch, including a download
 * error, ends in startActivity, which picks the view method by purchase state.
 */
package com.calrelin.skinsvr.ui.activity.splash;

import com.calrelin.skinsvr.data.billing.BillingManager;
import com.calrelin.skinsvr.data.network.request.NetworkService;
import com.calrelin.skinsvr.data.network.request.model.AvatarSources;

public class SplashPresenter implements SplashContract.Presenter {

    private final SplashContract.View view;
    private final BillingManager billingManager;
    private final SplashContract.Repository repository;

    SplashPresenter(SplashContract.View view, SplashContract.Repository repository, BillingManager billingManager) {
        this.view = view;
        this.repository = repository;
        this.billingManager = billingManager;
    }

    @Override
    public void initData() {
        repository.clearCache(() -> {
        });

        if (repository.isNetworkConnected()) {
            // When offline, or when no update is flagged, startup skips the avatar check entirely.
            repository.loadUtils(isUpdate -> {
                if (isUpdate) {
                    loadAvatars();
                } else {
                    startActivity();
                }
            });
        } else {
            startActivity();
        }
    }

    private void loadAvatars() {
        final double localVersion = repository.getLocalVersion();
        final double serverVersion = repository.getServerVersion();
        repository.getAll(list -> {
            // Downloads when the server is newer or nothing is stored. Local 1.0 against server
            // 1.2 downloads; 1.2 against 1.2 with stored avatars skips; 1.2 against 1.2 with an
            // empty store downloads.
            if (localVersion < serverVersion || list.isEmpty()) {
                // The version is stored before the download starts. After an error, only an empty
                // store or a newer server version leads to another download.
                repository.setLocalVersion(serverVersion);
                repository.loadAvatars(new NetworkService.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(AvatarSources avatarSources) {
                        // Whatever checkSaved reports, the full downloaded list is inserted, and
                        // navigation waits for the insert to finish.
                        repository.checkSaved(avatarSources.getAvatarList(), saved ->
                                repository.insertAll(avatarSources.getAvatarList(),
                                        SplashPresenter.this::startActivity));
                    }

                    @Override
                    public void onError() {
                        startActivity();
                    }
                });
            } else {
                startActivity();
            }
        });
    }

    @Override
    public void startActivity() {
        // Purchasers bypass the tutorial flag and go through loadNext.
        if (billingManager != null && billingManager.isPurchased()) {
            view.loadNext();
        } else {
            view.startNextActivity(repository.isShowTutorials());
        }
    }

    @Override
    public void onDestroy() {
        if (billingManager != null) {
            billingManager.destroy();
        }
    }
}
