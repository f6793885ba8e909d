/*
 * Starts the app the way the launcher would and prints its screens as indented view trees, for
 * running by hand rather than checking anything. launch asks the package manager for the launch
 * intent, loads the activity class its component names and takes it through setup to a resumed,
 * visible state; LEDTest and LEDViewTest start from it too. start then clicks show, takes the
 * started intent from Robolectric's record and builds the display activity from it, since
 * Robolectric does not start it by itself. print walks the view hierarchy depth first, one line
 * per view.
 */
package com.example.fei.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start, not a test: launches the app as Android does (the launcher activity that the
 * manifest names) under Robolectric and prints what its screen shows. README: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Null if the manifest declares no launcher activity, which makes the next line throw
        // NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(main, launch).setup();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch().get();
        System.out.println("Started " + activity.getLocalClassName() + ": " + activity.getTitle());
        print(activity.findViewById(android.R.id.content), "");

        activity.findViewById(R.id.show).performClick();
        Intent show = shadowOf(activity).getNextStartedActivity();
        System.out.println("Show starts " + show.getComponent().getShortClassName() + " with " + show.getExtras());
        Activity display = Robolectric.buildActivity(LEDView.class, show).setup().get();
        print(display.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // Views without an id print no name; with one, the resource entry name follows a '#'.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        // TextViews show their text and ProgressBars their progress; other leaf views show their
        // laid-out size, and groups show nothing extra.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof ProgressBar ? " " + ((ProgressBar) view).getProgress()
                : view instanceof ViewGroup ? "" : " " + view.getWidth() + "x" + view.getHeight();
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
