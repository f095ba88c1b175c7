/*
 * Robolectric tests of Splash's delayed routing. The screen it opens depends on whether an email
 * and password are stored in the user_details preferences.
 */
package com.velviza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.velviza.activity.Dashboard;
import com.velviza.activity.Splash;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private String routeAfterSplash() {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        // Idling 2900 ms and finding nothing started, then 100 ms more and finding an activity
        // started, pins the launch to the interval (2900, 3000] ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutStoredLoginSplashOpensFirstScreen() {
        assertEquals(FirstScreen.class.getName(), routeAfterSplash());
    }

    @Test
    public void withStoredEmailAndPasswordSplashOpensDashboard() {
        // commit is used so the values are written before Splash is built and reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_details", Context.MODE_PRIVATE).edit()
                .putString("email", "a@b.c").putString("password", "pw").commit();
        assertEquals(Dashboard.class.getName(), routeAfterSplash());
    }
}
