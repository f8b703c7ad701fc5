/*
 * Decides on a background thread whether resourceUrl appears in a JSON array of strings passed as
 * the first execute argument, then reports the boolean to the listener on the main thread. The URL
 * is fixed at construction, while the JSON is supplied to execute.
 */
package com.calrelin.skinsvr.data.util;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TaskCheckRewarded extends AsyncTask<String, Void, Boolean> {

    private final String resourceUrl;
    private final OnResponseListener responseListener;

    public TaskCheckRewarded(String resourceUrl, OnResponseListener responseListener) {
        this.resourceUrl = resourceUrl;
        this.responseListener = responseListener;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        if (strings != null && strings.length >= 1) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            // Gson yields null for a null or empty JSON string, so an absent list is handled below
            // rather than throwing here.
            List<String> loads = gson.fromJson(strings[0], type);
            if (loads != null) {
                return loads.contains(resourceUrl);
            }
        }
        // No argument or a null parsed list counts as not rewarded; for example execute("[]") or
        // execute() both report false.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean isRewarded) {
        super.onPostExecute(isRewarded);
        responseListener.onResponse(isRewarded);
    }

    public interface OnResponseListener {
        void onResponse(boolean isRewarded);
    }
}
