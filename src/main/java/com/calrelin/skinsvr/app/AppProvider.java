package com.calrelin.skinsvr.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.calrelin.skinsvr.data.ads.admob.AppOpenAdMobLoader;
import com.calrelin.skinsvr.data.model.Avatar;

import java.io.File;

/**
 * Static access to the App's single instances and to small platform helpers shared by screens.
 */
public class AppProvider {

    /**
     * Request code of the storage permission request; ModelActivity and DownloadedFragment match
     * it in onRequestPermissionsResult.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 234;

    /**
     * Casts the application context to App, so this throws ClassCastException under any other
     * Application class.
     */
    public static AppRepository getAppRepository(Context context) {
        return ((App) context.getApplicationContext()).getAppRepository();
    }

    public static AppOpenAdMobLoader getAppOpenLoader(Context context) {
        return ((App) context.getApplicationContext()).getAppOpenAdMobLoader();
    }

    /**
     * True when both storage permissions are granted; otherwise asks for both and returns false,
     * and the answer arrives in the activity's onRequestPermissionsResult.
     */
    public static boolean isStoragePermissionGranted(Activity activity) {
        // Both permissions are always requested together, even when only one is missing, so the
        // result callback covers the pair.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Stops at the first missing permission; the request already names both.
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_STORAGE_PERMISSION);
                return false;
            }
        }
        return true;
    }

    /**
     * Offers the avatar's zip to other apps through the FileProvider.
     */
    public static void shareAvatar(Activity activity, Avatar avatar, String zipPath) {
        // The authority must match the provider declared as package name plus ".provider". The
        // file must also lie under a path that provider exposes, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(zipPath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/zip");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, avatar.getName());
        // Without this grant the receiving app cannot read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, avatar.getName()));
    }

    public static Uri getUriFromRawFile(Context context, int rawId) {
        return Uri.parse("android.resource://" + context.getPackageName() + File.separator + rawId);
    }
}
