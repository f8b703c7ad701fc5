/*
 * Downloads the URL given as the first execute argument into destFile on a background thread. The
 * listener sees onPrepare before the work, onProgress percentages during it, and onComplete or
 * onErrorDownload with destFile at the end. On an IOException both streams are closed and the
 * partial file is deleted before false is returned.
 */
package com.calrelin.skinsvr.data.util;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class TaskDownload extends AsyncTask<String, Integer, Boolean> {

    private final File destFile;
    private final OnTackDownloadListener downloadListener;

    public TaskDownload(File destFile, OnTackDownloadListener downloadListener) {
        this.destFile = destFile;
        this.downloadListener = downloadListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        downloadListener.onPrepare();
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        InputStream is = null;
        OutputStream os = null;
        try {
            String url = strings[0];
            URL fileUrl = new URL(url);
            // This connection is used only to read the content length; the body comes from a
            // second request opened by fileUrl.openStream below.
            URLConnection connection = fileUrl.openConnection();
            connection.connect();
            // getContentLength returns -1 when the server sends no length, which turns off
            // progress reporting below.
            int fileLength = connection.getContentLength();
            // download the file
            is = new BufferedInputStream(fileUrl.openStream(), 8192);
            os = new FileOutputStream(destFile);
            byte[] data = new byte[1024];
            long total = 0;
            int count;
            while ((count = is.read(data)) != -1) {
                // total is a long, so total * 100 stays exact for large files; e.g. 3000 bytes of
                // 12000 publishes 25.
                total += count;
                // publish the progress, when the server gave the length
                if (fileLength > 0) publishProgress((int) (total * 100 / fileLength));
                os.write(data, 0, count);
            }
            os.flush();
            os.close();
            is.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // The streams are closed and the partial file is removed on failure.
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException ignore) {
            }
            Utils.deleteFile(destFile);
        }
        return false;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the latest percentage from publishProgress, between 0 and 100.
        downloadListener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (success) {
            downloadListener.onComplete(destFile);
        } else {
            downloadListener.onErrorDownload(destFile);
        }
    }

    public interface OnTackDownloadListener {
        void onPrepare();

        void onProgress(int value);

        void onComplete(File file);

        void onErrorDownload(File file);
    }
}
