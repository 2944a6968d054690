/*
 * A single Robolectric test of app start. The launcher intent must name SplashScreen, which shows
 * an image and then opens LoginActivity and finishes itself after between 1.4 and 1.5 seconds of
 * looper time. After it is stopped, a kill of the app's own package is expected once a further
 * nine to ten minutes of looper time have passed.
 */
package com.evlator.mabenmaccs;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.evlator.mabenmaccs.activities.LoginActivity;
import com.evlator.mabenmaccs.activities.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSplashThenOpensLoginAndSchedulesTheKill() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());

        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class, launch).setup();
        SplashScreen splash = controller.get();
        ImageView image = splash.findViewById(R.id.splash);
        assertNotNull(image.getDrawable());

        // At 1400 ms nothing has started yet, and 100 ms later LoginActivity has, so the splash
        // delay lies in (1400, 1500] ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Pausing and stopping the splash is what the later kill is expected to follow.
        controller.pause().stop();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(9));
        // getBackgroundPackage records the package passed to
        // ActivityManager.killBackgroundProcesses; it is still null after nine more minutes.
        assertNull(shadowOf(manager).getBackgroundPackage());
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        // One more minute makes ten, and by then the app is expected to have asked to kill its own
        // package.
        assertEquals(context.getPackageName(), shadowOf(manager).getBackgroundPackage());
    }
}
