package com.calrelin.skinsvr.data.renderer;

import android.opengl.GLSurfaceView;

import com.calrelin.skinsvr.ui.activity.model.ModelActivity;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the 3D renderer, which is not rebuilt: a GLSurfaceView whose renderer only clears
 * the view to the activity's background colour.
 */
public class ModelSurfaceView extends GLSurfaceView {

    public ModelSurfaceView(ModelActivity activity) {
        super(activity);
        // RGBA with 8 bits each, a 16-bit depth buffer and no stencil. This must come before
        // setRenderer, as GLSurfaceView requires.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                // Needs four components, r, g, b, a, each from 0 to 1. The colour is read only
                // when the surface is created.
                float[] color = activity.getBackgroundColor();
                gl.glClearColor(color[0], color[1], color[2], color[3]);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                gl.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
            }
        });
    }
}
