/*
 * Robolectric tests of the wallpaper side. They check that an engine puts a WallRenderer in a
 * GLSurfaceView on its own holder, pauses it with visibility and ends its GL thread on destroy.
 * They check that the wallpaper's metadata names SettingsActivity and that a changed scene reaches
 * the renderer's resource loads. They also check that FloatingActivity opens floating with no
 * title. PauseRecordingShadow stands in for the view so pause and resume can be observed.
 */
package com.example.wallpaper;

import static com.privolix.TestSupport.field;
import static org.junit.Assert.*;
import static org.robolectric.shadow.api.Shadow.extract;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.opengl.GLSurfaceView;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;
import android.view.Window;

import com.android.internal.view.BaseSurfaceHolder;
import com.privolix.TestSupport;
import com.privolix.krishna_jai.FloatingActivity;
import com.privolix.krishna_jai.R;
import com.privolix.krishna_jai.SettingsActivity;
import com.privolix.krishna_jai.WallRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PauseRecordingShadow.class)
public class GLWallpaperServiceTest {
    @Test
    public void engineDrawsWallRendererOnItsSurfaceWhileVisible() throws Exception {
        WallpaperService service = Robolectric.setupService(GLWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // onCreate is called directly with the engine's own holder, as the framework would when
        // the wallpaper attaches.
        engine.onCreate(engine.getSurfaceHolder());
        // Private fields are read by reflection; mRenderer and mGLThread are GLSurfaceView's own
        // fields.
        GLSurfaceView view = field(engine, "glSurfaceView");
        assertTrue(field(view, "mRenderer") instanceof WallRenderer);
        // The view being a callback of the engine's holder shows that getHolder handed it the
        // engine's surface.
        assertTrue(Arrays.asList(((BaseSurfaceHolder) engine.getSurfaceHolder()).getCallbacks()).contains(view));
        TestSupport.PauseRecordingShadow shadow = extract(view);
        engine.onVisibilityChanged(false);
        assertTrue(shadow.paused);
        engine.onVisibilityChanged(true);
        assertFalse(shadow.paused);
        // Taken before onDestroy, which ends the thread; join then waits up to five seconds for it
        // to finish.
        Thread glThread = field(view, "mGLThread");
        engine.onDestroy();
        glThread.join(5000);
        assertFalse(glThread.isAlive());
    }

    @Test
    public void settingsOpenAsTheWallpapersAndStoreWhatTheRendererLoads() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolved with its metadata so WallpaperInfo can parse the wallpaper's XML and read its
        // settings activity.
        ResolveInfo service = app.getPackageManager().resolveService(new Intent(WallpaperService.SERVICE_INTERFACE)
                .setClass(app, GLWallpaperService.class), PackageManager.GET_META_DATA);
        assertEquals(SettingsActivity.class.getName(), new WallpaperInfo(app, service).getSettingsActivity());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListPreference scene = (ListPreference) settings.findPreference("scene");
        // Nothing has set these preferences yet, so the values checked are their defaults.
        assertEquals("0", scene.getValue());
        assertTrue(((CheckBoxPreference) settings.findPreference("rotate")).isChecked());
        assertFalse(((CheckBoxPreference) settings.findPreference("particle")).isChecked());
        // setValue persists the new value to the default SharedPreferences, where the renderer
        // reads it on its next surface set-up.
        scene.setValue("2");
        List<Integer> opened = new ArrayList<>();
        // The renderer gets a context whose resources note each raw resource opened, so the test
        // can see which scene file it loads.
        WallRenderer renderer = new WallRenderer(TestSupport.recordingRawResources(opened));
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        // Scene "2" is expected to have opened R.raw.g2 during surface creation and sizing.
        assertTrue(opened.contains(R.raw.g2));
    }

    @Test
    public void floatingActivityOpensWithoutTitle() {
        FloatingActivity activity = Robolectric.buildActivity(FloatingActivity.class).setup().get();
        assertTrue(activity.getWindow().isFloating());
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
    }
}
