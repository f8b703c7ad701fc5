/*
 * Declares the roles of the splash screen. View navigates, Presenter drives startup, and
 * Repository supplies network state, the stored and server versions, stored avatars, and the
 * download and database tasks. Each asynchronous step reports back through a listener.
 */
package com.calrelin.skinsvr.ui.activity.splash;

import com.calrelin.skinsvr.data.database.task.TaskGetAll;
import com.calrelin.skinsvr.data.database.task.TaskInsertList;
import com.calrelin.skinsvr.data.model.Avatar;
import com.calrelin.skinsvr.data.network.request.NetworkService;
import com.calrelin.skinsvr.data.util.TaskCheckSaved;
import com.calrelin.skinsvr.data.util.TaskClearCache;

import java.util.List;

public interface SplashContract {

  interface View {

    void startNextActivity(boolean isShowTutorial);
    void loadNext();
  }

  interface Presenter {

    void initData();

    void startActivity();

    void onDestroy();
  }

  interface Repository {

    boolean isNetworkConnected();

    boolean isShowTutorials();

    double getLocalVersion();

    void setLocalVersion(double version);

    double getServerVersion();

    void loadUtils(SplashContract.VersionUpdateListener listener);

    void loadAvatars(NetworkService.OnDownloadListener listener);

    void clearCache(TaskClearCache.OnResponseListener listener);

    void checkSaved(List<Avatar> list, TaskCheckSaved.OnResponseListener listener);

    void getAll(TaskGetAll.OnResponseListener listener);

    void insertAll(List<Avatar> list, TaskInsertList.OnResponseListener listener);
  }

  /**
   * Receives the update flag from loadUtils. True makes the presenter compare versions and
   * possibly download avatars.
   */
  interface VersionUpdateListener {
    void onUpdate(boolean isUpdate);
  }
}
