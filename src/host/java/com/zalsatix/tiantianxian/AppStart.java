/*
 * Walks the app's screens under Robolectric the way a device launch would. It starts the activity
 * named by the package's launch intent, sets it up and lets the main looper run for two seconds.
 * It then prints the activity's simple name and every visible, non-empty text in its window. After
 * that it follows the activity that screen started and repeats until no further start is recorded.
 * collect does the depth-first text walk that feeds each printed line.
 */
package com.zalsatix.tiantianxian;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the app in Robolectric as a device would, from the manifest's
 * MAIN/LAUNCHER activity, and prints each screen reached with the texts it shows. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // Each intent's component class name is loaded as the activity class to build.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Runs main-thread tasks due within two seconds of simulated time; a start posted
            // later than that is not seen by this pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            StringBuilder texts = new StringBuilder();
            collect(activity.getWindow().getDecorView(), texts);
            System.out.println("== " + screen.getSimpleName() + (activity.isFinishing() ? " (finished)" : "") + texts);
            // Takes the oldest recorded start not yet consumed, or null when none is left, which
            // ends the loop; if a screen started two activities, the second is taken on the
            // following pass.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // An INVISIBLE or GONE view cuts off its whole subtree, even children that are themselves
        // visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and Button are TextViews too, so their texts are collected; empty texts add
        // nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
