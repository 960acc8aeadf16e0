/*
 * Robolectric tests that check the two renderers, the projection helper and the particle code. The
 * settings helper stores the scene and particle choice in the default shared preferences, on a
 * context that records each raw resource opened. runFrame then drives a renderer through create,
 * resize and draw. The ndc and assertInView helpers project points through the renderers' matrices
 * and check that they land inside the unit clip cube.
 */
package com.privolix.objects;

import static com.privolix.TestSupport.field;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.preference.PreferenceManager;

import com.privolix.TestSupport;
import com.privolix.krishna_jai.KRenderer;
import com.privolix.krishna_jai.R;
import com.privolix.krishna_jai.WallRenderer;
import com.privolix.util.Geometry;
import com.privolix.util.MatrixHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneTest {
    /**
     * The stride of one particle record in the particles array. The tests read the position at
     * offsets 0 to 2, the direction at 6 to 8, and the start time in the last slot.
     */
    private static final int N = ParticleSystem.TOTAL_COMPONENT_COUNT;

    private static Context settings(List<Integer> opened, String scene, boolean particle) {
        Context context = TestSupport.recordingRawResources(opened);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("scene", scene).putBoolean("particle", particle).commit();
        return context;
    }

    /**
     * GL callbacks run in the order the renderer expects: surface created, then a portrait
     * 1080x1920 size, then one frame. The GL handles are null.
     */
    private static void runFrame(GLSurfaceView.Renderer renderer) {
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        renderer.onDrawFrame(null);
    }

    /** The point in normalized device coordinates. */
    private static float[] ndc(float[] matrix, float x, float y, float z) {
        float[] clip = new float[4];
        Matrix.multiplyMV(clip, 0, matrix, 0, new float[] {x, y, z, 1f}, 0);
        // w is kept as the fourth element because a point behind the eye has w <= 0 and its
        // divided coordinates would flip sign; assertInView rejects it on that value.
        return new float[] {clip[0] / clip[3], clip[1] / clip[3], clip[2] / clip[3], clip[3]};
    }

    private static void assertInView(float[] ndc) {
        assertTrue(ndc[3] > 0 && Math.abs(ndc[0]) <= 1 && Math.abs(ndc[1]) <= 1 && Math.abs(ndc[2]) <= 1);
    }

    @Test
    public void renderersDrawEachSceneWithItsBackground() {
        int[] backgrounds = {R.raw.diwali, R.raw.bokeh, R.raw.g2};
        for (int scene = 0; scene < 3; scene++)
            for (boolean particle : new boolean[] {false, true}) {
                List<Integer> opened = new ArrayList<>();
                Context context = settings(opened, String.valueOf(scene), particle);
                runFrame(new KRenderer(context));
                runFrame(new WallRenderer(context));
                int[] figure = {R.raw.krishna4, R.raw.krishna4_alpha, backgrounds[scene]};
                // Each renderer opens the figure, its alpha, then the scene's background, so two
                // renderers give that triple twice, whether particles are on or off.
                assertEquals(List.of(figure[0], figure[1], figure[2], figure[0], figure[1], figure[2]), opened);
            }
    }

    @Test
    public void projectionMapsTheFieldOfViewToTheClipVolume() {
        float[] m = new float[16];
        // 90 degree vertical field, aspect 2, near 1, far 10: at z = -1 the top edge is tan 45 * 1
        // = 1 and the right edge is 2 * 1 = 2. So (2, 1, -1) maps to (1, 1, -1) with w = 1, and a
        // point on the far plane gets depth 1.
        MatrixHelper.perspectiveM(m, 90, 2f, 1f, 10f);
        float[] topRightNear = ndc(m, 2f, 1f, -1f);
        assertArrayEquals(new float[] {1f, 1f, -1f, 1f}, topRightNear, 1e-5f);
        assertEquals(1f, ndc(m, 0f, 0f, -10f)[2], 1e-5f);
    }

    @Test
    public void cardSkyAndFlowersLandInsideTheView() throws Exception {
        Context context = settings(new ArrayList<>(), "1", true);
        KRenderer kRenderer = new KRenderer(context);
        for (GLSurfaceView.Renderer renderer : new GLSurfaceView.Renderer[] {kRenderer, new WallRenderer(context)}) {
            runFrame(renderer);
            float cardFarthest = -1f;
            // Vertices are read with a stride of 5, taking the first two as x and y at z = 0.
            for (int i = 0; i < Talent.VERTICES.length; i += 5) {
                float[] corner = ndc(field(renderer, "mMVPMatrix"), Talent.VERTICES[i], Talent.VERTICES[i + 1], 0f);
                assertInView(corner);
                cardFarthest = Math.max(cardFarthest, corner[2]);
            }
            // The sky's nearest point lies behind the card, and its farthest inside the far plane.
            float[] skyProjection = field(renderer, "projectionMatrixSkyBox");
            assertTrue(ndc(skyProjection, 0f, 0f, -Skybox.HALF_SIZE)[2] > cardFarthest);
            float[] v = ((Skybox) field(renderer, "skybox")).vertices;
            for (int i = 0; i < v.length; i += 5)
                assertInView(ndc(skyProjection, 0f, 0f, -Matrix.length(v[i], v[i + 1], v[i + 2])));
        }
        // Each flower starts inside the view and falls down it.
        for (int frame = 1; frame < 100; frame++)
            kRenderer.onDrawFrame(null);
        float[] p = ((ParticleSystem) field(kRenderer, "particleSystem")).particles;
        float[] viewProjection = field(kRenderer, "viewProjectionMatrix");
        for (int i = 0; i < 100 * N; i += N) {
            float[] start = ndc(viewProjection, p[i], p[i + 1], p[i + 2]);
            assertInView(start);
            // One step along a particle's direction must lower its projected y.
            assertTrue(ndc(viewProjection, p[i] + p[i + 6], p[i + 1] + p[i + 7], p[i + 2] + p[i + 8])[1] < start[1]);
        }
    }

    @Test
    public void particleSystemReplacesTheOldestWhenFull() {
        ParticleSystem system = new ParticleSystem(2);
        // Three particles go into room for two: the third wraps to slot 0 over the time-1
        // particle, while slot 1 keeps time 2.
        for (int time = 1; time <= 3; time++)
            system.addParticle(new Geometry.Point(0f, 0f, 0f), Color.WHITE, new Geometry.Vector(0f, -1f, 0f), time);
        assertEquals(2, system.currentParticleCount);
        assertEquals(3f, system.particles[N - 1], 0f);
        assertEquals(2f, system.particles[2 * N - 1], 0f);
    }

    @Test
    public void shooterTurnsAndSpeedsEachParticleWithinItsVariances() {
        ParticleSystem system = new ParticleSystem(500);
        new ParticleShooter(new Geometry.Point(0f, 0f, 0f), new Geometry.Vector(0f, -0.5f, 0f), Color.WHITE, 30f, 1f)
                .addParticles(system, 0f, 500);
        float[] p = system.particles;
        for (int i = 0; i < p.length; i += N) {
            float speed = Matrix.length(p[i + 6], p[i + 7], p[i + 8]);
            assertTrue(speed >= 0.5f - 1e-5f && speed <= 1f + 1e-5f);
            // The cosine of the angle from straight down is -y / speed, so this checks the 30
            // degree spread.
            assertTrue(Math.toDegrees(Math.acos(-p[i + 7] / speed)) <= 30.001);
        }
    }
}
