/*
 * Entry screen with two buttons, each starting another activity on top of this one: btn_login
 * opens Login and btn_register opens SelectCountry, where sign-up begins.
 */
package com.velviza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.velviza.activity.Login;

/**
 * First screen of a user who is not logged in: leads to Login, or to sign-up, which starts with the
 * country.
 */
public class FirstScreen extends AppCompatActivity {
    Button btn_login, btn_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_screen);

        btn_login = findViewById(R.id.btn_login);
        btn_register = findViewById(R.id.btn_register);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FirstScreen is not finished here, so Back from Login returns to it.
                startActivity(new Intent(FirstScreen.this, Login.class));
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Register reads the country from "country_list" with an empty default, so a
                // sign-up that skips this step sends an empty country.
                startActivity(new Intent(FirstScreen.this, SelectCountry.class));
            }
        });
    }
}
