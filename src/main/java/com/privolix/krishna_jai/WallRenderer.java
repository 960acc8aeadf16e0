/*
 * Draws each frame as a slowly turning skybox with a model spinning on its own in front of it.
 * onSurfaceCreated builds the shader programs, mesh, model textures and fixed view matrix.
 * onSurfaceChanged sets both projections and picks the sky texture from the scene preference,
 * deleting the previous one. onDrawFrame clears and draws the sky, then the model, with angles
 * taken from uptime so no per-frame state is kept.
 */
package com.privolix.krishna_jai;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.privolix.objects.Skybox;
import com.privolix.objects.Talent;
import com.privolix.programs.NarasimhaShaderProgram;
import com.privolix.programs.SkyboxShaderProgram;
import com.privolix.util.MatrixHelper;
import com.privolix.util.TextureHelperEtc;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * This class implements our custom renderer. Note that the GL10 parameter passed in is unused for OpenGL ES 2.0
 * renderers -- the static class GLES20 is used instead.
 * A variant of KRenderer with no particles, no dragging and no rotate toggle. The model always
 * spins.
 */
public class WallRenderer implements GLSurfaceView.Renderer {
    private static final String SETTINGS_KEY = "scene";
    private final float[] projectionMatrixTalent = new float[16];
    private final float[] projectionMatrixSkyBox = new float[16];
    private final float[] viewMatrix = new float[16];
    private final float[] viewProjectionMatrix = new float[16];
    private final Context context;
    private final float[] mModelMatrix = new float[16];
    private final float[] mViewMatrix = new float[16];
    private final float[] mMVMatrix = new float[16];
    private final float[] mMVPMatrix = new float[16];
    /**
     * 1 picks bokeh, 2 picks g2, and any other value picks diwali.
     */
    private int bgOption;
    private int talentAlpha;
    private int talentColor;
    private int skyboxTexture;
    private Skybox skybox;
    private SkyboxShaderProgram skyboxProgram;
    private Talent talent;
    private NarasimhaShaderProgram jagganathProgram;
    
    public WallRenderer(Context context) {
        this.context = context;
        
    }
    
    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        // Set the background clear color to black.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        skyboxProgram = new SkyboxShaderProgram(context);
        skybox = new Skybox(context);
        jagganathProgram = new NarasimhaShaderProgram(context);
        talent = new Talent(context);
        // A new context holds none of the old textures.
        skyboxTexture = 0;
        talentColor = TextureHelperEtc.loadTexture(context, R.raw.krishna4);
        talentAlpha = TextureHelperEtc.loadTexture(context, R.raw.krishna4_alpha);
        // The eye sits 42 units back at height 6.8 and looks level, with y up.
        Matrix.setLookAtM(mViewMatrix, 0, 0, 6.8f, 42f, 0f, 6.8f, 0f, 0f, 1.0f, 0.0f);
    }
    
    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        // Set the OpenGL viewport to the same size as the surface.
        GLES20.glViewport(0, 0, width, height);
        // A zero height gives an infinite ratio rather than an exception.
        float aspectRatio = (float) width / height;
        MatrixHelper.perspectiveM(projectionMatrixTalent, 38, aspectRatio, 1f, 400f);
        // The sky's 60-degree projection stands for scenes 1 and 2; the default case widens it.
        MatrixHelper.perspectiveM(projectionMatrixSkyBox, 60, aspectRatio, 1f, 400f);
        // A non-numeric scene string makes Integer.valueOf throw.
        bgOption = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString(SETTINGS_KEY, "0"));

        // The previous sky texture is deleted before the scene's one is loaded.
        GLES20.glDeleteTextures(1, new int[] {skyboxTexture}, 0);
        switch(bgOption){
            case 1:
                skyboxTexture = TextureHelperEtc.loadTexture(context,R.raw.bokeh);
                break;
            case 2:
                skyboxTexture = TextureHelperEtc.loadTexture(context,R.raw.g2);
                break;
            default:
                skyboxTexture = TextureHelperEtc.loadTexture(context,R.raw.diwali);
                MatrixHelper.perspectiveM(projectionMatrixSkyBox, 70, aspectRatio, 1f, 400f);
                break;
        }
        
    }
    
    @Override
    public void onDrawFrame(GL10 glUnused) {
        
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // The sky goes first so that depth testing lets the model cover it.
        drawSkybox();
        drawJaganath();
    }
    
    private void drawJaganath() {
        Matrix.setIdentityM(mModelMatrix,0);
        // 0.0055384617 times 65000 is about 360, so one full turn takes 65 s; at 32500 ms the
        // angle is about -180.
        float angleInDegrees = -0.0055384617f * (int) (SystemClock.uptimeMillis() % 65000);
        Matrix.rotateM(mModelMatrix, 0, angleInDegrees, 0f, 1f, 0f);
        Matrix.multiplyMM(mMVMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
        // The program must be active before its uniforms and textures are set.
        jagganathProgram.useProgram();
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixTalent, 0, mMVMatrix, 0);
        jagganathProgram.setUniforms(mMVPMatrix);
        jagganathProgram.setColorTexture(talentColor);
        jagganathProgram.setOcclusion(talentAlpha);
        talent.bindData(jagganathProgram);
        talent.draw();
    }
    
    private void drawSkybox(){
        Matrix.setIdentityM(viewMatrix, 0);
        // 0.0036 times 100000 is 360: one turn per 100 s, opposite in sign to the model's spin.
        float angleInDegrees = 0.0036f * (int)(SystemClock.uptimeMillis() % 100000);
        Matrix.rotateM(viewMatrix, 0, +angleInDegrees, 0f, 1f, 0f);
        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrixSkyBox, 0, viewMatrix, 0);
        skyboxProgram.useProgram();
        skyboxProgram.setUniforms(viewProjectionMatrix, skyboxTexture);
        skybox.bindData(skyboxProgram);
        skybox.draw();
    }
    
}
