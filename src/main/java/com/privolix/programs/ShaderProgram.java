/*
 * Builds each program. The constructor compiles both shaders, links them, throws with GL's info
 * log on failure, and looks up the locations that subclasses and the objects' bindData use.
 * Subclasses set their uniforms through bindTexture and the inherited locations. Every call here
 * goes to GLES20, so a GL context must be current on the calling thread.
 */
package com.privolix.programs;

import android.opengl.GLES20;

/**
 * A vertex and a fragment shader (GLSL ES 1.00) linked into a program, with the matrix, texture and
 * position that each program here has.
 */
public abstract class ShaderProgram {
    /** Places a textured vertex by u_Matrix and hands its texture coordinates on. */
    static final String TEXTURED_VERTEX_SHADER =
            "uniform mat4 u_Matrix;\n"
            + "attribute vec4 a_Position;\n"
            + "attribute vec2 a_TextureCoordinates;\n"
            + "varying vec2 v_TextureCoordinates;\n"
            + "void main() {\n"
            + "    v_TextureCoordinates = a_TextureCoordinates;\n"
            + "    gl_Position = u_Matrix * a_Position;\n"
            + "}\n";

    /**
     * GL name of the linked program; subclasses look up their own uniforms in it.
     */
    protected final int program;
    protected final int uMatrixLocation;
    protected final int uTextureUnitLocation;
    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    protected ShaderProgram(String vertexShaderCode, String fragmentShaderCode) {
        program = GLES20.glCreateProgram();
        // A shader that fails to compile throws here, before any link is tried.
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode));
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode));
        GLES20.glLinkProgram(program);
        final int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A link failure, such as a varying declared differently in the two shaders, stops
        // construction with the info log in the message.
        if (status[0] == 0)
            throw new RuntimeException("Could not link program: " + GLES20.glGetProgramInfoLog(program));
        // GL gives -1 for a name the program lacks or leaves unused, and it ignores uniform calls
        // made at -1.
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_Matrix");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
    }

    private static int compileShader(int type, String shaderCode) {
        final int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        final int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0)
            throw new RuntimeException("Could not compile shader: " + GLES20.glGetShaderInfoLog(shader));
        return shader;
    }

    /** Binds the texture to the texture unit and points the sampler at that unit. */
    protected static void bindTexture(int unit, int samplerLocation, int textureId) {
        // Units count up from GL_TEXTURE0, so unit 1 is GL_TEXTURE1; the sampler uniform takes the
        // plain number, not the enum.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // glUniform1i sets the program in use, so useProgram has to come before this.
        GLES20.glUniform1i(samplerLocation, unit);
    }

    /**
     * Call before setUniforms and draw, since both the uniform calls and the draw act on the
     * current program.
     */
    public void useProgram() {
        GLES20.glUseProgram(program);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    /** -1 where the program has no texture coordinates. */
    public int getTextureCoordinatesAttributeLocation() {
        return aTextureCoordinatesLocation;
    }
}
