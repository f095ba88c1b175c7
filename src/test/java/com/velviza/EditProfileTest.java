package com.velviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviza.activity.Settings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends AppTestBase {
    static File picked;

    /** The gallery: its one picture's DATA column is the path of a real file. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picked.getAbsolutePath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private EditProfile openFromSettings() throws Exception {
        loggedIn("7");
        reply("display_profile", "{\"status\":\"Success\",\"detail\":[{\"image\":\"" + server.url("/images/u7.png")
                + "\",\"name\":\"Dana\",\"email\":\"dana@shop.io\"}]}");
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settle();
        settings.findViewById(R.id.edit).performClick();
        assertTrue(settings.isFinishing());
        EditProfile edit = Robolectric.buildActivity(EditProfile.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        settle();
        return edit;
    }

    /** The parts of the last multipart request to user_profile_edit: name (name:filename for a file) -> content. */
    private Map<String, String> parts() {
        RecordedRequest request = null;
        for (RecordedRequest r : requests) if (r.getPath().endsWith("/user_profile_edit")) request = r;
        String type = request.getHeader("Content-Type");
        String boundary = type.substring(type.indexOf("boundary=") + 9);
        Map<String, String> parts = new LinkedHashMap<>();
        for (String part : request.getBody().clone().readString(StandardCharsets.ISO_8859_1).split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            Matcher m = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?").matcher(part.substring(0, head));
            m.find();
            parts.put(m.group(2) == null ? m.group(1) : m.group(1) + ":" + m.group(2), part.substring(head + 4, part.length() - 2));
        }
        return parts;
    }

    @Test
    public void editProfileUploadsThePickedPictureAndNameThenReturnsToSettings() throws Exception {
        EditProfile edit = openFromSettings();
        assertEquals(Map.of("user_id", "7"), sent("display_profile"));

        edit.findViewById(R.id.img_edit).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), "picture-bytes".getBytes(StandardCharsets.ISO_8859_1));
        Uri uri = Uri.parse("content://gallery/images/1");
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        shadowOf(edit.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("picture-bytes".getBytes()));
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) edit.findViewById(R.id.img_userimg)).getDrawable();
        assertEquals(picked.getAbsolutePath(), shadowOf(shown.getBitmap()).getCreatedFromPath());

        reply("user_profile_edit", "{\"status\":\"Success\",\"detail\":\"Profile updated successfully\"}");
        ((EditText) edit.findViewById(R.id.ed_user_name)).setText(" Dana Lee ");
        edit.findViewById(R.id.btn_update).performClick();
        settle();
        Map<String, String> parts = parts();
        assertEquals("7", parts.get("user_id"));
        assertEquals("Dana Lee", parts.get("username"));
        assertEquals("picture-bytes", parts.get("file:" + picked.getName()));
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(edit.isFinishing());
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
        assertEquals(Map.of("user_id", "7", "username", "Dana", "file", ""), parts());
        assertEquals("Unknown user_id", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(edit).getNextStartedActivity());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btn_update).getVisibility());
    }
}
