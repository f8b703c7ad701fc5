/*
 * Makes two main-screen decisions without touching views: how to open the download folder, and
 * whether to force the app-open ad at start. The purchase flag is captured once in the
 * constructor, so this instance never sees a later purchase.
 */
package com.calrelin.skinsvr.ui.activity.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class MainPresenter implements MainContract.Presenter {
    private final MainContract.View view;
    private final MainContract.Repository repository;
    private final boolean isPurchased;

    MainPresenter(MainContract.View view, MainContract.Repository repository, boolean isPurchased) {
        this.view = view;
        this.repository = repository;
        this.isPurchased = isPurchased;
    }

    @Override
    public void onClickShowInFinder() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri selectedUri = Uri.parse(repository.getExternalDownloadFolderPath());
        intent.setDataAndType(selectedUri, "resource/folder");
        PackageManager packageManager = repository.getContext().getPackageManager();
        // A null result means no installed activity can view this URI as "resource/folder".
        if (intent.resolveActivityInfo(packageManager, 0) != null) {
            view.openFolder(intent);
        } else {
            // No file manager handles folders; fall back to a chooser for zip content
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setDataAndType(selectedUri, "application/zip");
            // The second argument is the title shown on the chooser dialog.
            view.openFolder(Intent.createChooser(intent, "Folder Avatars Downloaded"));
        }
    }

    @Override
    public void handleShowAppOpen() {
        // Both conditions are needed; for example, the flag is set but isPurchased is true, so no
        // ad is shown.
        if (repository.isShowForceAppOpen() && !isPurchased) {
            view.showForceAppOpen();
        }
    }
}
