/*
 * Reads every Avatar through the DAO's getAll on the background thread and delivers the list to
 * the listener on the main thread, so the query never runs on the UI thread.
 */
package com.calrelin.skinsvr.data.database.task;

import android.os.AsyncTask;

import com.calrelin.skinsvr.data.database.AppDatabase;
import com.calrelin.skinsvr.data.model.Avatar;

import java.util.List;

public class TaskGetAll extends AsyncTask<Void, Void, List<Avatar>> {

    private final AppDatabase database;
    private final OnResponseListener responseListener;

    public TaskGetAll(AppDatabase database, OnResponseListener responseListener) {
        this.database = database;
        this.responseListener = responseListener;
    }

    @Override
    protected List<Avatar> doInBackground(Void... voids) {
        return database.getAvatarDao().getAll();
    }

    @Override
    protected void onPostExecute(List<Avatar> avatars) {
        super.onPostExecute(avatars);
        // The list is passed on unchanged, so the listener must handle whatever getAll yields for
        // an empty table.
        responseListener.onResponse(avatars);
    }

    public interface OnResponseListener {

        void onResponse(List<Avatar> avatars);
    }
}
