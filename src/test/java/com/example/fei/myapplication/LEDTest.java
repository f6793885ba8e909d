/*
 * Drives the launcher activity through Start.launch and checks it with Robolectric: its defaults,
 * the rows and icons of its five spinners, the intent its show button starts, and what survives a
 * relaunch. The static helpers show and set are also used by LEDViewTest to get a real show
 * intent. SPINNERS and KEYS are parallel arrays, so index i pairs a spinner id with the extra key
 * its position is sent under, and set, assertScreen and the extras checks all walk them in that
 * order. Each test launches fresh activities, so values carry between launches only through what
 * the settings screen stores.
 */
package com.example.fei.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The settings screen as the launcher starts it: it opens, shows, remembers and reports analytics. */
@RunWith(RobolectricTestRunner.class)
public class LEDTest {
    /** The five spinners in the order of the extras that show sends for them. */
    private static final int[] SPINNERS = {R.id.color, R.id.back, R.id.dot, R.id.dir, R.id.font};
    /**
     * Must stay the same length and order as SPINNERS, since loops index both with one counter.
     */
    private static final String[] KEYS = {"theme", "back", "dot", "dir", "font"};

    /**
     * Robolectric records started activities instead of running them; getNextStartedActivity takes
     * the oldest recorded intent off that queue, so each call returns the one started by this
     * click, or null if the click started nothing.
     */
    static Intent show(Activity led) {
        led.findViewById(R.id.show).performClick();
        return shadowOf(led).getNextStartedActivity();
    }

    /**
     * The five int arguments are spinner positions in SPINNERS order, not values; setSelection
     * with a position past a spinner's item count is not checked here.
     */
    static void set(Activity led, String text, int color, int back, int dot, int dir, int font, int speed) {
        ((EditText) led.findViewById(R.id.ledtext)).setText(text);
        int[] positions = {color, back, dot, dir, font};
        for (int i = 0; i < SPINNERS.length; i++) {
            ((Spinner) led.findViewById(SPINNERS[i])).setSelection(positions[i]);
        }
        ((SeekBar) led.findViewById(R.id.speed)).setProgress(speed);
    }

    /**
     * A row's text is its last child and its icon is child 0 (see the icon check below), so a
     * layout that adds a view after the label would break this.
     */
    private static String label(Spinner spinner, int position) {
        ViewGroup item = (ViewGroup) spinner.getAdapter().getView(position, null, spinner);
        return ((TextView) item.getChildAt(item.getChildCount() - 1)).getText().toString();
    }

    /**
     * positions follows SPINNERS order; fewer than five values throws
     * ArrayIndexOutOfBoundsException rather than failing an assertion.
     */
    private static void assertScreen(Activity led, String text, int speed, int... positions) {
        assertEquals(text, ((EditText) led.findViewById(R.id.ledtext)).getText().toString());
        assertEquals(speed, ((SeekBar) led.findViewById(R.id.speed)).getProgress());
        for (int i = 0; i < SPINNERS.length; i++) {
            assertEquals(positions[i], ((Spinner) led.findViewById(SPINNERS[i])).getSelectedItemPosition());
        }
    }

    @Test
    public void launchOpensTheSettingsScreenWithItsChoices() throws Exception {
        Activity led = Start.launch().get();
        assertTrue(led instanceof LED);
        assertScreen(led, "LED Text", 50, 0, 0, 0, 0, 0);
        // Progress 50 on a max of 100 is the midpoint, which becomes the speed extra checked in
        // the next test.
        assertEquals(100, ((SeekBar) led.findViewById(R.id.speed)).getMax());

        // The leading space is part of each expected label, so the comparison is exact text,
        // spaces included.
        String[] colours = {" 蓝色", " 红色", " 绿色", " 橘黄", " 白色", " 黄色"};
        int[] icons = {R.drawable.blue_btn, R.drawable.red_btn, R.drawable.green_btn,
                R.drawable.orange_btn, R.drawable.white_btn, R.drawable.yellow_btn};
        // The text and background spinners share one list of six colours and icons, compared by
        // index.
        for (int id : new int[]{R.id.color, R.id.back}) {
            Spinner spinner = led.findViewById(id);
            assertEquals(6, spinner.getCount());
            for (int i = 0; i < 6; i++) {
                assertEquals(colours[i], label(spinner, i));
                ImageView icon = (ImageView) ((ViewGroup) spinner.getAdapter().getView(i, null, spinner)).getChildAt(0);
                assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }
        // Each inner array lists one spinner's labels in position order, matched to ids by k.
        String[][] items = {{" 较大", " 适中", " 较小"}, {" 向左", " 向右", " 向上", " 向下"}, {" 较高", " 较低"}};
        int[] ids = {R.id.dot, R.id.dir, R.id.font};
        for (int k = 0; k < ids.length; k++) {
            Spinner spinner = led.findViewById(ids[k]);
            assertEquals(items[k].length, spinner.getCount());
            for (int i = 0; i < items[k].length; i++) {
                assertEquals(items[k][i], label(spinner, i));
            }
        }
    }

    @Test
    public void showSendsTheScreenValuesOrThePromptToTheDisplay() throws Exception {
        Activity led = Start.launch().get();
        Bundle first = show(led).getExtras();
        assertEquals("LED Text", first.getString("text"));
        assertEquals(50, first.getInt("speed"));
        assertFalse(first.getBoolean("blink") || first.getBoolean("bgblink"));
        for (String key : KEYS) {
            // Default -1 tells a missing extra apart from a sent position 0.
            assertEquals(key, 0, first.getInt(key, -1));
        }

        set(led, "Hi", 1, 4, 2, 3, 1, 80);
        // Blink starts off, as the first extras showed, so one click turns it on while bgblink
        // stays off.
        led.findViewById(R.id.blink).performClick();
        Intent second = show(led);
        assertEquals(LEDView.class.getName(), second.getComponent().getClassName());
        Bundle extras = second.getExtras();
        assertEquals("Hi", extras.getString("text"));
        assertEquals(80, extras.getInt("speed"));
        assertTrue(extras.getBoolean("blink"));
        assertFalse(extras.getBoolean("bgblink"));
        int[] expected = {1, 4, 2, 3, 1};
        for (int i = 0; i < KEYS.length; i++) {
            assertEquals(KEYS[i], expected[i], extras.getInt(KEYS[i], -1));
        }

        ((EditText) led.findViewById(R.id.ledtext)).setText("");
        // An empty field does not send empty text; the fixed prompt string goes in its place.
        assertEquals("请输入播放内容", show(led).getStringExtra("text"));
    }

    @Test
    public void leavingThroughTheAnalyticsCallsStoresTheSettingsButNotTheSwitches() throws Exception {
        ActivityController<? extends Activity> first = Start.launch();
        Activity led = first.get();
        set(led, "Bye", 2, 3, 1, 2, 1, 20);
        led.findViewById(R.id.bgblink).performClick();
        // Pausing, stopping and destroying is the exit path on which the screen stores its values.
        first.pause().stop().destroy();

        Activity again = Start.launch().get();
        assertScreen(again, "Bye", 20, 2, 3, 1, 2, 1);
        // bgblink was switched on before leaving, yet the relaunched screen shows it off, so
        // switch states are not restored.
        assertFalse(((SwitchButton) again.findViewById(R.id.bgblink)).isChecked());
    }
}
