/*
 * Shows a short Snackbar anchored to the activity's content root, so any activity can use it
 * without a layout-specific view id.
 */
package com.calrelin.skinsvr.ui.util;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;

/**
 * View helpers shared by screens.
 */
public class ViewUtils {

    public static void showSnackBar(Activity activity, String message) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }
}
