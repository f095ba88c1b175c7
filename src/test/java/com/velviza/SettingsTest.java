/*
 * Robolectric tests of the Settings screen, reached the way a user reaches it: through the
 * settings button on Dashboard. openFromDashboard registers the canned display_profile reply
 * before any screen is built, starts Dashboard, and builds Settings from the intent Dashboard
 * started. passwordDialog drives the change-password dialog but does not settle, so each test
 * registers the change_password reply first and settles afterwards. The tests cover the profile
 * fetch, the edit and save toggle, a password change that succeeds, and the two ways it stays
 * open.
 */
package com.velviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velviza.activity.Dashboard;
import com.velviza.activity.Settings;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

    /**
     * Logs in as user 7 and answers display_profile with an image URL on the test server. settle
     * runs after Settings is set up, so the profile request that screen makes is answered before
     * callers assert on the name and email.
     */
    private Settings openFromDashboard() throws Exception {
        loggedIn("7");
        reply("display_profile", "{\"status\":\"Success\",\"detail\":[{\"image\":\"" + server.url("/images/u7.png")
                + "\",\"name\":\"Dana Lee\",\"email\":\"dana@shop.io\"}]}");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.findViewById(R.id.btn_settings).performClick();
        // Settings is built from the exact intent Dashboard started, so any extras Dashboard put
        // on it reach Settings; getNextStartedActivity also takes that intent off the queue.
        Settings settings = Robolectric.buildActivity(Settings.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        settle();
        return settings;
    }

    /**
     * Opens the dialog from txt_changepassword, fills the old and new password, and presses the
     * dialog's button; getLatestDialog picks the dialog this click opened.
     */
    private Dialog passwordDialog(Settings settings, String old, String now) {
        settings.findViewById(R.id.txt_changepassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_oldpassword)).setText(old);
        ((EditText) dialog.findViewById(R.id.et_newpassword)).setText(now);
        dialog.findViewById(R.id.btn_changepassword).performClick();
        return dialog;
    }

    @Test
    public void settingsShowsTheProfileTogglesEditAndChangesThePassword() throws Exception {
        Settings settings = openFromDashboard();
        // The profile request carries only the user_id that loggedIn stored.
        assertEquals(Map.of("user_id", "7"), sent("display_profile"));
        assertEquals("Dana Lee", ((TextView) settings.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("dana@shop.io", ((TextView) settings.findViewById(R.id.txt_email)).getText().toString());

        // Entering edit mode shows et_name and btn_save and hides btn_name.
        settings.findViewById(R.id.btn_edit).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.et_name).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.btn_name).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_save).getVisibility());
        // Saving leaves edit mode without a server reply: the toast shows at once, and the
        // password row and edit button return to their resting visibility.
        settings.findViewById(R.id.btn_save).performClick();
        assertEquals("Profile Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, settings.findViewById(R.id.et_password).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_password).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_edit).getVisibility());

        reply("change_password", "{\"status\":\"Success\",\"message\":\"Password changed\"}");
        // The old password is typed as " old1 " but expected as "old1" in the request, so the
        // screen trims it; the new password has no spaces, so trimming of that field is not
        // exercised.
        Dialog dialog = passwordDialog(settings, " old1 ", "new2");
        settle();
        assertEquals(Map.of("user_id", "7", "password", "old1", "new_password", "new2"), sent("change_password"));
        assertFalse(dialog.isShowing());
        assertEquals("Your password has been updated", ShadowToast.getTextOfLatestToast());
        // The picture URL from the profile reply is expected to have been counted once across the
        // whole test, so neither editing nor changing the password loads it again.
        assertEquals(1, count("u7.png"));
    }

    @Test
    public void passwordDialogToastsAnEmptyFieldAndStaysOpenUnlessSuccess() throws Exception {
        Settings settings = openFromDashboard();
        // An empty old password is caught on the device: the toast text is the screen's own, no
        // change_password request goes out, and the dialog stays open.
        Dialog dialog = passwordDialog(settings, "", "new2");
        settle();
        assertEquals("Please enter all thr fields", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("change_password"));
        assertTrue(dialog.isShowing());

        reply("change_password", "{\"status\":\"Failure\",\"message\":\"Old password is incorrect\"}");
        // Clicking txt_changepassword again opens a second dialog, and the following assertions
        // apply to that newest one.
        dialog = passwordDialog(settings, "wrong", "new2");
        settle();
        assertEquals(1, count("change_password"));
        assertTrue(dialog.isShowing());
        // On Failure the toast is the screen's fixed text, not the server's "Old password is
        // incorrect", so the server message is not shown here.
        assertEquals("Password not found! please try again", ShadowToast.getTextOfLatestToast());
    }
}
