/*
 * Compiles the particle program and looks up its time uniform and extra attributes.
 * ParticleSystem.bindData feeds the attributes, and setUniforms supplies the matrix, the current
 * time and a texture on unit 0 before a draw. Each particle's age is u_Time minus its start time,
 * so u_Time must come from the same clock as the start times given to addParticle.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Draws each particle as a point textured with the flower: it moves from its start along its
 * direction for the time since its start, falls ever faster, and fades out over FADE_SECONDS.
 */
public class ParticleShader extends ShaderProgram {
    /**
     * A particle moves straight along its direction, whose length acts as its speed, and y drops
     * by t squared over 8. After 4 seconds it is 2 below its straight path. Points are 25 pixels
     * across.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 u_Matrix;\n"
            + "uniform float u_Time;\n"
            + "attribute vec3 a_Position;\n"
            + "attribute vec3 a_Color;\n"
            + "attribute vec3 a_DirectionVector;\n"
            + "attribute float a_ParticleStartTime;\n"
            + "varying vec3 v_Color;\n"
            + "varying float v_ElapsedTime;\n"
            + "void main() {\n"
            + "    v_Color = a_Color;\n"
            + "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n"
            + "    vec3 position = a_Position + a_DirectionVector * v_ElapsedTime;\n"
            + "    position.y -= v_ElapsedTime * v_ElapsedTime / 8.0;\n"
            + "    gl_Position = u_Matrix * vec4(position, 1.0);\n"
            + "    gl_PointSize = 25.0;\n"
            + "}\n";
    /**
     * fade runs from 1 at the start to 0 at 12 seconds (0.5 at 6) and is clamped there. The
     * texture is sampled across the point through gl_PointCoord and tinted by the faded colour,
     * while alpha comes from the texture alone.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D u_TextureUnit;\n"
            + "varying vec3 v_Color;\n"
            + "varying float v_ElapsedTime;\n"
            + "const float FADE_SECONDS = 12.0;\n"
            + "void main() {\n"
            + "    float fade = clamp(1.0 - v_ElapsedTime / FADE_SECONDS, 0.0, 1.0);\n"
            + "    gl_FragColor = vec4(v_Color * fade, 1.0) * texture2D(u_TextureUnit, gl_PointCoord);\n"
            + "}\n";

    private final int uTimeLocation;
    private final int aColorLocation;
    private final int aDirectionVectorLocation;
    private final int aParticleStartTimeLocation;

    public ParticleShader(Context context) {
        // The base class compiles, links and finds u_Matrix, u_TextureUnit and a_Position. This
        // program has no a_TextureCoordinates, so that location is -1.
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        uTimeLocation = GLES20.glGetUniformLocation(program, "u_Time");
        aColorLocation = GLES20.glGetAttribLocation(program, "a_Color");
        aDirectionVectorLocation = GLES20.glGetAttribLocation(program, "a_DirectionVector");
        aParticleStartTimeLocation = GLES20.glGetAttribLocation(program, "a_ParticleStartTime");
    }

    public void setUniforms(float[] matrix, float elapsedTime, int textureId) {
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        // Compared with each particle's start time in the shader, so this is the current time on
        // that clock, not a span since the last frame.
        GLES20.glUniform1f(uTimeLocation, elapsedTime);
        bindTexture(0, uTextureUnitLocation, textureId);
    }

    public int getColorAttributeLocation() {
        return aColorLocation;
    }

    public int getDirectionVectorAttributeLocation() {
        return aDirectionVectorLocation;
    }

    public int getParticleStartTimeAttributeLocation() {
        return aParticleStartTimeLocation;
    }
}
