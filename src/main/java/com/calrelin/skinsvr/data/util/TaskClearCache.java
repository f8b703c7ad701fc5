/*
 * Deletes the Avatars folders under the app's internal files and cache directories on a background
 * thread, then calls the listener's onComplete on the main thread. Exceptions are printed and
 * swallowed, so onComplete runs whether or not deletion worked.
 */
package com.calrelin.skinsvr.data.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

public class TaskClearCache extends AsyncTask<Void, Void, Void> {

    private final Context context;
    private OnResponseListener responseListener;

    public TaskClearCache(Context context, OnResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            File filesFolder = new File(context.getFilesDir() + File.separator + "Avatars" + File.separator);
            // Each folder is handed to Utils.deleteFile only if it exists; if the first delete
            // throws, the cache folder is not attempted.
            if (filesFolder.exists()) Utils.deleteFile(filesFolder);
            File cacheFolder = new File(context.getCacheDir() + File.separator + "Avatars" + File.separator);
            if (cacheFolder.exists()) Utils.deleteFile(cacheFolder);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        responseListener.onComplete();
    }

    public interface OnResponseListener {
        void onComplete();
    }
}
