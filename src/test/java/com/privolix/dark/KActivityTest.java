/*
 * Robolectric tests of KActivity at xhdpi. Each test starts the activity fully, finds the GL
 * surface and ad container, and drains the main looper. The tests cover the renderer wiring, the
 * banner width, a drag turning the figure, the five-item menu and the intents its items start, and
 * how pause, resume and destroy reach the banner and surface. awaitGlThread lets a check wait for
 * work handed to the GL thread.
 */
package com.privolix.dark;

import static android.os.Looper.getMainLooper;
import static com.privolix.TestSupport.field;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.privolix.TestSupport;
import com.privolix.krishna_jai.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi", shadows = TestSupport.PauseRecordingShadow.class)
public class KActivityTest {
    private ActivityController<KActivity> controller;
    private KActivity activity;
    private GLSurfaceView surface;
    private FrameLayout adContainer;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(KActivity.class).setup();
        activity = controller.get();
        surface = activity.findViewById(R.id.glSurface);
        adContainer = activity.findViewById(R.id.adContainer);
        // Runs whatever setup posted to the main looper before any test looks at the views.
        shadowOf(getMainLooper()).idle();
    }

    /** Waits until the GL thread has run what was queued before. */
    private void awaitGlThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The GL thread runs queued events in order, so once this one counts down, every event
        // queued before it has run.
        surface.queueEvent(done::countDown);
        // Fails instead of hanging if the GL thread doesn't reach the event within five seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private AlertDialog openMenu() {
        activity.findViewById(R.id.menuButton).performClick();
        // The menu button shows an AlertDialog, and the latest dialog shown is taken as the menu.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void opensWithSceneBannerAtContainerWidthAndInterstitial() throws Exception {
        // The surface must draw with the very renderer object the activity holds.
        assertSame(field(activity, "renderer"), field(surface, "mRenderer"));
        View banner = adContainer.getChildAt(0);
        // Unspecified specs let the banner report the width it chose for itself.
        banner.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float density = activity.getResources().getDisplayMetrics().density;
        // The expected width is the container's width in dp, truncated, then converted back to
        // pixels. At xhdpi's density 2, a 1081-pixel container gives 540 dp, which is 1080 pixels.
        assertEquals(Math.round((int) (adContainer.getWidth() / density) * density), banner.getMeasuredWidth());
        assertNotNull(field(activity, "interstitialAd"));
    }

    @Test
    public void dragTurnsTheFigure() throws Exception {
        // Down at (100, 200), then a move to (260, 190): 160 pixels right and 10 up.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 200f, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 260f, 190f, 0));
        // The rotation is read from the renderer only after the GL thread has run what the touch
        // queued.
        awaitGlThread();
        assertEquals(10f, (float) field(field(activity, "renderer"), "xRotation"), 1e-5f);
    }

    @Test
    public void menuOpensFiveItemsAndShowsTheLoadedInterstitial() throws Exception {
        // The interstitial is loaded at start and should be cleared once the menu has shown it.
        assertNotNull(field(activity, "interstitialAd"));
        AlertDialog menu = openMenu();
        assertTrue(menu.isShowing());
        assertEquals(5, menu.getListView().getCount());
        assertNull(field(activity, "interstitialAd"));
    }

    @Test
    public void menuItemsStartTheirIntents() throws Exception {
        AlertDialog menu = openMenu();
        Intent[] started = new Intent[5];
        for (int item = 0; item < 5; item++) {
            // Each click is followed by a wait for the GL thread before its started intent is
            // read.
            shadowOf(menu).clickOnItem(item);
            awaitGlThread();
            started[item] = shadowOf(activity).getNextStartedActivity();
        }
        // Item 0 asks the system to change the live wallpaper, naming a component the package
        // manager must know as a service.
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", started[0].getAction());
        ComponentName wallpaper = started[0].getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertNotNull(activity.getPackageManager().getServiceInfo(wallpaper, 0));
        // Item 1 wraps a send intent in a chooser; the subject and text are read from the inner
        // intent.
        Intent shared = started[1].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, started[1].getAction());
        assertEquals("Check this Krisna 2024 Live Wallpaper", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://play.google.com/store/apps/details?id=com.example.krishna_jai", shared.getStringExtra(Intent.EXTRA_TEXT));
        // Items 2 and 3 open data URIs, and item 4 targets the store app by its package.
        assertEquals("market://details?id=com.example.krishna_jai", started[2].getDataString());
        assertEquals("http://blog.example/p/privacy-policy.html", started[3].getDataString());
        assertEquals("com.android.vending", started[4].getPackage());
        // With no store app installed, the store entry opens nothing and the GL thread runs on.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(menu).clickOnItem(4);
        awaitGlThread();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pauseResumeAndDestroyReachBannerAndSurface() {
        View banner = adContainer.getChildAt(0);
        TestSupport.PauseRecordingShadow surfaceShadow = Shadow.extract(surface);
        // Pausing should disable the banner and pause the surface, and resuming should undo both.
        controller.pause();
        assertFalse(banner.isEnabled());
        assertTrue(surfaceShadow.paused);
        controller.resume();
        assertTrue(banner.isEnabled());
        assertFalse(surfaceShadow.paused);
        // Destroy follows pause and stop as in a real lifecycle, and the banner should then be
        // gone.
        controller.pause().stop().destroy();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
