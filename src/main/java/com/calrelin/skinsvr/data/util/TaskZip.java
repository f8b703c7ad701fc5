/*
 * Unpacks every entry of a zip file under a target folder on a background thread, keeping each
 * entry's relative path. On success it hands the folder path to the listener; if any read or write
 * fails it calls onError instead. Entries are streamed one at a time through an 8 KB buffer, so
 * memory use does not grow with the size of a file.
 */
package com.calrelin.skinsvr.data.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts the zip at zipPath into folderPath off the main thread, then reports the folder.
 */
public class TaskZip extends AsyncTask<Void, Void, Boolean> {

    private final String zipPath;
    private final String folderPath;
    private final OnCompleteListener completeListener;

    public TaskZip(String zipPath, String folderPath, OnCompleteListener completeListener) {
        this.zipPath = zipPath;
        this.folderPath = folderPath;
        this.completeListener = completeListener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Entry names are resolved relative to folderPath, so an entry "models/a.obj"
                // becomes folderPath/models/a.obj.
                File file = new File(folderPath, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parents are made here because a zip need not list a directory entry before
                    // the files inside it.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        // The ZipInputStream reads only up to the end of the current entry, so
                        // copy stops there and getNextEntry moves on; the inner try closes only
                        // the output file.
                        copy(zip, out);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (success) {
            completeListener.onComplete(folderPath);
        } else {
            completeListener.onError();
        }
    }

    public interface OnCompleteListener {
        void onComplete(String folderPath);

        void onError();
    }
}
