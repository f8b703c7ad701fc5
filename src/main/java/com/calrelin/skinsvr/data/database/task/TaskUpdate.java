/*
 * Saves changes to a single Avatar through the DAO's update on the background thread, then calls
 * the listener's onSuccessUpdate on the main thread. How the stored row is matched to the avatar
 * is decided by the DAO.
 */
package com.calrelin.skinsvr.data.database.task;

import android.os.AsyncTask;

import com.calrelin.skinsvr.data.database.AppDatabase;
import com.calrelin.skinsvr.data.model.Avatar;

public class TaskUpdate extends AsyncTask<Void, Void, Void> {

    private final AppDatabase database;
    private final Avatar avatar;
    private final OnResponseListener responseListener;

    public TaskUpdate(AppDatabase database, Avatar avatar, OnResponseListener responseListener) {
        this.database = database;
        this.avatar = avatar;
        this.responseListener = responseListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        database.getAvatarDao().update(avatar);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // TaskUpdateList's listener declares the same onSuccessUpdate signature, so a class that
        // implements both gets one method for both tasks.
        responseListener.onSuccessUpdate();
    }

    public interface OnResponseListener {

        void onSuccessUpdate();
    }
}
