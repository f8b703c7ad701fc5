/*
 * Serves as the one data source behind every screen's repository contract. App settings and
 * version data live in one private SharedPreferences file, and the class builds the internal and
 * public Downloads folder paths where avatar zips are kept. Database, file and network work is
 * handed to task and service objects, which answer through the caller's listeners. The values that
 * loadUtils writes are what the version, gif and help getters read, each using a fixed default
 * until then. Download, unzip and the path lookups all use the same zip naming, so a zip fetched
 * for an avatar is found again by that name.
 */
package com.calrelin.skinsvr.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import com.calrelin.skinsvr.R;
import com.calrelin.skinsvr.data.database.AppDatabase;
import com.calrelin.skinsvr.data.database.task.TaskDelete;
import com.calrelin.skinsvr.data.database.task.TaskGetAll;
import com.calrelin.skinsvr.data.database.task.TaskGetLimit;
import com.calrelin.skinsvr.data.database.task.TaskInsertList;
import com.calrelin.skinsvr.data.database.task.TaskUpdate;
import com.calrelin.skinsvr.data.model.Avatar;
import com.calrelin.skinsvr.data.network.NetworkConnection;
import com.calrelin.skinsvr.data.network.request.NetworkService;
import com.calrelin.skinsvr.data.network.request.model.UtilsRequest;
import com.calrelin.skinsvr.data.util.TaskAllSaved;
import com.calrelin.skinsvr.data.util.TaskCheckRewarded;
import com.calrelin.skinsvr.data.util.TaskCheckSaved;
import com.calrelin.skinsvr.data.util.TaskClearCache;
import com.calrelin.skinsvr.data.util.TaskCopy;
import com.calrelin.skinsvr.data.util.TaskDownload;
import com.calrelin.skinsvr.data.util.TaskRawLoader;
import com.calrelin.skinsvr.data.util.TaskResourcesLoader;
import com.calrelin.skinsvr.data.util.TaskSaveRewarded;
import com.calrelin.skinsvr.data.util.TaskZip;
import com.calrelin.skinsvr.ui.activity.billing.BillingContract;
import com.calrelin.skinsvr.ui.activity.help.HelpContract;
import com.calrelin.skinsvr.ui.activity.info.InfoContract;
import com.calrelin.skinsvr.ui.activity.main.MainContract;
import com.calrelin.skinsvr.ui.activity.model.ModelContract;
import com.calrelin.skinsvr.ui.activity.splash.SplashContract;
import com.calrelin.skinsvr.ui.fragment.avatars.AvatarsContract;
import com.calrelin.skinsvr.ui.fragment.downloaded.DownloadedContract;
import com.calrelin.skinsvr.ui.fragment.settings.SettingsContract;

import java.io.File;
import java.util.List;

public class AppRepository implements MainContract.Repository, ModelContract.Repository, SplashContract.Repository, InfoContract.Repository, BillingContract.Repository, AvatarsContract.Repository, DownloadedContract.Repository, HelpContract.Repository, SettingsContract.Repository {

    /**
     * Name of the private preferences file that holds every SP_ key below; all reads and writes go
     * through the single sp opened from it.
     */
    private static final String SHARED_PREFERENCE = "vrchat3dviewer_shared_preference";
    @SuppressWarnings("FieldCanBeLocal")
    private static final String SP_SERVER_VERSION = "vrchat3dviewer_repository_server_version";
    @SuppressWarnings("FieldCanBeLocal")
    private static final String SP_LOCAL_VERSION = "vrchat3dviewer_repository_local_version";
    @SuppressWarnings("FieldCanBeLocal")
    private static final String SP_GIF_URL = "vrchat3dviewer_repository_gif_url";
    @SuppressWarnings("FieldCanBeLocal")
    private static final String SP_HELP_URL = "vrchat3dviewer_repository_tutorial_url";
    @SuppressWarnings("FieldCanBeLocal")
    private static final String SP_SHOW_TUTORIALS = "tutorial_show";
    /**
     * Holds the stored rewarded list as one string; checkRewarded and saveRewarded pass its
     * current value to their tasks.
     */
    public static final String SP_REWARDED_AVATARS = "SP_REWARDED_AVATARS";
    private static final String SP_SAVED_AVATARS = "SP_SAVED_AVATARS";
    /**
     * Prefix of every zip name built by getAvatarResourceZipName; NAME_FOLDER_AVATARS_DOWNLOADED
     * names the subfolder used under both internal files and public Downloads.
     */
    public static final String PREFIX_FILE_AVATAR = "Avatar";
    public static final String NAME_FOLDER_AVATARS_DOWNLOADED = "Avatars";

