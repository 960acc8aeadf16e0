/*
 * Helpers shared by the Robolectric tests: a reflective read of private fields, a context that
 * records raw-resource opens, and a GLSurfaceView shadow that records pause and resume.
 */
package com.privolix;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

public class TestSupport {
    /** A private field's value, from the object's class or a superclass. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) throws ReflectiveOperationException {
        // The loop has no end test. A name that no class in the chain declares ends in a
        // NullPointerException once getSuperclass returns null past Object.
        for (Class<?> c = target.getClass(); ; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    // The cast is unchecked, so a wrong T shows up as a ClassCastException at the
                    // caller's assignment.
                    return (T) f.get(target);
                }
    }

    /** The application, adding to opened each raw resource opened through it. */
    public static Context recordingRawResources(List<Integer> opened) {
        Resources base = RuntimeEnvironment.getApplication().getResources();
        // Shares the application's assets, metrics and configuration, so resource ids resolve as
        // they do in the application.
        Resources recording = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                opened.add(id);
                return super.openRawResource(id);
            }
        };
        // Only getResources is overridden; every other call goes to the application.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Resources getResources() {
                return recording;
            }
        };
    }

    /** Robolectric's GLSurfaceView ignores onPause and onResume: this one records them. */
    @Implements(GLSurfaceView.class)
    public static class PauseRecordingShadow extends ShadowGLSurfaceView {
        /**
         * Starts false, so a view never paused reads as running.
         */
        public boolean paused;

        /**
         * Under this shadow the real onPause does not run; only the flag changes.
         */
        @Implementation
        @Override
        protected void onPause() {
            paused = true;
        }

        @Implementation
        @Override
        protected void onResume() {
            paused = false;
        }
    }
}
