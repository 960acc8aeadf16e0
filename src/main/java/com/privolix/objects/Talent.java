package com.privolix.objects;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.krishna_jai.Constants;
import com.privolix.programs.NarasimhaShaderProgram;

/** The figure: a textured card 13 tall, standing on y = 0 and centred on x, facing +z. */
public class Talent {
    private static final float HEIGHT = 13f;
    private static final float HALF_WIDTH = HEIGHT / 4;
    private static final int STRIDE = (3 + 2) * Constants.BYTES_PER_FLOAT;
    /** Each corner's x, y, z, then its texture's s, t (t runs down the image). */
    static final float[] VERTICES = {
            -HALF_WIDTH, 0f, 0f, 0f, 1f,
            HALF_WIDTH, 0f, 0f, 1f, 1f,
            HALF_WIDTH, HEIGHT, 0f, 1f, 0f,
            -HALF_WIDTH, HEIGHT, 0f, 0f, 0f};

    private final VertexArray vertexArray = new VertexArray(VERTICES);

    public Talent(Context context) {
    }

    public void bindData(NarasimhaShaderProgram program) {
        vertexArray.setVertexAttribPointer(0, program.getPositionAttributeLocation(), 3, STRIDE);
        vertexArray.setVertexAttribPointer(3, program.getTextureCoordinatesAttributeLocation(), 2, STRIDE);
    }

    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
    }
}
