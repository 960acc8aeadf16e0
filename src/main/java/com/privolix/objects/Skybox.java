package com.privolix.objects;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.krishna_jai.Constants;
import com.privolix.programs.SkyboxShaderProgram;

/**
 * The sky: a cube around the camera with the background image on each face. Its faces lie beyond
 * the figure, which stands about 44 in front of its own camera, and its corners inside the far
 * plane at 400, so the figure drawn after it passes the depth test.
 */
public class Skybox {
    static final float HALF_SIZE = 100f;
    private static final int STRIDE = (3 + 2) * Constants.BYTES_PER_FLOAT;
    /**
     * Each face's corners as seen from inside: bottom left, bottom right, top right, top left. Bit 0
     * of a corner puts it at +HALF_SIZE on x, bit 1 on y, bit 2 on z, and a clear bit at -HALF_SIZE.
     */
    private static final int[][] FACES = {
            {0, 1, 3, 2}, {1, 5, 7, 3}, {5, 4, 6, 7}, {4, 0, 2, 6}, {2, 3, 7, 6}, {4, 5, 1, 0}};
    private static final float[] S = {0f, 1f, 1f, 0f};
    private static final float[] T = {1f, 1f, 0f, 0f};

    /** Each corner's x, y, z, then its texture's s, t, four corners a face. */
    final float[] vertices = new float[FACES.length * 4 * 5];
    private final VertexArray vertexArray;

    public Skybox(Context context) {
        int i = 0;
        for (int[] face : FACES) {
            for (int corner = 0; corner < 4; corner++) {
                for (int bit = 1; bit <= 4; bit <<= 1)
                    vertices[i++] = (face[corner] & bit) != 0 ? HALF_SIZE : -HALF_SIZE;
                vertices[i++] = S[corner];
                vertices[i++] = T[corner];
            }
        }
        vertexArray = new VertexArray(vertices);
    }

    public void bindData(SkyboxShaderProgram program) {
        vertexArray.setVertexAttribPointer(0, program.getPositionAttributeLocation(), 3, STRIDE);
        vertexArray.setVertexAttribPointer(3, program.getTextureCoordinatesAttributeLocation(), 2, STRIDE);
    }

    public void draw() {
        for (int face = 0; face < FACES.length; face++)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, face * 4, 4);
    }
}
