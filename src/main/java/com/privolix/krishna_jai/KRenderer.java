/*
 * Draws each OpenGL ES 2.0 frame as a skybox, then a textured model, then an optional particle
 * fountain over black. onSurfaceCreated builds the shader programs, meshes, fixed textures and
 * view matrix. onSurfaceChanged sets three projections, reads the scene, rotate and particle
 * preferences, and reloads the sky texture. onDrawFrame then uses all of that state. Touch drags
 * add to xRotation, which turns the model one way and the sky half as far the other way.
 */
package com.privolix.krishna_jai;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.privolix.objects.ParticleShooter;
import com.privolix.objects.ParticleSystem;
import com.privolix.objects.Skybox;
import com.privolix.objects.Talent;
import com.privolix.programs.NarasimhaShaderProgram;
import com.privolix.programs.ParticleShader;
import com.privolix.programs.SkyboxShaderProgram;
import com.privolix.util.Geometry;
import com.privolix.util.MatrixHelper;
import com.privolix.util.TextureHelper;
import com.privolix.util.TextureHelperEtc;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * This class implements our custom renderer. Note that the GL10 parameter passed in is unused for OpenGL ES 2.0
 * renderers -- the static class GLES20 is used instead.
 */
public class KRenderer implements GLSurfaceView.Renderer {
    private static final String SETTINGS_KEY = "scene";
    private static final String ROTATE = "rotate";
    private static final String PARTICLE = "particle";
    private static final String TAG = "Narasimha";
    /**
     * Each layer has its own projection, with its own field of view and far plane.
     */
    private final float[] projectionMatrixTalent = new float[16];
    private final float[] projectionMatrixSkyBox = new float[16];
    private final float[] projectionMatrixParticle = new float[16];
    /**
     * Scratch matrices shared by drawSkybox and drawParticle, rewritten on every use.
     */
    private final float[] viewMatrix = new float[16];
    private final float[] viewProjectionMatrix = new float[16];
    private final Context context;
    /**
     * Model, view, model-view and final matrices for the model; mMVMatrix passes from drawJaganath
     * to drawTalent.
     */
    private final float[] mModelMatrix = new float[16];
    private final float[] mViewMatrix = new float[16];
    private final float[] mMVMatrix = new float[16];
    private final float[] mMVPMatrix = new float[16];
    private int texture;
    private long globalStartTime;
    /**
     * Accumulated drag angle in degrees, with no wrapping or bound.
     */
    private float xRotation;
    /**
     * 1 picks bokeh, 2 picks g2, and any other value picks diwali.
     */
    private int bgOption;
    private boolean rotate;
    private boolean particle;
    private int talentAlpha;
    private int talentColor;
    private int skyboxTexture;
    private Skybox skybox;
    private SkyboxShaderProgram skyboxProgram;
    private Talent talent;
    private NarasimhaShaderProgram jagganathProgram;
    private ParticleSystem particleSystem;
    private ParticleShooter particleShooter;
    private ParticleShader particleProgram;
    
    public KRenderer(Context context) {
        this.context = context;

    }
    
