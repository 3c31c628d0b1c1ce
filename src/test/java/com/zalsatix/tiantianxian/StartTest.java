/*
 * Checks app start. The launcher intent resolves to SplashActivity, which shows a bitmap as the
 * first child of its content view and starts nothing at first. After MLMain.SPLASH_MILLIS on the
 * main looper's clock, it starts MainActivity and finishes itself.
 */
package com.zalsatix.tiantianxian;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aicai.tianxian.MLMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSplashThenOpensMainAndFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the launcher entry from the manifest, so this also checks which activity is the
        // launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        // Before the delay has passed no screen has been started and the splash is still open.
        assertNull(Screens.next());
        assertFalse(splash.isFinishing());

        // Advances the looper's clock by exactly the splash delay, so work posted for that time
        // runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MLMain.SPLASH_MILLIS));
        assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
