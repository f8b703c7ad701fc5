/*
 * Scans a folder for a 3D model and a texture on a background thread and reports them to the
 * listener on the main thread. Top-level files are taken whatever their extension, while each
 * direct subfolder contributes only its model and image files, one level deep, through
 * getFilesFromFolder. The combined list is then matched by extension to pick one model path and
 * one texture path, with empty strings where nothing matched.
 */
package com.calrelin.skinsvr.data.util;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskResourcesLoader extends AsyncTask<Void, Void, String[]> {

    private final String pathFolder;
    private final OnResponseListener responseListener;

    public TaskResourcesLoader(@NonNull String pathFolder, @NonNull OnResponseListener responseListener) {
        this.pathFolder = pathFolder;
        this.responseListener = responseListener;
    }

    @Override
    protected String[] doInBackground(Void... voids) {
        // Both stay empty when the folder is missing, is not a directory, or has no entries.
        String texturePath = "";
        String modelPath = "";
        List<File> fileList = new ArrayList<>();
        File file = new File(pathFolder);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File sub : files) {
                    if (sub.isDirectory()) {
                        fileList.addAll(getFilesFromFolder(sub.getAbsolutePath()));
                    } else {
                        fileList.add(sub);
                    }
                }
                for (File f : fileList) {
                    // Lower-casing makes the matching case-insensitive, e.g. Skin_DIFFUSE.PNG
                    // matches both .png and diffuse, while the stored path keeps its original
                    // case.
                    String path = f.getAbsolutePath().toLowerCase();
                    // The && binds before the ||, so every .obj overwrites modelPath and the last
                    // .obj wins, while only the first .dae counts.
                    if (modelPath.isEmpty() && path.endsWith(".dae") || path.endsWith(".obj")) {
                        modelPath = f.getAbsolutePath();
                    }
                    if (texturePath.isEmpty() && (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".tga"))) {
                        texturePath = f.getAbsolutePath();
                    }

                    // prefer a png diffuse map as texture
                    if (!texturePath.isEmpty() && path.endsWith(".png") && path.contains("diffuse")) {
                        texturePath = f.getAbsolutePath();
                    }
                }
            }
        }
        // Index 0 is always the model path and index 1 the texture path.
        return new String[]{modelPath, texturePath};
    }

    @Override
    protected void onPostExecute(String[] result) {
        super.onPostExecute(result);
        responseListener.onResponse(result);
    }

    /**
     * Lists one folder without entering its subfolders and keeps only entries ending in the model
     * or image extensions; a null listing gives an empty list.
     */
    private ArrayList<File> getFilesFromFolder(@NonNull String pathFolder) {
        ArrayList<File> fileList = new ArrayList<>();
        File directory = new File(pathFolder);
        File[] files = directory.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                String path = f.getAbsolutePath().toLowerCase();
                if (path.endsWith(".dae")
                        || path.endsWith(".obj")
                        || path.endsWith(".png")
                        || path.endsWith(".jpg")
                        || path.endsWith(".tga")) {
                    fileList.add(f);
                }
            }
        }
        return fileList;
    }

    public interface OnResponseListener {
        void onResponse(String[] result);
    }
}
