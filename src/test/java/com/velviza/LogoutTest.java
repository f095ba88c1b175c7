/*
 * Tests logout confirmation on the screens that offer img_logout. Each tap raises an AlertDialog:
 * cancelling keeps the stored user, while confirming empties the user_details preferences and
 * starts Login. After a confirmed logout, a fresh Splash must route to FirstScreen once its delay
 * has passed. The tests reuse the screen-opening and preference helpers from SignUpAndLoginTest.
 */
package com.velviza;

import static com.velviza.SignUpAndLoginTest.click;
import static com.velviza.SignUpAndLoginTest.open;
import static com.velviza.SignUpAndLoginTest.prefs;
import static com.velviza.SignUpAndLoginTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.velviza.activity.Area_Personal;
import com.velviza.activity.DailySalesAndInsentive;
import com.velviza.activity.Dashboard;
import com.velviza.activity.GlobalPersonal;
import com.velviza.activity.Login;
import com.velviza.activity.ReportScreen;
import com.velviza.activity.Splash;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AppTestBase {

    /** Taps img_logout and answers the confirmation with the given button. */
    private static void logout(Activity screen, int button) {
        // Taps the logout icon, then answers the newest dialog. The main looper is idled
        // afterwards so that the work posted by the button runs before the assertions.
        click(screen, "img_logout");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmedLogoutClearsTheUserOpensLoginAndSplashThenOpensFirstScreen() throws Exception {
        loggedIn("7");
        Activity dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        click(dashboard, "btn_global");
        Activity global = open(dashboard);
        settle();

        // Cancelling must leave the stored user id alone and start nothing.
        logout(global, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("7", prefs("user_details").getString("user_id", null));
        assertNull(started(global));

        // Confirming must clear every key in user_details, not just user_id, and open Login.
        logout(global, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, prefs("user_details").getAll().size());
        assertEquals(Login.class.getName(), started(global));

        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Idling the looper 3000 ms lets the splash delay run out; with no user stored, it should
        // open FirstScreen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(FirstScreen.class.getName(), started(splash));
    }

    @Test
    public void theOtherScreensLogOutTheSameWay() throws Exception {
        // Each screen gets a fresh login, because the previous loop iteration cleared it.
        for (Class<? extends Activity> screen : java.util.List.of(Area_Personal.class,
                DailySalesAndInsentive.class, ReportScreen.class)) {
            loggedIn("7");
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            settle();
            logout(activity, DialogInterface.BUTTON_POSITIVE);
            assertEquals(screen.getSimpleName(), 0, prefs("user_details").getAll().size());
            assertEquals(screen.getSimpleName(), Login.class.getName(), started(activity));
        }
    }
}
