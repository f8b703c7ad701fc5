/*
 * Marks each avatar of the constructor's list as saved or not by checking whether its resource URL
 * appears in a JSON string array passed as the first execute argument, then hands the list to the
 * listener on the main thread. Parsing and flag updates both run on the background thread.
 */
package com.calrelin.skinsvr.data.util;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrelin.skinsvr.data.model.Avatar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TaskCheckSaved extends AsyncTask<String, Void, List<Avatar>> {

    private final List<Avatar> list;
    private final OnResponseListener responseListener;

    public TaskCheckSaved(List<Avatar> list, OnResponseListener responseListener) {
        this.list = list;
        this.responseListener = responseListener;
    }

    @Override
    protected List<Avatar> doInBackground(String... strings) {
        List<Avatar> avatars = new ArrayList<>();
        if (strings != null && strings.length >= 1) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> loads = gson.fromJson(strings[0], type);
            if (loads != null) {
                // The Avatar objects are the caller's own, so setSaved changes them in place and
                // the caller's list sees the new flags too.
                for (Avatar avatar : this.list) {
                    avatar.setSaved(loads.contains(avatar.getResourceUrl()));
                    avatars.add(avatar);
                }
            }
        }
        // With no argument or a null parsed list the result is an empty list, not the original
        // avatars, and no flags are changed.
        return avatars;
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
