/*
 * Drives the game screen under Robolectric on the JVM. Each test launches a fresh activity through
 * the package's launcher intent, then sets its package-visible fields and replays touches, surface
 * callbacks and back presses to check the result. Touches go through tap, and grid state is read
 * back by popped, which sums the int fields named r11 to r57 by reflection. The private surface
 * holder and interstitial are swapped with setField, so the swap must happen before draw or the
 * deciding tap runs. The counter test runs real threads, so it polls with waitFor instead of
 * idling the looper.
 */
package com.torvavel.pressbubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Rebuilt before every test by launch, so field changes made in one test never reach another.
     */
    private MainActivity activity;

    @Before
    public void launch() {
        // The host's set-up: Robolectric's MediaPlayer plays only the sources registered with it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("android.resource://com.torvavel.pressbubble/" + R.raw.press)),
                new ShadowMediaPlayer.MediaInfo(120, 0));
        // Resolving the launcher intent also checks that the manifest makes this activity the
        // package's entry point.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.torvavel.pressbubble");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the layout, art and
        // sound exist before any test body runs.
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void startsFromTheLauncherWithLayoutArtSoundAndFont() {
        SurfaceView surface = activity.findViewById(R.id.coin_surface);
        // The activity registers itself as the surface's callback, which the next test then drives
        // by hand.
        assertTrue(shadowOf(surface).getFakeSurfaceHolder().getCallbacks().contains(activity));
        assertTrue(activity.findViewById(R.id.adView2) instanceof AdView);
        // Pins the bubble art at 100 px high; the later tests place touches and pixel checks as
        // multiples of this height.
        assertEquals(100, activity.bubble.getHeight());
        assertNotNull(activity.bubbleflat);
        assertNotNull(activity.tryagain);
        assertNotNull(activity.press);
        assertNotNull(activity.fontuse);
    }

    @Test
    public void surfaceCallbacksStartAndStopTheCounter() throws Exception {
        SurfaceView surface = activity.findViewById(R.id.coin_surface);
        SurfaceHolder holder = surface.getHolder();
        SurfaceHolder.Callback callback = shadowOf(surface).getFakeSurfaceHolder().getCallbacks().iterator().next();

        callback.surfaceCreated(holder);
        // Once the counter thread has ticked, sec must equal whole hundreds of time, for example
        // time 250 gives sec 2.
        waitFor(() -> activity.sec > 0);
        assertEquals(activity.time / 100, activity.sec);
        callback.surfaceDestroyed(holder);
        // Gives the thread time to notice the destroyed surface before its counter is sampled.
        Thread.sleep(50);
        int stopped = activity.time;
        Thread.sleep(100);
        assertEquals(stopped, activity.time);

        callback.surfaceCreated(holder);
        // A second create must restart counting from the stopped value, not stay frozen.
        waitFor(() -> activity.time > stopped);
        // Stops the thread again so it does not keep running after the test.
        callback.surfaceDestroyed(holder);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawsTheGridAndCounterThenTheResult() throws Exception {
        // Native graphics mode is needed so the bitmap stores real pixels for the colour checks
        // below.
        Bitmap screen = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);
        // Robolectric's SurfaceHolder hands out no canvas, so the render path draws on this one.
        setField("holder", Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(screen) : null));
        // draw is private, so it is called through reflection.
        Method draw = MainActivity.class.getDeclaredMethod("draw");
        draw.setAccessible(true);
        int bubbleColor = activity.bubble.getPixel(50, 50);
        int flatColor = activity.bubbleflat.getPixel(50, 50);
        // The cell checks only mean something if popped and unpopped art differ at their centre
        // pixel.
        assertNotEquals(bubbleColor, flatColor);

        // Marks one cell popped; the cell drawn at (60, 280) must then show the flat art, while
        // (60, 180) and (460, 780) keep the bubble.
        activity.r12 = 1;
        draw.invoke(activity);
        assertEquals(0xFFFFFFFF, screen.getPixel(5, 5));
        assertEquals(0xFF000000, screen.getPixel(525, 500));
        assertEquals(bubbleColor, screen.getPixel(60, 180));
        assertEquals(flatColor, screen.getPixel(60, 280));
        assertEquals(bubbleColor, screen.getPixel(460, 780));
        // The counter's exact pixels are not fixed, so any non-black pixel along row 70 counts as
        // drawn.
        boolean counterShown = false;
        for (int x = 20; x < 520; x++) {
            counterShown |= screen.getPixel(x, 70) != 0xFF000000;
        }
        assertTrue(counterShown);
        // draw records the canvas width, and the touch code for the retry button relies on it.
        assertEquals(540, activity.serwidth);

        // With start set, the grid area turns black and the retry button is drawn centred, its top
        // at 600 (6 × 100).
        activity.start = 1;
        draw.invoke(activity);
        assertEquals(0xFF000000, screen.getPixel(60, 560));
        // For example, a 200 px wide button on the 540 px canvas starts at 270 − 100 = 170.
        int buttonLeft = 270 - activity.tryagain.getWidth() / 2;
        assertEquals(activity.tryagain.getPixel(10, 50), screen.getPixel(buttonLeft + 10, 650));
    }

    @Test
    public void onlyAPressInsideABubblePopsIt() {
        int h = activity.bubble.getHeight();
        // A move over a bubble must not pop it; only ACTION_DOWN counts.
        tap(MotionEvent.ACTION_MOVE, 60, (int) (h * 1.8));
        // The point (270, 50) lies above the grid, which starts at 1.8 bubble heights.
        tap(MotionEvent.ACTION_DOWN, 270, h / 2);
        assertEquals(0, popped());
        assertFalse(activity.press.isPlaying());

        tap(MotionEvent.ACTION_DOWN, 60, (int) (h * 1.8));
        assertEquals(1, activity.r11);
        assertEquals(1, popped());
        assertTrue(activity.press.isPlaying());
    }

    @Test
    public void poppingTheLastBubbleShowsTheResultAndRequestsTheInterstitial() throws Exception {
        RecordingInterstitial interstitial = new RecordingInterstitial(activity);
        setField("interstitial", interstitial);
        // Preset so the test can check that the finishing tap copies sec into fintime.
        activity.sec = 42;
        int w = activity.bubble.getWidth();
        int h = activity.bubble.getHeight();
        // 35 cells in 5 columns and 7 rows; cell 7, for example, sits in column 2, row 1 at x = 10
        // + 2.5w and y = 280.
        for (int cell = 0; cell < 35; cell++) {
            assertEquals(0, activity.start);
            tap(MotionEvent.ACTION_DOWN, 10 + (cell % 5) * w + w / 2, (int) (h * (cell / 5 + 1.8)));
        }
        assertEquals(35, popped());
        assertEquals(1, activity.start);
        assertEquals(42, activity.fintime);
        // The replacement counts requests, so exactly one load must follow the last pop.
        assertEquals(1, interstitial.loads);
    }

    @Test
    public void tryAgainRestartsOnlyFromInsideTheButton() {
        activity.start = 1;
        // Set by hand because no draw has run to record the width.
        activity.serwidth = 540;
        // Vertical middle of the button, whose top is six bubble heights down.
        int y = activity.bubble.getHeight() * 6 + activity.tryagain.getHeight() / 2;

        tap(MotionEvent.ACTION_DOWN, 5, y);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(MotionEvent.ACTION_DOWN, 270, y);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getIntent(), shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeExitingAndNoGoesOn() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Exit Application...", shadowOf(dialog).getTitle().toString());
        assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the dismissal queued on the main looper before the dialog state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    private void tap(int action, int x, int y) {
        // Both times are 0 and there is no meta state; dispatching through the activity sends the
        // event down the same path a real touch takes.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Counts the grid cells r11..r57 that hold 1. */
    private int popped() {
        int count = 0;
        for (Field cell : MainActivity.class.getDeclaredFields()) {
            // Other fields such as r12's neighbours are included only if their name fits the 5 × 7
            // grid pattern.
            if (cell.getName().matches("r[1-5][1-7]")) {
                try {
                    count += cell.getInt(activity);
                } catch (IllegalAccessException e) {
                    // Turns the checked reflection error into a test failure.
                    throw new AssertionError(e);
                }
            }
        }
        return count;
    }

    private void setField(String name, Object value) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(activity, value);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, then checks once more so a condition
        // met in the last interval still passes.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Replaces the ad object so the end-of-game request can be counted without loading anything.
     */
    private static class RecordingInterstitial extends InterstitialAd {
        int loads;

        RecordingInterstitial(android.content.Context context) {
            super(context);
        }

        @Override
        public void loadAd(AdRequest request) {
            // Does not call the superclass, so counting is the only effect.
            loads++;
        }
    }
}
