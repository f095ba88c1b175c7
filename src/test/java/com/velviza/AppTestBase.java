package com.velviza;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: a local HTTP server on loopback that the app is pointed at through APIClass. Each
 * endpoint answers the JSON given to reply(); every request is kept for sent().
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

    /** The form fields of the last request to the endpoint, or null when none was sent. */
    protected Map<String, String> sent(String endpoint) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (endpoint(requests.get(i)).equals(endpoint)) return form(requests.get(i).getBody().readUtf8());
        }
        return null;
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