    private final Context context;
    private final SharedPreferences sp;
    private final AppDatabase database;

    /**
     * Package-private, so only code in this package creates it; the preferences are opened once
     * here in MODE_PRIVATE and reused by every method.
     */
    AppRepository(Context context, AppDatabase database) {
        this.context = context;
        this.database = database;
        this.sp = context.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public double getServerVersion() {
        // Stored as text and parsed on each call; with the defaults 1.0 here and 0.9 for the local
        // version, the server reads as newer until values are saved, and stored text that is not a
        // number makes parseDouble throw NumberFormatException.
        return Double.parseDouble(sp.getString(SP_SERVER_VERSION, "1.0"));
    }

    @Override
    public double getLocalVersion() {
        return Double.parseDouble(sp.getString(SP_LOCAL_VERSION, "0.9"));
    }

    @Override
    public void setLocalVersion(double version) {
        SharedPreferences.Editor editor = sp.edit();
        // Saved as text to match the parse in getLocalVersion; apply updates the in-memory
        // preferences at once and writes to disk in the background.
        editor.putString(SP_LOCAL_VERSION, String.valueOf(version));
        editor.apply();
    }

    @Override
    public String getGifUrl() {
        // With no stored URL it falls back to an android.resource URI that points at the bundled
        // raw no_internet_cat resource by its id.
        return sp.getString(SP_GIF_URL, Uri.parse("android.resource://" + context.getPackageName() + File.separator + R.raw.no_internet_cat).toString());
    }

    @Override
    public void loadUtils(SplashContract.VersionUpdateListener versionUpdateListener) {

        NetworkService networkService = new NetworkService(new NetworkService.OnUtilsResponseListener() {
            @Override
            public void onUtilsResponse(UtilsRequest utilsRequest) {

                // All three values from one response are applied together before the listener
                // hears true, so the getters already return them when onUpdate runs.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(SP_SERVER_VERSION, utilsRequest.getVersion());
                editor.putString(SP_GIF_URL, utilsRequest.getGif());
                editor.putString(SP_HELP_URL, utilsRequest.getHelpUrl());
                editor.apply();

                versionUpdateListener.onUpdate(true);
            }

            @Override
            public void onError() {
                // On failure nothing is written, so the earlier or default values stay in use.
                versionUpdateListener.onUpdate(false);
            }
        });

        networkService.loadUtil();
    }

    @Override
    public boolean isShowTutorials() {

        // Counts calls, with this trace: a stored 0 becomes 1 and returns true, a stored 1 becomes
        // 2 and returns false, and 2 or more is left unchanged and returns false, so only the
        // first call ever returns true.
        int countShowTutorials = sp.getInt(SP_SHOW_TUTORIALS, 0);

        if (countShowTutorials < 2) {
            sp.edit().putInt(SP_SHOW_TUTORIALS, countShowTutorials + 1).apply();
            return countShowTutorials < 1;
        }

        return false;
    }

    @Override
    public boolean isShowForceAppOpen() {
        // Reads the same counter without changing it, so this turns true once isShowTutorials has
        // been called twice.
        return sp.getInt(SP_SHOW_TUTORIALS, 0) >= 2;
    }

    @Override
    public boolean isNetworkConnected() {
        return NetworkConnection.isConnected(context);
    }

    @Override
    public String getHelpVideoUrl() {
        return sp.getString(SP_HELP_URL, "https://assets.mixkit.co/videos/preview/mixkit-going-down-a-curved-highway-down-a-mountain-41576-large.mp4");
    }

    @Override
    public String getAvatarDownloadedZipPath(Avatar avatar) {
        // Saved avatars are looked up under public Downloads and all others under the internal
        // files folder; null means no zip with the expected name exists there.
        String folderPath = avatar.isSaved() ? getExternalDownloadFolderPath() : getInternalFolderPath();
        File file = new File(folderPath, getAvatarResourceZipName(avatar));
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    @Override
    public String getAvatarResourceZipName(Avatar avatar) {
        // The name depends only on the hash of the resource URL; because hashCode can be negative,
        // a URL that hashes to -12345 gives Avatar-12345.zip.
        return PREFIX_FILE_AVATAR + avatar.getResourceUrl().hashCode() + ".zip";
    }

    @Override
    public String generateAvatarResourceZipPath(String folderPath, Avatar avatar) {
        return folderPath + File.separator + getAvatarResourceZipName(avatar);
    }

    public String getInternalFolderPath() {
        // Internal target for downloads and unzipped folders; nothing here creates it, and
        // download makes it when needed.
        return context.getFilesDir().getAbsolutePath() + File.separator + NAME_FOLDER_AVATARS_DOWNLOADED;
    }

    @Override
    public String getExternalDownloadFolderPath() {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return file.getPath() + File.separator + NAME_FOLDER_AVATARS_DOWNLOADED;
    }

    @Override
    public void unzip(File file, TaskZip.OnCompleteListener completeListener) {
        // Unpacks into an internal folder named after the zip with every ".zip" removed, so
        // Avatar-12345.zip extracts to Avatars/Avatar-12345 under the files folder, wherever the
        // zip itself lies.
        String path = getInternalFolderPath() + File.separator + file.getName().replace(".zip", "");
        TaskZip unzip = new TaskZip(file.getAbsolutePath(), path, completeListener);
        unzip.execute();
    }

    @Override
    public void loadResources(String pathFolder, TaskResourcesLoader.OnResponseListener responseListener) {
        TaskResourcesLoader taskResourcesLoader = new TaskResourcesLoader(pathFolder, responseListener);
        taskResourcesLoader.execute();
    }

    @Override
    public void getLimit(int limit, int offset, TaskGetLimit.OnResponseListener responseListener) {
        TaskGetLimit taskAvatarPaging = new TaskGetLimit(database, limit, offset, responseListener);
        taskAvatarPaging.execute();
    }

    @Override
    public void loadAvatars(NetworkService.OnDownloadListener downloadListener) {
        NetworkService networkService = new NetworkService(downloadListener);
        networkService.downloadAvatars();
    }

    @Override
    public void getAll(TaskGetAll.OnResponseListener responseListener) {
        TaskGetAll taskGetAll = new TaskGetAll(database, responseListener);
        taskGetAll.execute();
    }

    @Override
    public void updateAvatar(Avatar avatar, TaskUpdate.OnResponseListener responseListener) {
        TaskUpdate taskUpdate = new TaskUpdate(database, avatar, responseListener);
        taskUpdate.execute();
    }

    @Override
    public void clearCache(TaskClearCache.OnResponseListener responseListener) {
        TaskClearCache taskClearCache = new TaskClearCache(context, responseListener);
        taskClearCache.execute();
    }

    @Override
    public void checkSaved(List<Avatar> avatars, TaskCheckSaved.OnResponseListener responseListener) {
        // The saved and rewarded tasks get the stored string as read at call time, so a change
        // made after a task starts does not reach that task.
        new TaskCheckSaved(avatars, responseListener).execute(sp.getString(SP_SAVED_AVATARS, ""));
    }

    @Override
    public void checkRewarded(String resourceUrl, TaskCheckRewarded.OnResponseListener responseListener) {
        new TaskCheckRewarded(resourceUrl, responseListener).execute(sp.getString(SP_REWARDED_AVATARS, ""));
    }

    @Override
    public void saveRewarded(String resourceUrl, TaskSaveRewarded.OnResponseListener responseListener) {
        // Unlike the check, the save task also receives sp, so it can write the updated list back
        // under the same key.
        new TaskSaveRewarded(sp, resourceUrl, responseListener).execute(sp.getString(SP_REWARDED_AVATARS, ""));
    }

    @Override
    public void getAvatarsDownloaded(TaskAllSaved.OnResponseListener responseListener) {
        new TaskAllSaved(database, responseListener).execute();
    }

    @Override
    public void insertAll(List<Avatar> avatars, TaskInsertList.OnResponseListener responseListener) {
        new TaskInsertList(database, avatars, responseListener).execute();
    }

    @Override
    public void delete(String oldPath, TaskDelete.OnResponseListener responseListener) {
        new TaskDelete(oldPath, responseListener).execute();
    }

    @Override
    public void copy(String oldPath, String newPath, TaskCopy.OnResponseListener responseListener) {
        new TaskCopy(context.getContentResolver(), oldPath, newPath, responseListener).execute();
    }

    @Override
    public void download(Avatar avatar, TaskDownload.OnTackDownloadListener downloadListener) {

        // Only the internal folder is used; if it is missing and mkdirs fails, the method returns
        // without calling the listener.
        File folder = new File(getInternalFolderPath());

        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }

        File file = new File(folder, getAvatarResourceZipName(avatar));
        // An existing zip with the same name is reported complete at once, synchronously, with no
        // network request.
        if (file.exists()) {
            downloadListener.onComplete(file);
        } else {
            // The resource URL goes in as the task argument and the file as its destination.
            new TaskDownload(file, downloadListener).execute(avatar.getResourceUrl());
        }
    }

    @Override
    public void readFileRaw(int id, TaskRawLoader.OnResponseListener listener) {
        new TaskRawLoader(context.getResources(), id, listener).execute();
    }
}
