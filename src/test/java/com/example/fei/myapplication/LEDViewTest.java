/*
 * Builds LEDView activities from intents and inspects what their matrix view paints, reading
 * private fields and statics by reflection because the view exposes no getters. Drawing goes into
 * Robolectric shadow bitmaps, whose descriptions are text logs of draw calls; frame splits that
 * log into frames and tiles counts image draws in one of them. The statics position and textSize
 * are shared by every LEDView built in a test, so each check sets or reads them right after
 * building the activity it concerns. Sizes are not fixed; expected tile counts are derived from
 * the view's measured width and height.
 */
package com.example.fei.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The dot-matrix display and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class LEDViewTest {

    /**
     * Arguments alternate key, value; an odd count throws ArrayIndexOutOfBoundsException, and a
     * value that is neither Boolean nor Integer throws ClassCastException.
     */
    private static Intent extras(Object... pairs) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), LEDView.class).putExtra("text", "Hi");
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Boolean) it.putExtra((String) pairs[i], (Boolean) pairs[i + 1]);
            else it.putExtra((String) pairs[i], (Integer) pairs[i + 1]);
        }
        return it;
    }

    /**
     * The content frame's first child is whatever view LEDView set as its content.
     */
    private static View matrix(Activity display) {
        return ((ViewGroup) display.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Draws one frame and returns what the frame before it painted, after its black clear. */
    private static String frame(View matrix) {
        Bitmap screen = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
        matrix.draw(new Canvas(screen));
        // Every frame opens with a colour clear logged as "draw color ", so each split piece after
        // the first holds one frame's draw calls.
        String[] frames = shadowOf(screen).getDescription().split("draw color ");
        // With no "draw color " in the log the array has one element and index -1 throws.
        return frames[frames.length - 2];
    }

    private static int tiles(String frame, String drawable) {
        // The trailing \b makes "yellow" match "drawable/yellow" but not "drawable/yellow_s",
        // since '_' is a word character; limit -1 keeps a trailing empty piece so a match at the
        // very end still counts.
        return frame.split("drawable/" + drawable + "\\b", -1).length - 1;
    }

    private static int dot(View matrix) {
        return shadowOf((Bitmap) ReflectionHelpers.getField(matrix, "dote")).getCreatedFromResId();
    }

    private static int position() {
        return ReflectionHelpers.getStaticField(LEDView.class, "position");
    }

    @Test
    public void showOpensAFullScreenDotMatrixOfTheChosenColours() throws Exception {
        Activity led = Start.launch().get();
        LEDTest.set(led, "Hi", 1, 4, 0, 0, 0, 50);
        ActivityController<LEDView> controller =
                Robolectric.buildActivity(LEDView.class, LEDTest.show(led)).setup();
        LEDView display = controller.get();
        View matrix = matrix(display);
        assertTrue(display.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((display.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(matrix.getKeepScreenOn());

        // Discarded: because frame returns the previous frame, one draw must come first to have a
        // complete frame to read.
        frame(matrix);
        String frame = frame(matrix);
        // Rows are a whole 28 cells tall; e.g. a height of 560 gives cell 20 and a width of 410
        // gives 20 full columns, so 560 tiles.
        int cell = matrix.getHeight() / 28;
        assertEquals(28 * (matrix.getWidth() / cell), tiles(frame, "wighte_s"));
        // A tile at column 1 of row 27 shows the grid reaches its last row.
        assertTrue(frame.contains("at (" + cell + "," + 27 * cell + ")"));
        // Background position 4 draws the wighte_s tiles and text position 1 selects red_s as the
        // dot image.
        assertEquals(R.drawable.red_s, dot(matrix));

        // Keep-screen-on is cleared when the display stops and set again when it resumes.
        controller.pause().stop();
        assertFalse(matrix.getKeepScreenOn());
        controller.restart().resume();
        assertTrue(matrix.getKeepScreenOn());

        controller.pause().stop().destroy();
        // After destroy, a second of main-looper time leaves no message 10101 queued, so the frame
        // loop no longer reposts itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ReflectionHelpers.<Handler>getField(matrix, "iHandler").hasMessages(10101));
    }

    @Test
    public void fontChoosesRowsAndDotImagesAndDotChoosesTextSize() {
        // Row is font position, column is dot position; e.g. font 1 with dot 2 must give textSize
        // 11.
        int[][] sizes = {{25, 20, 15}, {17, 14, 11}};
        for (int font = 0; font < 2; font++) {
            for (int dot = 0; dot < 3; dot++) {
                Robolectric.buildActivity(LEDView.class, extras("font", font, "dot", dot)).setup();
                assertEquals(sizes[font][dot], (int) ReflectionHelpers.getStaticField(LEDView.class, "textSize"));
            }
        }
        // Font 1 switches to 18 rows and the plain-named images: background 5 tiles as yellow,
        // text 2 dots as green.
        View matrix = matrix(Robolectric.buildActivity(LEDView.class, extras("font", 1, "theme", 2, "back", 5)).setup().get());
        frame(matrix);
        int cell = matrix.getHeight() / 18;
        assertEquals(18 * (matrix.getWidth() / cell), tiles(frame(matrix), "yellow"));
        assertEquals(R.drawable.green, dot(matrix));
    }

    @Test
    public void nextFrameComesAfterOneHundredLessSpeedMilliseconds() {
        Robolectric.buildActivity(LEDView.class, extras("speed", 70)).setup();
        // Delay is 100 minus speed, so speed 70 schedules the next frame 30 ms after now.
        assertEquals(SystemClock.uptimeMillis() + 30,
                shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }

    @Test
    public void textMovesOneCellAFrameAndComesBackFromTheOppositeEdge() {
        int w = 20, h = 28;
        // Per direction: left and up step -1, right and down step +1.
        int[] steps = {-1, 1, -1, 1};
        // Start points far beyond the edge each direction moves toward, so the next step must
        // wrap.
        int[] edges = {-1000, w, -h, h};
        for (int dir = 0; dir < 4; dir++) {
            Robolectric.buildActivity(LEDView.class, extras("dir", dir)).setup();
            ReflectionHelpers.setStaticField(LEDView.class, "position", 5);
            LEDView.makeWord(w, h);
            assertEquals(5 + steps[dir], position());

            Paint text = new Paint();
            text.setTextSize(ReflectionHelpers.<Integer>getStaticField(LEDView.class, "textSize"));
            // Left wraps to the right edge w and up to the bottom h; right restarts one text width
            // left of 0, e.g. "Hi" measuring 14 gives -14; down restarts at -h.
            int[] wrapped = {w, -(int) text.measureText("Hi"), h, -h};
            ReflectionHelpers.setStaticField(LEDView.class, "position", edges[dir]);
            LEDView.makeWord(w, h);
            assertEquals(wrapped[dir], position());
        }
    }

    @Test
    public void blinkAlternatesBrightnessWithRandomDotsAndBgblinkDropsTheTiles() {
        View matrix = matrix(Robolectric.buildActivity(LEDView.class, extras("blink", true)).setup().get());
        List<Integer> colours = Arrays.asList(R.drawable.blue_s, R.drawable.red_s, R.drawable.green_s,
                R.drawable.orange_s, R.drawable.wighte_s, R.drawable.yellow_s);
        for (int i = 0; i < 4; i++) {
            Object before = ReflectionHelpers.getField(matrix, "dote");
            frame(matrix);
            Paint dots = ReflectionHelpers.getField(matrix, "mbitmappaint2");
            // Brightness follows the parity of the static position: full alpha 255 on even, 125 on
            // odd.
            boolean even = position() % 2 == 0;
            assertEquals(even ? 255 : 125, dots.getAlpha());
            if (even) {
                // Only even frames swap the dot bitmap for a new one of the six small colour
                // images.
                assertNotSame(before, ReflectionHelpers.getField(matrix, "dote"));
                assertTrue(colours.contains(dot(matrix)));
            }
        }

        matrix = matrix(Robolectric.buildActivity(LEDView.class, extras("bgblink", true)).setup().get());
        frame(matrix);
        String frame = frame(matrix);
        // With bgblink no tile images are drawn, yet the frame holds more than a black clear.
        assertFalse(frame.contains("drawable/"));
        assertNotEquals(String.valueOf(0xff000000), frame.trim());
    }
}