    public void handleTouchDrag(float deltaX, float deltaY) {
        // A drag with deltaX of 160 adds 10 degrees.
        xRotation += deltaX / 16f;
    }
    
    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        // Set the background clear color to black.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0f);
        // Depth testing lets the model cover the sky drawn before it.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        skyboxProgram = new SkyboxShaderProgram(context);
        skybox = new Skybox(context);
        jagganathProgram = new NarasimhaShaderProgram(context);
        talent = new Talent(context);
        particleProgram = new ParticleShader(context);
        particleSystem = new ParticleSystem(3000);
        // Reference point for the particle clock, which counts seconds from here.
        globalStartTime = System.nanoTime();
        // A new context holds none of the old textures.
        skyboxTexture = 0;
        talentColor = TextureHelperEtc.loadTexture(context, R.raw.krishna4);
        talentAlpha = TextureHelperEtc.loadTexture(context, R.raw.krishna4_alpha);
        texture = TextureHelper.loadTexture(context, R.drawable.red_flower);
        // The eye sits 44 units back at height 6.5 and looks level toward the origin's axis, with
        // y up.
        Matrix.setLookAtM(mViewMatrix, 0, 0, 6.5f, 44f, 0f, 6.5f, 0f, 0f, 1.0f, 0.0f);
        Geometry.Vector particleDirection = new Geometry.Vector(0f, -.5f, 0f);
        float angleVarianceInDegrees = 30f;
        float speedVariance = 1f;
        // Particles start at the origin and head downward, white, spread up to 30 degrees with a
        // speed variance of 1.
        particleShooter = new ParticleShooter(new Geometry.Point(0f, 0f, 0f), particleDirection, Color.rgb(255, 255, 255), angleVarianceInDegrees, speedVariance);
        
    }
    
    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        // Set the OpenGL viewport to the same size as the surface.
        GLES20.glViewport(0, 0, width, height);
        // A zero height gives an infinite ratio rather than an exception.
        float aspectRatio = (float) width / height;
        MatrixHelper.perspectiveM(projectionMatrixTalent, 30, aspectRatio, 1f, 400f);
        // Particles clip at a far plane of 100, while the other layers reach 400.
        MatrixHelper.perspectiveM(projectionMatrixParticle, 25, aspectRatio, 1f, 100f);
        MatrixHelper.perspectiveM(projectionMatrixSkyBox, 45, aspectRatio, 1f, 400f);
        // Preferences are reread on every surface change, and a non-numeric scene string makes
        // Integer.valueOf throw.
        bgOption = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString(SETTINGS_KEY, "0"));
        rotate = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ROTATE, true);
        particle = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PARTICLE, false);
        // The previous sky texture is deleted before the scene's one is loaded.
        GLES20.glDeleteTextures(1, new int[] {skyboxTexture}, 0);
        switch (bgOption) {
            case 1:
                skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.bokeh);
                break;
            case 2:
                skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.g2);
                break;
            default:
                skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.diwali);
                // Only the diwali scene overrides the 45-degree sky projection set above, widening
                // it to 70.
                MatrixHelper.perspectiveM(projectionMatrixSkyBox, 70, aspectRatio, 1f, 400f);
                break;
        }
        
    }
    
    @Override
    public void onDrawFrame(GL10 glUnused) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Order matters: sky first, then the model over it, then particles last, since they blend
        // without writing depth.
        drawSkybox();
        drawTalent();
        if (particle)
            drawParticle();
    }
    
    /**
     * Sets the model-view matrix and activates the program but draws nothing; drawTalent finishes
     * the job.
     */
    private void drawJaganath() {
        Matrix.setIdentityM(mModelMatrix, 0);
        // The drag angle is applied before the automatic spin.
        Matrix.rotateM(mModelMatrix, 0, xRotation, 0f, 1f, 0f);
        if (rotate) {
            // 0.008 times at most 45000 ms reaches 360, so one full turn takes 45 s; at 22500 ms
            // the angle is -180.
            float angleInDegrees = -0.008f * (int) (SystemClock.uptimeMillis() % 45000);
            Matrix.rotateM(mModelMatrix, 0, angleInDegrees, 0f, 1f, 0f);
        }
        Matrix.multiplyMM(mMVMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
        jagganathProgram.useProgram();
    }
    
    private void drawTalent() {
        drawJaganath();
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixTalent, 0, mMVMatrix, 0);
        jagganathProgram.setUniforms(mMVPMatrix);
        jagganathProgram.setColorTexture(talentColor);
        jagganathProgram.setOcclusion(talentAlpha);
        talent.bindData(jagganathProgram);
        talent.draw();
    }
    
    private void drawSkybox() {
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.rotateM(viewMatrix, 0, -xRotation / 2, 0f, 1f, 0f);
        // 0.003 times 120000 is 360, so the sky turns once every 120 s; at 60000 ms it sits at 180
        // degrees.
        float angleInDegrees = 0.003f * (int) (SystemClock.uptimeMillis() % 120000);
        Matrix.rotateM(viewMatrix, 0, +angleInDegrees, 0f, 1f, 0f);
        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrixSkyBox, 0, viewMatrix, 0);
        skyboxProgram.useProgram();
        skyboxProgram.setUniforms(viewProjectionMatrix, skyboxTexture);
        skybox.bindData(skyboxProgram);
        skybox.draw();
    }
    
    
    private void drawParticle() {
        Matrix.setIdentityM(viewMatrix, 0);
        // Moves the fountain 10 units up and 1 toward the viewer.
        Matrix.translateM(viewMatrix, 0, 0f, 10f, 1f);
        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrixParticle,
                0, viewMatrix, 0);
        float currentTime = (System.nanoTime() - globalStartTime) / 1000000000f;
        // Adds one particle per frame, stamped with the current time.
        particleShooter.addParticles(particleSystem, currentTime, 1);
        // Additive blending without depth writes for the particles
        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);
        // ONE/ONE adds the colours, so overlapping particles brighten.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
        particleProgram.useProgram();
        particleProgram.setUniforms(viewProjectionMatrix, currentTime, texture);
        particleSystem.bindData(particleProgram);
        particleSystem.draw();
        // Restores the state so the next frame's sky and model draw opaque and write depth.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDepthMask(true);
    }
}
