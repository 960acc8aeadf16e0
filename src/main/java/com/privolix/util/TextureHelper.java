/*
 * Turns a drawable resource into a GL texture. It reserves a texture name, decodes the bitmap
 * without density scaling, uploads it to level 0 and builds the mipmap chain. It then unbinds,
 * leaving nothing bound to GL_TEXTURE_2D on the active unit.
 */
package com.privolix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

public class TextureHelper {
    private static final String TAG = "TextureHelper";

    /** Loads a drawable into a new mipmapped GL texture and returns its id, or 0 if it can't be decoded. */
    public static int loadTexture(Context context, int resourceId) {
        final int[] textureObjectIds = new int[1];
        GLES20.glGenTextures(1, textureObjectIds, 0);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The original pixels, not scaled for the screen's density.
        options.inScaled = false;
        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        if (bitmap == null) {
            Log.w(TAG, "Resource " + resourceId + " could not be decoded.");
            // The reserved name is freed, so a failed load leaves no texture behind; 0 is GL's
            // name for no texture.
            GLES20.glDeleteTextures(1, textureObjectIds, 0);
            return 0;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureObjectIds[0]);
        // Trilinear minification needs every mipmap level, which glGenerateMipmap fills in below.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // The pixels are in GL once texImage2D returns, so the bitmap's memory can be freed before
        // mipmapping.
        bitmap.recycle();
        // OpenGL ES 2.0 needs a power-of-two image here to give a complete mipmapped texture.
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textureObjectIds[0];
    }
}
