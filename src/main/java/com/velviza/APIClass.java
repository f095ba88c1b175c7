package com.velviza;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

public class APIClass {

    /**
     * The API server's address. By default it is the stand-in server of stubs/ on this machine.
     */
    public static String BASE_URL = "http://localhost:8085/";

    private static Retrofit retrofit;

    /**
     * The Retrofit for BASE_URL; its callbacks arrive on the main thread, where the screens touch
     * their views.
     */
    public static Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
