/*
 * Checks the timing of the splash hand-off: nothing is started before two seconds, and login
 * follows right after.
 */
package com.mf0523.mts;

import android.os.Looper;

import com.mf0523.mts.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The start: with no saved user the splash hands over to the login screen after two seconds. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashWithNoSavedUserOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1900 ms stops just short of the two-second delay, so no activity may be started yet; the
        // next 200 ms cross it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestSupport.next(splash, LoginActivity.class);
    }
}
