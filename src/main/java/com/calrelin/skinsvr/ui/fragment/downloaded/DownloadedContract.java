/*
 * Defines the downloaded-avatars screen as three roles, plus a listener that reports a changed
 * avatar to the host. The presenter drives the view only through View callbacks. It reaches
 * storage, the network check and background work only through Repository. Repository's task
 * methods return no value and answer later through the listener types of their tasks.
 */
package com.calrelin.skinsvr.ui.fragment.downloaded;

import android.content.Context;
import android.net.Uri;

import com.calrelin.skinsvr.data.database.task.TaskDelete;
import com.calrelin.skinsvr.data.database.task.TaskUpdate;
import com.calrelin.skinsvr.data.model.Avatar;
import com.calrelin.skinsvr.data.util.TaskAllSaved;
import com.calrelin.skinsvr.data.util.TaskResourcesLoader;
import com.calrelin.skinsvr.data.util.TaskZip;

import java.io.File;
import java.util.List;

public interface DownloadedContract {
    interface View {

        void onSuccessDeleted();

        void startShare(Avatar avatar, String savedAvatarZIPPath);

        void onShareError();

        void onOpenError();

        /**
         * The list mixes a header object with Avatar items, so the adapter receives plain Objects.
         */
        void submitList(List<Object> anyList);

        void startRenderingModel(Avatar avatar, Uri modelUri, Uri textureUri);

        void startBillingActivity();

        void setFooterVisibility(boolean visibility);
    }

    interface Presenter {
        void init();

        void onDestroy();

        void onClickItem(Avatar avatar);

        /**
         * When isReward is true, the presenter skips its purchase check and shares directly.
         */
        void onClickShare(Avatar avatar, boolean isReward);

        void onClickDelete(Avatar avatar);

        /**
         * Removes the avatar from the displayed list only; removing the archive from disk goes
         * through onClickDelete.
         */
        void deleteItem(Avatar avatar);
    }

    interface Repository {
        Context getContext();

        void getAvatarsDownloaded(TaskAllSaved.OnResponseListener listener);

        String getExternalDownloadFolderPath();

        /**
         * The presenter treats a null result as meaning no archive exists for the avatar.
         */
        String getAvatarDownloadedZipPath(Avatar selected);

        boolean isNetworkConnected();

        void delete(String filePath, TaskDelete.OnResponseListener listener);

        void updateAvatar(Avatar avatar, TaskUpdate.OnResponseListener listener);

        void loadResources(String resourceFolderPath, TaskResourcesLoader.OnResponseListener listener);

        void unzip(File file, TaskZip.OnCompleteListener listener);
    }

    interface OnCommunicationListener {
        /**
         * Called by the fragment after a deletion succeeds, so the host can refresh its own copy
         * of the avatar.
         */
        void onUpdateItem(Avatar avatar);
    }
}
