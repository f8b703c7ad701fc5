/*
 * Looks up one Avatar by id through the avatar DAO off the main thread and hands the result to the
 * listener from onPostExecute, which AsyncTask runs on the main thread.
 */
package com.calrelin.skinsvr.data.database.task;

import android.os.AsyncTask;

import com.calrelin.skinsvr.data.database.AppDatabase;
import com.calrelin.skinsvr.data.model.Avatar;

public class TaskGet extends AsyncTask<Void, Void, Avatar> {
    private final AppDatabase database;
    private final long id;
    private final OnResponseListener responseListener;

    public TaskGet(AppDatabase database, long id, OnResponseListener responseListener) {
        this.database = database;
        this.id = id;
        this.responseListener = responseListener;
    }

    @Override
    protected Avatar doInBackground(Void... voids) {
        return database.getAvatarDao().getById(id);
    }

    @Override
    protected void onPostExecute(Avatar avatar) {
        super.onPostExecute(avatar);
        // Passed on unchecked, so whatever getById returns for an id with no row reaches the
        // listener as is.
        responseListener.onResponse(avatar);
    }

    public interface OnResponseListener {

        void onResponse(Avatar avatar);
    }
}
