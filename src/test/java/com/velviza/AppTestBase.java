package com.velviza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: a local HTTP server on loopback that the app is pointed at through APIClass. Each
 * endpoint answers the JSON given to reply(); every request is kept for sent(). A test gallery
 * hands the screens a picked picture.
 */
public abstract class AppTestBase {
    protected final MockWebServer server = new MockWebServer();
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String body = replies.get(endpoint(request));
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        APIClass.BASE_URL = server.url("/").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static String endpoint(RecordedRequest request) {
        String path = request.getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Makes the endpoint (the last part of its path) answer this JSON. */
    protected void reply(String endpoint, String json) {
        replies.put(endpoint, json);
    }

    /**
     * The fields of the last request to the endpoint (a multipart file part under
     * "name:filename"), or null when none was sent.
     */
    protected Map<String, String> sent(String endpoint) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            RecordedRequest request = requests.get(i);
            if (!endpoint(request).equals(endpoint)) continue;
            String type = request.getHeader("Content-Type");
            String body = request.getBody().clone().readString(StandardCharsets.ISO_8859_1);
            return type.startsWith("multipart/") ? parts(body, type.substring(type.indexOf("boundary=") + 9)) : form(body);
        }
        return null;
    }

    private static Map<String, String> parts(String body, String boundary) {
        Map<String, String> parts = new LinkedHashMap<>();
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (head < 0 || !name.find()) continue;
            parts.put(name.group(1) + (name.group(3) == null ? "" : ":" + name.group(3)), part.substring(head + 4, part.length() - 2));
        }
        return parts;
    }

    /** How many requests the endpoint received. */
    protected int count(String endpoint) {
        int n = 0;
        for (RecordedRequest request : requests) if (endpoint(request).equals(endpoint)) n++;
        return n;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (body.isEmpty()) return fields;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    static File picture;

    /**
     * The gallery: a picture under "images" has the path of a real file in its DATA column; one
     * elsewhere, as from a cloud provider, has no such column.
     */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            boolean local = uri.getPath().startsWith("/images/");
            MatrixCursor cursor = new MatrixCursor(new String[]{local ? MediaStore.Images.Media.DATA : "_id"});
            cursor.addRow(new Object[]{local ? picture.getAbsolutePath() : "1"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Picks a picture holding these bytes as a user does: the screen's img_edit, "Choose from
     * Gallery", and the gallery's answer. Returns the picture's file.
     */
    protected File pickPicture(Activity screen, String bytes) throws Exception {
        return pickPicture(screen, bytes, "images");
    }

    protected File pickPicture(Activity screen, String bytes, String folder) throws Exception {
        picture = File.createTempFile("picked", ".png");
        picture.deleteOnExit();
        Files.write(picture.toPath(), bytes.getBytes(StandardCharsets.ISO_8859_1));
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        Uri picked = Uri.parse("content://gallery.test/" + folder + "/1");
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes.getBytes(StandardCharsets.ISO_8859_1)));
        screen.findViewById(R.id.img_edit).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        Assert.assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        return picture;
    }

    /** Takes a photo as a user does: the screen's img_edit, "Take Photo", and the camera's thumbnail. */
    protected void takePhoto(Activity screen) {
        screen.findViewById(R.id.img_edit).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent take = shadowOf(screen).getNextStartedActivityForResult().intent;
        Assert.assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        shadowOf(screen).receiveResult(take, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
    }

    /** Lets the replies arrive and be handled on the main looper. */
    protected void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Stores a logged-in user as Login does. */
    protected void loggedIn(String userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_details", Context.MODE_PRIVATE).edit()
                .putString("email", "a@b.c").putString("password", "pw").putString("user_id", userId).commit();
    }
}
