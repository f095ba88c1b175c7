/*
 * Drives the profile editor end to end under Robolectric. Each test logs in as user 7, stubs the
 * profile reply, opens Settings and taps edit, then builds EditProfile from the intent Settings
 * started. It then changes the name or picture and taps update. Assertions cover the form parts
 * posted to user_profile_edit, the toast that echoes the reply's detail, and whether the editor
 * hands back to Settings or stays open.
 */
package com.velviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviza.activity.Settings;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends AppTestBase {
    /**
     * Serves the default profile image from the mock server, so requests for it can be counted
     * afterwards.
     */
    private EditProfile openFromSettings() throws Exception {
        return openFromSettings(server.url("/images/u7.png").toString());
    }

    /**
     * Stubs display_profile before Settings is built, because the profile is requested while the
     * screen starts up. The image URL is spliced into the JSON unescaped, so it must not contain
     * quotes.
     */
    private EditProfile openFromSettings(String image) throws Exception {
        loggedIn("7");
        reply("display_profile", "{\"status\":\"Success\",\"detail\":[{\"image\":\"" + image
                + "\",\"name\":\"Dana\",\"email\":\"dana@shop.io\"}]}");
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settle();
        settings.findViewById(R.id.edit).performClick();
        // Settings finishes itself on edit, so EditProfile has to be built from the intent
        // Settings recorded rather than reached by navigating back.
        assertTrue(settings.isFinishing());
        EditProfile edit = Robolectric.buildActivity(EditProfile.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        settle();
        return edit;
    }

    @Test
    public void editProfileUploadsThePickedPictureAndNameThenReturnsToSettings() throws Exception {
        EditProfile edit = openFromSettings();
        assertEquals(Map.of("user_id", "7"), sent("display_profile"));

        File picked = pickPicture(edit, "picture-bytes");
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) edit.findViewById(R.id.img_userimg)).getDrawable();
        // The ImageView shows a bitmap decoded from the picked file's own path, which proves the
        // preview comes from the local copy and not from the server image.
        assertEquals(picked.getAbsolutePath(), shadowOf(shown.getBitmap()).getCreatedFromPath());

        reply("user_profile_edit", "{\"status\":\"Success\",\"detail\":\"Profile updated successfully\"}");
        ((EditText) edit.findViewById(R.id.ed_user_name)).setText(" Dana Lee ");
        edit.findViewById(R.id.btn_update).performClick();
        settle();
        Map<String, String> parts = sent("user_profile_edit");
        assertEquals("7", parts.get("user_id"));
        assertEquals("Dana Lee", parts.get("username"));
        // The picture travels as a multipart file part keyed "file:" plus the file name, and its
        // body is the bytes that were picked.
        assertEquals("picture-bytes", parts.get("file:" + picked.getName()));
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(edit.isFinishing());
        // Expects exactly two requests for the image across the Settings and EditProfile screens;
        // a third fetch would fail this.
        assertEquals(2, count("u7.png"));
    }

    @Test
    public void emptyNameToastsAndWithoutAPickedPictureTheFileIsEmpty() throws Exception {
        EditProfile edit = openFromSettings();
        ((EditText) edit.findViewById(R.id.ed_user_name)).setText("  ");
        edit.findViewById(R.id.btn_update).performClick();
        settle();
        assertEquals("Please enter username", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("user_profile_edit"));

        reply("user_profile_edit", "{\"status\":\"Failure\",\"detail\":\"Unknown user_id\"}");
        ((EditText) edit.findViewById(R.id.ed_user_name)).setText("Dana");
        edit.findViewById(R.id.btn_update).performClick();
        settle();
        // With no picture picked, a plain "file" field is still sent, with an empty value.
        assertEquals(Map.of("user_id", "7", "username", "Dana", "file", ""), sent("user_profile_edit"));
        assertEquals("Unknown user_id", ShadowToast.getTextOfLatestToast());
        // On a Failure reply the editor stays: nothing is started and the update button is visible
        // again for another try.
        assertEquals(null, shadowOf(edit).getNextStartedActivity());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btn_update).getVisibility());
    }

    @Test
    public void withoutAPictureACameraPhotoOrAPathlessGalleryPictureIsUploaded() throws Exception {
        // An empty image URL stands for a profile that has no picture yet.
        EditProfile edit = openFromSettings("");
        reply("user_profile_edit", "{\"status\":\"Success\",\"detail\":\"Profile updated successfully\"}");
        ((EditText) edit.findViewById(R.id.ed_user_name)).setText("Dana");
        takePhoto(edit);
        edit.findViewById(R.id.btn_update).performClick();
        settle();
        assertFalse(sent("user_profile_edit").getOrDefault("file:picture.jpg", "").isEmpty());

        edit = openFromSettings("");
        ((EditText) edit.findViewById(R.id.ed_user_name)).setText("Dana");
        // The extra "cloud" argument gives the gallery pick that the test name calls pathless; its
        // upload must still arrive as a non-empty picture.jpg part.
        pickPicture(edit, "cloud-bytes", "cloud");
        edit.findViewById(R.id.btn_update).performClick();
        settle();
        assertFalse(sent("user_profile_edit").getOrDefault("file:picture.jpg", "").isEmpty());
    }
}
