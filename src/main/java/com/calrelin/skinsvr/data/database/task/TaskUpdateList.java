/*
 * Runs the DAO's update once for each Avatar in a list on the background thread, then calls
 * onSuccessUpdate on the main thread after the loop ends.
 */
package com.calrelin.skinsvr.data.database.task;

import android.os.AsyncTask;

import com.calrelin.skinsvr.data.database.AppDatabase;
import com.calrelin.skinsvr.data.model.Avatar;

import java.util.List;

public class TaskUpdateList extends AsyncTask<Void, Void, Void> {

    private final AppDatabase database;
    private final List<Avatar> list;
    private final OnResponseListener responseListener;

    public TaskUpdateList(AppDatabase database, List<Avatar> list, OnResponseListener responseListener) {
        this.database = database;
        this.list = list;
        this.responseListener = responseListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Each avatar gets a separate update call. An empty list skips the loop and still reports
        // success. If one call throws, the loop stops there and the listener is not called.
        for (Avatar avatar : list) {
            database.getAvatarDao().update(avatar);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        responseListener.onSuccessUpdate();
    }

    public interface OnResponseListener {

        void onSuccessUpdate();
    }
}
