/*
 * Records one avatar's resource URL as rewarded. On a background thread it parses the stored JSON
 * list passed in and adds the URL only if it is missing. It then commits the list to
 * SharedPreferences and reports the result of that commit to the listener on the main thread.
 */
package com.calrelin.skinsvr.data.util;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.calrelin.skinsvr.app.AppRepository;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds resourceUrl to the JSON array of rewarded URLs passed as the first execute argument and
 * writes the array back under AppRepository.SP_REWARDED_AVATARS, where TaskCheckRewarded reads it.
 */
public class TaskSaveRewarded extends AsyncTask<String, Void, Boolean> {

    private final SharedPreferences sp;
    private final String resourceUrl;
    private final OnResponseListener responseListener;

    public TaskSaveRewarded(SharedPreferences sp, String resourceUrl, OnResponseListener responseListener) {
        this.sp = sp;
        this.resourceUrl = resourceUrl;
        this.responseListener = responseListener;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();
        // A missing argument or null JSON gives null here and a fresh list below; for example,
        // ["a"] with resourceUrl "b" stores ["a","b"], while ["a"] with "a" stays ["a"].
        List<String> rewarded = strings != null && strings.length >= 1 ? gson.fromJson(strings[0], type) : null;
        if (rewarded == null) {
            rewarded = new ArrayList<>();
        }
        if (!rewarded.contains(resourceUrl)) {
            rewarded.add(resourceUrl);
        }
        // commit rather than apply, so the result of the write itself reaches onPostExecute;
        // commit blocks, which is why it runs in doInBackground.
        return sp.edit().putString(AppRepository.SP_REWARDED_AVATARS, gson.toJson(rewarded)).commit();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (success) {
            responseListener.onSuccess();
        } else {
            responseListener.onError();
        }
    }

    public interface OnResponseListener {
        void onSuccess();

        void onError();
    }
}
