/*
 * Defines the three roles of the model screen. Presenter holds the actions the activity triggers
 * on user input. View holds the callbacks the presenter uses to report outcomes and drive ads and
 * banner state. Repository holds the data operations the presenter needs: file paths, copy and
 * delete, avatar updates, and reward checks. Asynchronous operations report back through the
 * listener interfaces of the task classes passed in.
 */
package com.calrelin.skinsvr.ui.activity.model;

import android.content.Context;

import com.calrelin.skinsvr.data.database.task.TaskDelete;
import com.calrelin.skinsvr.data.database.task.TaskUpdate;
import com.calrelin.skinsvr.data.model.Avatar;
import com.calrelin.skinsvr.data.util.TaskCheckRewarded;
import com.calrelin.skinsvr.data.util.TaskCopy;
import com.calrelin.skinsvr.data.util.TaskSaveRewarded;

public interface ModelContract {

    interface Presenter {

        void init();

        void onDestroy();

        void onClickSave(Avatar avatar);

        void onClickShare(Avatar avatar);

        void onClickDelete(Avatar avatar);

        void onClickInstallWallpaper(Avatar avatar);

        void checkReward(Avatar avatar, TaskCheckRewarded.OnResponseListener responseListener);

        void saveReward(Avatar avatar, TaskSaveRewarded.OnResponseListener responseListener);
    }

    interface View {
        void onSuccessSaved();

        void onSavingError();

        void onShareError();

        void onSuccessDeleted();

        void startShare(Avatar avatar, String path);

        void initAds();

        void setBannerVisibility(boolean visibility);

        void onPrepareInstallWallPaper();

        void onCompleteInstallWallPaper();

        void onErrorInstallWallPaper();

        void errorInternetConnection();

    }

    interface Repository {

        Context getContext();

        boolean isNetworkConnected();

        String getExternalDownloadFolderPath();

        /**
         * The presenter treats a null result as no downloaded file for the avatar.
         */
        String getAvatarDownloadedZipPath(Avatar avatar);

        String getAvatarResourceZipName(Avatar avatar);

        /**
         * Builds the destination zip path for the avatar inside folderPath.
         */
        String generateAvatarResourceZipPath(String folderPath, Avatar avatar);

        void updateAvatar(Avatar avatar, TaskUpdate.OnResponseListener responseListener);

        void delete(String path, TaskDelete.OnResponseListener responseListener);

        void copy(String fromPath, String toPath, TaskCopy.OnResponseListener responseListener);

        /**
         * Both reward calls are keyed by a URL string; the presenter passes the avatar's resource
         * URL.
         */
        void checkRewarded(String url, TaskCheckRewarded.OnResponseListener responseListener);
        void saveRewarded(String url, TaskSaveRewarded.OnResponseListener responseListener);
    }
}
