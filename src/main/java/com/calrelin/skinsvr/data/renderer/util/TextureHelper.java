package com.calrelin.skinsvr.data.renderer.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * Static helpers that turn drawables or bitmaps into GL10 textures; they must run on the thread
 * that owns the current GL context.
 */
public class TextureHelper {

    /**
     * Load a texture from a resource
     *
     * @param resourceID      the resource identifier for the drawable
     * @param context         the context
     * @param scaleToPowerOf2 if we should scale the drawable bounds to a power of two
     * @param gl              a pointer to the gl10 object
     * @return the generated texture id
     */
    public static int loadGLTextureFromResource(int resourceID, Context context, boolean scaleToPowerOf2, GL10 gl) {

        // This will be used to load the image resource
        Resources resources = context.getResources();
        Drawable drawable = resources.getDrawable(resourceID);

        /**
         * We call this to get the scale of the image set by the android
         * framework, which depends on the density of the device.
         */
        float imageScale = resources.getDisplayMetrics().density;

        // Store the image width and height as a float
        float width;
        float height;

        // Scale the width to device for the bitmap creation
        width = (int) ((drawable.getIntrinsicWidth() / imageScale));

        // Scale the height to device for the bitmap creation
        height = (int) ((drawable.getIntrinsicHeight() / imageScale));

        // Round the sizes up to the next power of two
        int widthPower = getNextHighestPO2((int) width);
        int heightPower = getNextHighestPO2((int) height);

        // If we want to scale to power of 2 we use the power of 2 sizes
        if (scaleToPowerOf2) {
            // The bitmap below takes the size of these bounds, so the drawable fills it.
            drawable.setBounds(0, 0, widthPower, heightPower);
        } else {
            drawable.setBounds(0, 0, (int) width, (int) height);
        }

        Bitmap bitmap;

        // Drawables such as colors report -1 for intrinsic size, which leaves empty bounds, and
        // createBitmap rejects sizes of zero or less.
        if (drawable.getBounds().width() > 0 && drawable.getBounds().height() > 0) {
            // Create some blank bitmap of the bounds' size for use as the background
            bitmap = Bitmap.createBitmap(drawable.getBounds().width(),
                    drawable.getBounds().height(), Bitmap.Config.ARGB_8888);
        } else {
            // Drawable has no intrinsic size, use a 1x1 bitmap
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        // This will help us draw the drawable to the bitmap
        Canvas canvas = new Canvas(bitmap);

        // Clear the bitmap to transparent
        bitmap.eraseColor(0x00000000);

        // Draw our drawable to the canvas
        drawable.draw(canvas);

        // Generate a new texture pointer
        int texture = loadGLTextureFromBitmap(bitmap, gl);

        // Clean up the memory by recycling the bitmap
        bitmap.recycle();

        return texture;
    }

    /**
     * Rounds n up to a power of two, e.g. 96 gives 128 and 64 stays 64. For n of 0 the result is
     * 0. The shift by 32 wraps to a shift by 0 on an int, so it changes nothing.
     */
    private static int getNextHighestPO2(int n) {
        n -= 1;
        n = n | (n >> 1);
        n = n | (n >> 2);
        n = n | (n >> 4);
        n = n | (n >> 8);
        n = n | (n >> 16);
        n = n | (n >> 32);
        return n + 1;
    }

    /**
     * Create an OpenGL texture from a bitmap
     *
     * @param bitmap the bitmap to convert
     * @param gl     a pointer to the OpenGL library
     * @return a integer pointer to the texture data
     */
    public static int loadGLTextureFromBitmap(Bitmap bitmap, GL10 gl) {
        // Holds the texture id
        int[] textureID = new int[1];

        // Generate one texture pointer
        gl.glGenTextures(1, textureID, 0);

        // Bind the texture to linear interpolation
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID[0]);
        // With GL_LINEAR as the minifying filter, no mipmaps are needed for the texture to be
        // complete.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
                GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
                GL10.GL_LINEAR);

        // Repeat is for wrapping images outside bounds
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
                GL10.GL_REPEAT);
        // Under OpenGL ES 1.x, GL_REPEAT needs power-of-two sizes on many devices, so a texture
        // with other sizes may sample as black.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
                GL10.GL_REPEAT);

        // Uploads level 0 into the texture bound above, so this call must come after
        // glBindTexture. The caller may recycle the bitmap once this returns.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

        return textureID[0];
    }
}
