/*
 * Pairs the shared textured vertex shader with a fragment shader that outputs the texture colour
 * unchanged. setUniforms gives the matrix and binds the texture to unit 0, after useProgram.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;

/** Draws the sky with its background image. */
public class SkyboxShaderProgram extends ShaderProgram {
    /**
     * Unlike the figure's shader, nothing is discarded and the texture's alpha is kept.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D u_TextureUnit;\n"
            + "varying vec2 v_TextureCoordinates;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(u_TextureUnit, v_TextureCoordinates);\n"
            + "}\n";

    public SkyboxShaderProgram(Context context) {
        super(TEXTURED_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void setUniforms(float[] matrix, int textureId) {
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        bindTexture(0, uTextureUnitLocation, textureId);
    }
}
