/*
 * Runs the avatar DAO's getBySaved(true) query on a background thread and hands the resulting list
 * to the listener on the main thread. The database and listener are fixed at construction, so each
 * instance serves one execute call.
 */
package com.calrelin.skinsvr.data.util;

import android.os.AsyncTask;

import com.calrelin.skinsvr.data.database.AppDatabase;
import com.calrelin.skinsvr.data.model.Avatar;

import java.util.List;

public class TaskAllSaved extends AsyncTask<Void, Void, List<Avatar>> {

    private final AppDatabase database;
    private final OnResponseListener responseListener;

    public TaskAllSaved(AppDatabase database, OnResponseListener responseListener) {
        this.database = database;
        this.responseListener = responseListener;
    }

    @Override
    protected List<Avatar> doInBackground(Void... voids) {
        // The query runs here, off the main thread, because Room-style DAO calls on the main
        // thread are normally rejected; onPostExecute then passes whatever list this returns
        // straight to the listener.
        return database.getAvatarDao().getBySaved(true);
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
