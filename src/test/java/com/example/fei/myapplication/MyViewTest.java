/*
 * Checks that MyView, built with an XML attribute set, cycles its images on its own and stops its
 * worker thread when the activity is destroyed. The loop samples the view every 20 ms for up to
 * five seconds, letting the main looper run queued work before each draw and keeping only changes,
 * so the result is the sequence of distinct images shown. Seven entries cover the six images plus
 * the return to the first.
 */
package com.example.fei.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Inflated from XML, MyView shows each image in turn at (200, 200). */
@RunWith(RobolectricTestRunner.class)
public class MyViewTest {

    @Test
    public void showsEveryImageInTurn() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        MyView view = new MyView(controller.get(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.paddingLeft, "5px").build());
        controller.get().setContentView(view);
        assertEquals(5, view.getPaddingLeft());
        List<String> shown = new ArrayList<>();
        long end = System.currentTimeMillis() + 5000;
        while (shown.size() < 7 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap screen = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(screen));
            // (?s) lets the greedy .* span newlines, leaving only the text after the last
            // "drawable/": the image name and where it was drawn.
            String drawn = shadowOf(screen).getDescription().replaceAll("(?s).*drawable/", "");
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(drawn)) {
                shown.add(drawn);
            }
        }
        assertEquals(Arrays.asList("red at (200,200)", "yellow at (200,200)", "blue at (200,200)",
                "green at (200,200)", "white at (200,200)", "pureg at (200,200)", "red at (200,200)"), shown);

        // Destroy must end myThread; join waits up to a second before isAlive is checked.
        controller.destroy();
        Thread worker = ReflectionHelpers.getField(view, "myThread");
        worker.join(1000);
        assertFalse(worker.isAlive());
    }
}
