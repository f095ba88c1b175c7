/*
 * Shows the loyalty screen; the activity only inflates its layout and adds no behaviour.
 */
package com.velviza;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Loyalty extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty);
    }
}
