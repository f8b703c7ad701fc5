/*
 * Sets the main screen's roles: the repository supplies the context, download folder path and
 * app-open flag, and the presenter turns these into view calls that open a folder, change tabs or
 * force the app-open ad.
 */
package com.calrelin.skinsvr.ui.activity.main;

import android.content.Context;
import android.content.Intent;

public interface MainContract {
    interface View {
        void loadFragment(String tag);

        void setBottomNavigationSelectedButton(int index);

        void openFolder(Intent intent);

        void showForceAppOpen();
    }

    interface Presenter {

        void onClickShowInFinder();

        void handleShowAppOpen();
    }

    interface Repository {
        Context getContext();

        String getExternalDownloadFolderPath();

        boolean isNetworkConnected();

        boolean isShowForceAppOpen();
    }
}
