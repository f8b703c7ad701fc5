/*
 * Copies a file or folder off the main thread and reports success or failure to a listener.
 * doInBackground picks the route: on API 29 and up copyApi29 inserts a new MediaStore entry under
 * the Downloads directory's Avatars folder and streams the source into it; below that copyDirs
 * walks a folder recursively or copyFile copies one file. Every route ends in copyStream, which
 * closes both streams it gets. The boolean result chooses onComplete or onError in onPostExecute.
 */
package com.calrelin.skinsvr.data.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TaskCopy extends AsyncTask<Void, Void, Boolean> {

    private final String srcPath;
    private final String destPath;
    private final OnResponseListener responseListener;
    private final ContentResolver contentResolver;

    public TaskCopy(@NonNull ContentResolver contentResolver,
                    @NonNull String srcPath,
                    @NonNull String destPath,
                    @NonNull OnResponseListener responseListener) {
        this.contentResolver = contentResolver;
        this.responseListener = responseListener;
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        File src = new File(srcPath);
        File des = new File(destPath);
        // On android 10+ the copy goes through MediaStore, here off the main thread as well.
        if (Build.VERSION.SDK_INT >= 29)
            return copyApi29(contentResolver, src, des);
        if (src.isDirectory())
            return copyDirs(src, des);
        return copyFile(src, des);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // result is never null here, because every branch of doInBackground returns a primitive
        // boolean that is boxed.
        if (result) {
            responseListener.onComplete();
        } else {
            responseListener.onError();
        }
    }

    /**
     * Recreates srcDir's tree inside desDir depth-first and stops at the first child that fails;
     * files copied before that failure stay in place.
     */
    private boolean copyDirs(File srcDir, File desDir) {
        if (!srcDir.exists() || !srcDir.isDirectory())
            return false;
        // An existing folder is copied into; mkdirs returns false for it.
        if (!desDir.isDirectory() && !desDir.mkdirs())
            return false;
        // listFiles returns null on an I/O error, which here is treated like an empty folder and
        // still yields true.
        File[] files = srcDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Each child keeps its name under desDir, e.g. copying skins into dest maps
                // skins/tex/a.png to dest/tex/a.png.
                File destFile = new File(desDir.getAbsolutePath() + File.separator + file.getName());
                if (file.isDirectory()) {
                    if (!copyDirs(file, destFile))
                        return false;
                } else {
                    if (!copyFile(file, destFile))
                        return false;
                }
            }
        }
        return true;
    }

    /**
     * Copies one regular file, creating dest's missing parent folders first; FileOutputStream
     * truncates an existing dest, so it is overwritten. A missing or folder source, or a parent
     * that can't be made, gives false.
     */
    private boolean copyFile(@NonNull File src, @NonNull File dest) {
        if (!src.exists() || src.isDirectory())
            return false;
        File destParentFile = dest.getParentFile();
        if (destParentFile != null) {
            if (!destParentFile.exists()) {
                if (!destParentFile.mkdirs())
                    return false;
            }
        }
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(src);
            outputStream = new FileOutputStream(dest);
            // copyStream closes both streams itself; closing file streams a second time in the
            // finally below has no further effect.
            return copyStream(inputStream, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Copies in 1 KB chunks until read returns -1 at end of stream, then closes both streams in
     * every case, so callers must not reuse them. Returns true only if no IOException came from
     * read or write.
     */
    private boolean copyStream(@NonNull InputStream inputStream, @NonNull OutputStream outputStream) {
        try {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Only dest's file name is used, as the display name of a new entry in the external Files
     * collection; for example dest /x/y/skin.zip becomes skin.zip in Downloads/Avatars, and the
     * rest of destPath is ignored. Folder sources return false, so folders are not copied on this
     * route.
     */
    private boolean copyApi29(@NonNull ContentResolver contentResolver, @NonNull File src, @NonNull File dest) {
        // As in copyFile, a missing source or a folder makes no entry.
        if (!src.exists() || src.isDirectory())
            return false;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, dest.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "file/*");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + "Avatars");
            // insert returns null when the provider creates no row, which falls through to false.
            Uri uri = contentResolver.insert(MediaStore.Files.getContentUri("external"), values);
            if (uri != null) {
                OutputStream outputStream = contentResolver.openOutputStream(uri);
                InputStream inputStream = new FileInputStream(src);
                return copyStream(inputStream, outputStream);
            }
        } catch (Exception e) {
            // Any exception from the provider or the streams is printed and turned into false.
            e.printStackTrace();
        }
        return false;
    }

    public interface OnResponseListener {
        void onComplete();

        void onError();
    }
}
