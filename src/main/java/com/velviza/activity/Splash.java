package com.velviza.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;

import com.velviza.FirstScreen;
import com.velviza.R;

public class Splash extends AppCompatActivity {
    String email, password;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The user counts as logged in only when both email and password are stored. Routing
        // happens after 3000 ms.
        pref = getSharedPreferences("user_details", MODE_PRIVATE);
        email = pref.getString("email", null);
        password = pref.getString("password", null);

        new Handler().postDelayed(new Runnable() {

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                // This method will be executed once the timer is over
                if (email != null && password != null) {
                    Intent i = new Intent(Splash.this, Dashboard.class);
                    startActivity(i);
                    // finishAffinity removes this splash and everything beneath it. The else
                    // branch finishes the splash too, so back from FirstScreen leaves the app.
                    finishAffinity();
                } else {
                    Intent i = new Intent(getApplicationContext(), FirstScreen.class);
                    startActivity(i);
                    finish();
                }

            }
        }, 3000);
    }
}
