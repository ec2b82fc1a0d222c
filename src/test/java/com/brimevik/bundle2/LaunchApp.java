/*
 * Starts whichever activity the package's launch intent names and echoes every log call to
 * standard output while it starts. It then prints the window's view tree, one line per view with
 * its class, size and focus, indented two more spaces at each level.
 */
package com.brimevik.bundle2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: launches the app as a device's launcher would, through the
 * manifest's MAIN/LAUNCHER activity, and prints what the SDK calls log and what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Log calls are echoed to standard output only during the launch; setting the stream back
        // to null stops the echo.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is loaded by the name the launch intent gives; asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> activityClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        ShadowLog.stream = null;
        System.out.println("Launched " + activity.getClass().getName() + " of \"" + context.getPackageManager().getApplicationLabel(context.getApplicationInfo()) + "\", showing:");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight() + (view.hasFocus() ? " focused" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
