package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Draws the figure: its colour from one texture and, since ETC1 has no alpha, its shape from a
 * second (white inside, black outside). Fragments outside the shape are discarded, as the figure is
 * drawn with the depth test on and no blending.
 */
public class NarasimhaShaderProgram extends ShaderProgram {
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D u_TextureUnit;\n"
            + "uniform sampler2D u_AlphaUnit;\n"
            + "varying vec2 v_TextureCoordinates;\n"
            + "void main() {\n"
            + "    if (texture2D(u_AlphaUnit, v_TextureCoordinates).r < 0.5)\n"
            + "        discard;\n"
            + "    gl_FragColor = vec4(texture2D(u_TextureUnit, v_TextureCoordinates).rgb, 1.0);\n"
            + "}\n";

    private final int uAlphaUnitLocation;

    public NarasimhaShaderProgram(Context context) {
        super(TEXTURED_VERTEX_SHADER, FRAGMENT_SHADER);
        uAlphaUnitLocation = GLES20.glGetUniformLocation(program, "u_AlphaUnit");
    }

    public void setUniforms(float[] matrix) {
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
    }

    /** The colour texture, on unit 0. */
    public void setColorTexture(int textureId) {
        bindTexture(0, uTextureUnitLocation, textureId);
    }

    /** The alpha texture, on unit 1. */
    public void setOcclusion(int textureId) {
        bindTexture(1, uAlphaUnitLocation, textureId);
    }
}
