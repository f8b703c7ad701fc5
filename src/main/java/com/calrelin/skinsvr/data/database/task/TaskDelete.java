/*
 * Passes a File built from the stored path to Utils.deleteFile on the AsyncTask background thread,
 * then tells the listener on the main thread. Any result of the delete is ignored, so onSuccess
 * only means that doInBackground returned.
 */
package com.calrelin.skinsvr.data.database.task;

import android.os.AsyncTask;

import com.calrelin.skinsvr.data.util.Utils;

import java.io.File;

public class TaskDelete extends AsyncTask<Void, Void, Void> {

    private final String sourcePath;
    /**
     * Must be non-null, because onPostExecute calls it without a check.
     */
    private final OnResponseListener responseListener;

    public TaskDelete(String sourcePath, OnResponseListener responseListener) {
        this.sourcePath = sourcePath;
        this.responseListener = responseListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Utils.deleteFile(new File(sourcePath));
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        responseListener.onSuccess();
    }

    public interface OnResponseListener {

        void onSuccess();
    }
}
