/*
 * Writes a whole list of Avatars with one insertAll call on the background thread, then calls
 * onSuccess on the main thread. The list is held by reference, so any change the caller makes
 * before doInBackground runs is what gets inserted.
 */
package com.calrelin.skinsvr.data.database.task;

import android.os.AsyncTask;

import com.calrelin.skinsvr.data.database.AppDatabase;
import com.calrelin.skinsvr.data.model.Avatar;

import java.util.List;

public class TaskInsertList extends AsyncTask<Void, Void, Void> {

    private final AppDatabase database;
    private final List<Avatar> avatarList;
    private final OnResponseListener responseListener;

    public TaskInsertList(AppDatabase database, List<Avatar> avatarList, OnResponseListener responseListener) {
        this.database = database;
        this.avatarList = avatarList;
        this.responseListener = responseListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        database.getAvatarDao().insertAll(avatarList);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Reached only after insertAll has returned. If it throws, AsyncTask never gets to
        // onPostExecute and the listener hears nothing.
        responseListener.onSuccess();
    }

    public interface OnResponseListener {

        void onSuccess();
    }
}
