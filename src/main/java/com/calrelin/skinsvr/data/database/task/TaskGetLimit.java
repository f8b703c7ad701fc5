/*
 * Fetches one page of Avatars through the DAO's getLimit on the background thread and delivers it
 * to the listener on the main thread. The caller chooses the page with limit and offset, which are
 * fixed when the task is built.
 */
package com.calrelin.skinsvr.data.database.task;

import android.os.AsyncTask;

import com.calrelin.skinsvr.data.database.AppDatabase;
import com.calrelin.skinsvr.data.model.Avatar;

import java.util.List;

public class TaskGetLimit extends AsyncTask<Void, Void, List<Avatar>> {
    private final AppDatabase database;
    /**
     * Both are stored as given and forwarded to getLimit in that order, limit first. Nothing here
     * checks for zero or negative values.
     */
    private final int limit, offset;
    private final OnResponseListener responseListener;

    public TaskGetLimit(AppDatabase database, int limit, int offset, OnResponseListener responseListener) {
        this.database = database;
        this.limit = limit;
        this.offset = offset;
        this.responseListener = responseListener;
    }

    @Override
    protected List<Avatar> doInBackground(Void... voids) {
        return database.getAvatarDao().getLimit(limit, offset);
    }

    @Override
    protected void onPostExecute(List<Avatar> avatars) {
        super.onPostExecute(avatars);
        responseListener.onResponse(avatars);
    }

    public interface OnResponseListener {

        void onResponse(List<Avatar> avatars);
    }
}
