package com.calrelin.skinsvr.data.util;

import android.graphics.Color;
import android.net.Uri;

import java.io.File;

/**
 * Small file, model-type and colour helpers.
 */
public class Utils {

    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_OBJ = 0;
    public static final int TYPE_DAE = 1;

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        // listFiles is null for a plain file or an unreadable folder. Children go first because a
        // folder that still holds files cannot be deleted. The result reflects only the top-level
        // delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * The model's type by the extension of its path: TYPE_OBJ, TYPE_DAE or TYPE_UNKNOWN.
     */
    public static int getTypeModel(Uri uri) {
        // String.valueOf turns a null path into "null", which matches no extension. Lowercasing
        // lets ".OBJ" match.
        String path = String.valueOf(uri.getPath()).toLowerCase();
        if (path.endsWith(".obj")) return TYPE_OBJ;
        if (path.endsWith(".dae")) return TYPE_DAE;
        return TYPE_UNKNOWN;
    }

    /**
     * "#AARRGGBB" (or "#RRGGBB") as {r, g, b, a}, each from 0 to 1.
     */
    public static float[] getFloatArrayFromARGB(String argb) {
        // Throws IllegalArgumentException on an unknown format. Example: "#80FF0000" gives {1, 0,
        // 0, 0.502}, since 128/255 = 0.502.
        int color = Color.parseColor(argb);
        return new float[]{Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f};
    }
}
