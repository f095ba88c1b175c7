/*
 * Home screen that routes eight buttons to eight screens through one click listener: onCreate
 * registers this activity on each id, and onClick maps the pressed id to an activity class and
 * starts it.
 */
package com.velviza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velviza.Loyalty;
import com.velviza.R;

/**
 * Home of a logged-in user: one button for each screen of the app.
 */
public class Dashboard extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Adding a screen means adding its id here and a case below; an id left out of this array
        // never reaches onClick.
        int[] buttons = {R.id.btn_global, R.id.btn_area, R.id.btn_daily, R.id.btn_report,
                R.id.btn_settings, R.id.btn_loyalty, R.id.btn_adf, R.id.btn_heroes};
        for (int button : buttons) {
            findViewById(button).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        Class<?> screen;
        switch (view.getId()) {
            case R.id.btn_global: screen = GlobalPersonal.class; break;
            case R.id.btn_area: screen = Area_Personal.class; break;
            case R.id.btn_daily: screen = DailySalesAndInsentive.class; break;
            case R.id.btn_report: screen = ReportScreen.class; break;
            case R.id.btn_settings: screen = Settings.class; break;
            case R.id.btn_loyalty: screen = Loyalty.class; break;
            case R.id.btn_adf: screen = AdfScreen.class; break;
            // Only the eight ids above carry this listener, so the default branch is reached by
            // btn_heroes alone.
            default: screen = HeroesScreen.class; break;
        }
        // Dashboard is not finished, so it stays in the back stack under the opened screen.
        startActivity(new Intent(this, screen));
    }
}
