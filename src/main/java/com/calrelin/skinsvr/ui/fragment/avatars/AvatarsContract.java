/*
 * Defines the model-view-presenter roles for the avatar browsing screen. The presenter drives
 * paging and downloads through the Repository, whose tasks report back through listeners. It then
 * pushes the results to the View, which owns the list, the loading indicators and the download
 * dialog.
 */
package com.calrelin.skinsvr.ui.fragment.avatars;

import android.content.Context;
import android.net.Uri;

import com.calrelin.skinsvr.data.database.task.TaskGetAll;
import com.calrelin.skinsvr.data.database.task.TaskGetLimit;
import com.calrelin.skinsvr.data.model.Avatar;
import com.calrelin.skinsvr.data.util.TaskDownload;
import com.calrelin.skinsvr.data.util.TaskResourcesLoader;
import com.calrelin.skinsvr.data.util.TaskZip;

import java.io.File;
import java.util.List;

public interface AvatarsContract {

    interface View {
        /**
         * Receives the whole mixed list: a title, avatars and native ads.
         */
        void submitList(List<Object> objects);

        void startRenderingModel(Avatar avatar, Uri modelUri, Uri textureUri);

        void errorInternetConnection();

        void setFooterVisibility(boolean isVisible);

        void setProgressVisibility(boolean isVisible);

        /**
         * For a download, the presenter first calls this, then sends progress and info updates,
         * and ends with onCompleteDownload or onErrorDownload.
         */
        void showDownloadDialog();

        void setDownloadProgress(int progress);

        void onCompleteDownload();

        void onErrorDownload();

        void setDialogInfo(String message);
    }

    interface Repository {
        void getAll(TaskGetAll.OnResponseListener listener);

        /**
         * The presenter pages through avatars with this, 6 at a time, and advances offset by the
         * size of each result.
         */
        void getLimit(int limit, int offset, TaskGetLimit.OnResponseListener listener);

        void loadResources(String rootPath, TaskResourcesLoader.OnResponseListener listener);

        void download(Avatar avatar, TaskDownload.OnTackDownloadListener listener);

        boolean isNetworkConnected();

        /**
         * The presenter does nothing further with a saved avatar when this is null.
         */
        String getAvatarDownloadedZipPath(Avatar avatar);

        void unzip(File source, TaskZip.OnCompleteListener listener);

        Context getContext();
    }

    interface Presenter {
        void init();

        void onDestroy();

        void onClickItem(Avatar avatar);

        void loadZIP(Avatar avatar, File file);

        void updateItem(Avatar avatar);

        void removeAds();

        void loadNext();
    }
}
