/*
 * Builds the displayed list as a title row followed by the saved avatars, and turns open, share
 * and delete requests into repository tasks whose callbacks drive the view. Opening chains three
 * steps: unzip the archive, check the folder, then load resources and hand mesh and texture URIs
 * to the renderer. Sharing needs a reward or a purchase. Deleting removes the archive, then saves
 * the avatar as unsaved. anyList is the state shared by init and deleteItem, so init must run
 * before deleteItem.
 */
package com.calrelin.skinsvr.ui.fragment.downloaded;

import android.net.Uri;

import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.data.billing.BillingManager;
import com.calrelin.skinsvr.data.model.Avatar;
import com.calrelin.skinsvr.data.model.ModelTitle;
import com.calrelin.skinsvr.data.util.TaskZip;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedPresenter implements DownloadedContract.Presenter {

    private final DownloadedContract.View view;

    private final DownloadedContract.Repository repository;

    private final BillingManager billingManager;

    DownloadedPresenter(DownloadedContract.View view, DownloadedContract.Repository repository, BillingManager billingManager) {
        this.view = view;
        this.repository = repository;
        this.billingManager = billingManager;
    }

    /**
     * Stays null until init runs; deleteItem edits this same list in place.
     */
    protected ArrayList<Object> anyList;

    @Override
    public void init() {
        // Reusing and clearing the list means calling init again does not duplicate the title or
        // the avatars.
        if (anyList == null) {
            anyList = new ArrayList<>();
        } else {
            anyList.clear();
        }
        ModelTitle modelTitle = new ModelTitle(repository.getContext().getString(R.string.title_downloaded));
        anyList.add(modelTitle);
        // Avatars arrive asynchronously and are appended after the title; only then is the list
        // shown.
        repository.getAvatarsDownloaded(listAvatar -> {
            anyList.addAll(listAvatar);
            updateList(anyList);
        });
    }

    @Override
    public void onDestroy() {
        if (billingManager != null) {
            billingManager.destroy();
        }
    }

    @Override
    public void onClickItem(Avatar avatar) {
        String pathZip = repository.getAvatarDownloadedZipPath(avatar);
        // When there is no archive, an open request is dropped with no error shown.
        if (pathZip != null) {
            File fileZip = new File(pathZip);
            loadZIP(avatar, fileZip);
        }
    }

    @Override
    public void onClickShare(Avatar avatar, boolean isReward) {
        // For example, an unpurchased user tapping share with isReward false is sent to billing,
        // while a rewarded tap with no archive gets onShareError.
        if (isReward || billingManager.isPurchased()) {
            String pathZIP = repository.getAvatarDownloadedZipPath(avatar);
            if (pathZIP != null) {
                view.startShare(avatar, pathZIP);
            } else {
                view.onShareError();
            }
        } else {
            view.startBillingActivity();
        }

    }

    @Override
    public void onClickDelete(Avatar avatar) {
        // With no archive on disk the avatar is still marked unsaved, stored so, and reported
        // deleted.
        String pathZipFile = repository.getAvatarDownloadedZipPath(avatar);
        if (pathZipFile != null) {
            // The avatar is marked unsaved only after the archive removal reports back.
            repository.delete(pathZipFile, () -> {
                avatar.setSaved(false);
                repository.updateAvatar(avatar, view::onSuccessDeleted);
            });
        } else {
            avatar.setSaved(false);
            repository.updateAvatar(avatar, view::onSuccessDeleted);
        }
    }

    private void loadZIP(Avatar avatar, File fileZip) {
        // A failed unzip reports onOpenError; a successful one passes the extracted folder on for
        // a second check.
        repository.unzip(fileZip, new TaskZip.OnCompleteListener() {
            @Override
            public void onComplete(String resourceFolderPath) {
                File folder = new File(resourceFolderPath);
                loadFromFolder(avatar, folder);
            }

            @Override
            public void onError() {
                view.onOpenError();
            }
        });
    }

    private void loadFromFolder(Avatar avatar, File folder) {
        if (folder.exists() && folder.isDirectory()) {

            // When fewer than two paths come back, the callback does nothing, so neither the
            // renderer nor an error is shown.
            repository.loadResources(folder.getAbsolutePath(), paths -> {
                // Expects the mesh at index 0 and the texture at index 1.
                if (paths.length > 1) {
                    Uri meshUri = Uri.fromFile(new File(paths[0]));
                    Uri textureUri = Uri.fromFile(new File(paths[1]));
                    view.startRenderingModel(avatar, meshUri, textureUri);
                }
            });
        } else {
            view.onOpenError();
        }
    }

    private void updateList(List<Object> anyList) {
        // Every list update also hides the footer.
        view.setFooterVisibility(false);
        view.submitList(anyList);
    }

    @Override
    public void deleteItem(Avatar deleteAvatar) {
        // Matches by resource URL, not identity. The index steps back after a removal so the next
        // element is not skipped. A fresh copy is submitted so the adapter sees a new list.
        for (int i = 0; i < anyList.size(); i++) {
            Object object = anyList.get(i);
            if (object instanceof Avatar) {
                Avatar avatar = (Avatar) object;
                if (avatar.getResourceUrl().equals(deleteAvatar.getResourceUrl())) {
                    anyList.remove(avatar);
                    i--;
                    // Each match sends its own copy of the list, so two matching entries produce
                    // two submissions.
                    updateList(new ArrayList<>(anyList));
                }
            }
        }
    }
}
