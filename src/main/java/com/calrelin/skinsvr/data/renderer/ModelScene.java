package com.calrelin.skinsvr.data.renderer;

import com.calrelin.skinsvr.ui.activity.model.ModelActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the 3D scene, which is not rebuilt: it reads the model file and, once it is read,
 * shows the activity's action buttons; it keeps the animation flag and the model colour.
 */
public class ModelScene {

    private final ModelActivity activity;
    private boolean doAnimation = false;
    private float[] colorForModel;

    public ModelScene(ModelActivity activity) {
        this.activity = activity;
    }

    public void init() {
        // The file is read on a new thread so I/O stays off the UI thread. The buttons are changed
        // back on the UI thread.
        new Thread(() -> {
            // Opens getUriFile()'s path as a plain file. On any IOException, including a missing
            // file, the buttons are never shown.
            try (InputStream model = new FileInputStream(activity.getUriFile().getPath())) {
                byte[] buffer = new byte[8192];
                while (model.read(buffer) != -1) {
                    // read to the end
                }
                activity.runOnUiThread(() -> activity.setButtonsVisibility(true));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    public boolean isDoAnimation() {
        return doAnimation;
    }

    public void setDoAnimation(boolean doAnimation) {
        this.doAnimation = doAnimation;
    }

    public void setColorForModel(float[] colorForModel) {
        this.colorForModel = colorForModel;
    }
}
