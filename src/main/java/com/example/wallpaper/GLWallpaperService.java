/*
 * Runs the live wallpaper. Each engine makes a GLSurfaceView whose holder is the engine's own
 * surface, gives it an OpenGL ES 2.0 context and a WallRenderer, and pauses or resumes the view's
 * GL thread as the wallpaper hides and shows. The engine ends that thread when it is destroyed.
 */
package com.example.wallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.privolix.krishna_jai.WallRenderer;

/** The live wallpaper: WallRenderer drawn on the wallpaper's surface, paused while it is hidden. */
public class GLWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new GLEngine();
    }

    /**
     * onCreateEngine makes a new engine on each call, so each engine owns its own view and GL
     * thread.
     */
    class GLEngine extends Engine {
        private WallpaperGLSurfaceView glSurfaceView;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            glSurfaceView = new WallpaperGLSurfaceView(GLWallpaperService.this);
            // The context version has to be chosen before setRenderer, which starts the GL thread;
            // GLSurfaceView refuses it afterwards.
            glSurfaceView.setEGLContextClientVersion(2);
            glSurfaceView.setRenderer(new WallRenderer(GLWallpaperService.this));
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible)
                glSurfaceView.onResume();
            else
                glSurfaceView.onPause();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            glSurfaceView.onDestroy();
        }

        /** A GLSurfaceView that draws on the engine's surface, as it is never in a window. */
        class WallpaperGLSurfaceView extends GLSurfaceView {
            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                // GLSurfaceView registers as a callback on, and renders into, the holder returned
                // here, so it draws on the wallpaper's surface and not on a window.
                return getSurfaceHolder();
            }

            /** Ends the GL thread. */
            void onDestroy() {
                // A GLSurfaceView stops its GL thread in onDetachedFromWindow; a view that is
                // never in a window never gets that call, so the engine makes it here.
                super.onDetachedFromWindow();
            }
        }
    }
}
