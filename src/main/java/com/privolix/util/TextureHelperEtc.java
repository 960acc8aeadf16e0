package com.privolix.util;

import android.content.Context;
import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class TextureHelperEtc {
    private static final String TAG = "TextureHelperEtc";

    /**
     * Loads an ETC1 (PKM) raw resource into a new GL texture and returns its id, or 0 if it can't be
     * read. ETC1 holds no alpha. Where the GPU lacks ETC1, ETC1Util decodes it to RGB 565.
     */
    public static int loadTexture(Context context, int resourceId) {
        final int[] textureObjectIds = new int[1];
        GLES20.glGenTextures(1, textureObjectIds, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureObjectIds[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        try (InputStream input = context.getResources().openRawResource(resourceId)) {
            ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, 0, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, input);
        } catch (IOException e) {
            Log.w(TAG, "Resource " + resourceId + " could not be loaded.", e);
            GLES20.glDeleteTextures(1, textureObjectIds, 0);
            textureObjectIds[0] = 0;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textureObjectIds[0];
    }
}
