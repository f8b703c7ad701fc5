package com.calrelin.skinsvr.data.renderer;

import com.calrelin.skinsvr.ui.activity.model.ModelActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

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
        new Thread(() -> {
            try {
                Files.readAllBytes(new File(activity.getUriFile().getPath()).toPath());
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
