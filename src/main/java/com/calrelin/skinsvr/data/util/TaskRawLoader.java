/*
 * Reads a raw resource fully into memory on a background thread and hands it to the listener as a
 * String on the main thread. Bytes are copied in 1 KB chunks into a ByteArrayOutputStream and
 * decoded once at the end.
 */
package com.calrelin.skinsvr.data.util;

import android.content.res.Resources;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TaskRawLoader extends AsyncTask<Void, Void, String> {

    private final int rawId;
    private final Resources resources;
    private final OnResponseListener responseListener;

    public TaskRawLoader(@NonNull Resources resources, int rawId, @NonNull OnResponseListener responseListener) {
        this.resources = resources;
        this.rawId = rawId;
        this.responseListener = responseListener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // openRawResource throws Resources.NotFoundException for an unknown id; the call sits
        // outside the try below, so that exception is not caught there.
        InputStream inputStream = resources.openRawResource(rawId);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int ctr;
        byte[] buffer = new byte[1024];
        try {
            while ((ctr = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, ctr);
            }
        } catch (IOException e) {
            // ignored, whatever was read so far is returned
        } finally {
            try {
                // Closing a ByteArrayOutputStream has no effect, so its bytes are still readable
                // by toString after this.
                byteArrayOutputStream.close();
                inputStream.close();
            } catch (IOException ex) {
                // ignored
            }
        }
        // Decoding uses the platform default charset, UTF-8 on Android; an empty resource gives an
        // empty string.
        return byteArrayOutputStream.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        responseListener.onResponse(result);
    }

    public interface OnResponseListener {
        void onResponse(String result);
    }
}
