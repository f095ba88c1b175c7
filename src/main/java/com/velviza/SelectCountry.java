/*
 * Lets the user pick one of thirteen countries from a list of tappable rows, stores the choice in
 * the private preferences file "country_list" under the key "country", and opens Register only
 * once a non-empty choice is stored. Each row's click listener writes its own country code, shows
 * that row's tick and hides the other twelve, and sets that row's label to 22 sp and every other
 * label to 18 sp. onCreate attaches all the listeners first. If the stored code matches one of the
 * thirteen, it then replays that row's click so the screen shows the saved choice. Leaving with
 * the back key stores an empty string, which both the next-button check and the restore step treat
 * as no choice.
 */
package com.velviza;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

/**
 * Rows are known only by the digit in their field names: row n is ll_countryN, txt_countryN and
 * img_tickN. That numbering has to match the order of codes in the list at the end of onCreate, or
 * a saved choice restores the wrong row.
 */
public class SelectCountry extends AppCompatActivity {

    /**
     * The next button decides only from the preferences file and never reads the ticks or label
     * sizes.
     */
    Button btn_next;
    /**
     * Tappable row containers, one per country. Each gets its own click listener in onCreate and
     * is also the target of performClick when a saved choice is restored.
     */
    LinearLayout ll_country1, ll_country2, ll_country3, ll_country4, ll_country5, ll_country6, ll_country7,
                 ll_country8, ll_country9, ll_country10, ll_country11, ll_country12, ll_country13;
    /**
     * Country labels. Whichever row listener ran last leaves its own label at 22 sp and the other
     * twelve at 18 sp.
     */
    TextView txt_country1, txt_country2, txt_country3, txt_country4, txt_country5, txt_country6, txt_country7,
             txt_country8, txt_country9, txt_country10, txt_country11, txt_country12, txt_country13;
    /**
     * Tick marks. After any row click exactly one of the thirteen is VISIBLE and the rest are
     * GONE, so hidden ticks take no layout space.
     */
    ImageView img_tick1, img_tick2, img_tick3, img_tick4, img_tick5, img_tick6, img_tick7, img_tick8, img_tick9,
              img_tick10, img_tick11, img_tick12, img_tick13;

    String country = "";

    /**
     * Handle on the "country_list" file. It is first set in onCreate for the restore step and
     * reassigned on every next-button press.
     */
    SharedPreferences pref_country;
    /**
     * Last value the next button read from the "country" key. It is null when the key has never
     * been written, and empty after a back press.
     */
    String country_name;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before the layout is inflated so the base activity is set up before any view is
        // looked up.
        super.onCreate(savedInstanceState);

        // Inflates the layout holding all thirteen rows and the next button. If an id below is
        // missing from it, findViewById returns null and the matching setOnClickListener call
        // throws.
        setContentView(R.layout.activity_select_country);

        // Opens the same private file that every listener writes to. This reference is read once
        // at the end of onCreate to restore a saved choice.
        pref_country = getSharedPreferences("country_list", MODE_PRIVATE);

        // Ticks and text sizes start as the layout sets them; a value left from an earlier visit or
        // kept over a rotation marks its row again at the end of onCreate.
        btn_next = findViewById(R.id.btn_next);

        // Rows are looked up in order 1 to 13. The array built at the end of onCreate lists them
        // in the same order, so its index 0 is ll_country1 and index 12 is ll_country13.
        ll_country1 = findViewById(R.id.ll_country1);
        ll_country2 = findViewById(R.id.ll_country2);
        ll_country3 = findViewById(R.id.ll_country3);
        ll_country4 = findViewById(R.id.ll_country4);
        ll_country5 = findViewById(R.id.ll_country5);
        ll_country6 = findViewById(R.id.ll_country6);
        ll_country7 = findViewById(R.id.ll_country7);
        ll_country8 = findViewById(R.id.ll_country8);
        ll_country9 = findViewById(R.id.ll_country9);
        ll_country10 = findViewById(R.id.ll_country10);
        ll_country11 = findViewById(R.id.ll_country11);
        ll_country12 = findViewById(R.id.ll_country12);
        ll_country13 = findViewById(R.id.ll_country13);

        // Tick images, numbered like the rows. Every row listener sets all thirteen, not just its
        // own.
        img_tick1 = findViewById(R.id.img_tick1);
        img_tick2 = findViewById(R.id.img_tick2);
        img_tick3 = findViewById(R.id.img_tick3);
        img_tick4 = findViewById(R.id.img_tick4);
        img_tick5 = findViewById(R.id.img_tick5);
        img_tick6 = findViewById(R.id.img_tick6);
        img_tick7 = findViewById(R.id.img_tick7);
        img_tick8 = findViewById(R.id.img_tick8);
        img_tick9 = findViewById(R.id.img_tick9);
        img_tick10 = findViewById(R.id.img_tick10);
        img_tick11 = findViewById(R.id.img_tick11);
        img_tick12 = findViewById(R.id.img_tick12);
        img_tick13 = findViewById(R.id.img_tick13);

        // Labels, numbered like the rows. Only their text size changes in this class, never their
        // text.
        txt_country1 = findViewById(R.id.txt_country1);
        txt_country2 = findViewById(R.id.txt_country2);
        txt_country3 = findViewById(R.id.txt_country3);
        txt_country4 = findViewById(R.id.txt_country4);
        txt_country5 = findViewById(R.id.txt_country5);
        txt_country6 = findViewById(R.id.txt_country6);
        txt_country7 = findViewById(R.id.txt_country7);
        txt_country8 = findViewById(R.id.txt_country8);
        txt_country9 = findViewById(R.id.txt_country9);
        txt_country10 = findViewById(R.id.txt_country10);
        txt_country11 = findViewById(R.id.txt_country11);
        txt_country12 = findViewById(R.id.txt_country12);
        txt_country13 = findViewById(R.id.txt_country13);

        // First row. The same three steps (write the code, set ticks, set sizes) repeat for all
        // thirteen rows; only the code string, the visible tick and the enlarged label differ.
        ll_country1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The editor works on the file pref_country also points to, so both the
                // next-button read and the restore lookup see this value.
                SharedPreferences.Editor editor = getSharedPreferences("country_list", MODE_PRIVATE).edit();
                // abu_dhabi is index 0 of the code list at the end of onCreate, which maps it back
                // to ll_country1. Changing this string without changing that list stops the row
                // being restored.
                editor.putString("country","abu_dhabi");
                // apply updates the in-memory values at once and schedules the disk write. commit
                // then writes synchronously, so the value is on disk before the view updates below
                // run.
                editor.apply();
                editor.commit();

                // Every tick is set explicitly instead of hiding only the previous one. The result
                // is therefore the same whatever row was ticked before, including none.
                img_tick1.setVisibility(View.VISIBLE);
                img_tick2.setVisibility(View.GONE);
                img_tick3.setVisibility(View.GONE);
                img_tick4.setVisibility(View.GONE);
                img_tick5.setVisibility(View.GONE);
                img_tick6.setVisibility(View.GONE);
                img_tick7.setVisibility(View.GONE);
                img_tick8.setVisibility(View.GONE);
                img_tick9.setVisibility(View.GONE);
                img_tick10.setVisibility(View.GONE);
                img_tick11.setVisibility(View.GONE);
                img_tick12.setVisibility(View.GONE);
                img_tick13.setVisibility(View.GONE);

                // With COMPLEX_UNIT_SP both sizes follow the user's font scale. For example, a
                // scale of 1.3 turns 22 and 18 into 28.6 and 23.4 density-independent pixels, so
                // the chosen label keeps the same relative lead.
                txt_country1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                txt_country2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country13.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        });

        // Second row. It follows the same steps as the first, with its own code and tick.
        ll_country2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = getSharedPreferences("country_list", MODE_PRIVATE).edit();
                // bahrain sits at index 1 of the restore list, so a saved bahrain replays
                // ll_country2's click on the next onCreate.
                editor.putString("country","bahrain");
                editor.apply();
                editor.commit();

                img_tick1.setVisibility(View.GONE);
                // Only img_tick2 is shown. If row 1 was chosen before, its tick is hidden by the
                // line above.
                img_tick2.setVisibility(View.VISIBLE);
                img_tick3.setVisibility(View.GONE);
                img_tick4.setVisibility(View.GONE);
                img_tick5.setVisibility(View.GONE);
                img_tick6.setVisibility(View.GONE);
                img_tick7.setVisibility(View.GONE);
                img_tick8.setVisibility(View.GONE);
                img_tick9.setVisibility(View.GONE);
                img_tick10.setVisibility(View.GONE);
                img_tick11.setVisibility(View.GONE);
                img_tick12.setVisibility(View.GONE);
                img_tick13.setVisibility(View.GONE);

                txt_country1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                // txt_country2 takes the 22 sp size. A previously enlarged label, such as
                // txt_country1, falls back to 18 sp.
                txt_country2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                txt_country3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country13.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        });

        // Third row.
        ll_country3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = getSharedPreferences("country_list", MODE_PRIVATE).edit();
                // beirut is index 2 in the restore list, matching ll_country3.
                editor.putString("country","beirut");
                editor.apply();
                editor.commit();

                img_tick1.setVisibility(View.GONE);
                img_tick2.setVisibility(View.GONE);
                // img_tick3 becomes the single visible tick.
                img_tick3.setVisibility(View.VISIBLE);
                img_tick4.setVisibility(View.GONE);
                img_tick5.setVisibility(View.GONE);
                img_tick6.setVisibility(View.GONE);
                img_tick7.setVisibility(View.GONE);
                img_tick8.setVisibility(View.GONE);
                img_tick9.setVisibility(View.GONE);
                img_tick10.setVisibility(View.GONE);
                img_tick11.setVisibility(View.GONE);
                img_tick12.setVisibility(View.GONE);
                img_tick13.setVisibility(View.GONE);

                txt_country1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                txt_country4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country13.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        });

        // Fourth row.
        ll_country4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = getSharedPreferences("country_list", MODE_PRIVATE).edit();
                // colombo is index 3 in the restore list, matching ll_country4.
                editor.putString("country","colombo");
                editor.apply();
                editor.commit();

                img_tick1.setVisibility(View.GONE);
                img_tick2.setVisibility(View.GONE);
                img_tick3.setVisibility(View.GONE);
                // img_tick4 becomes the single visible tick.
                img_tick4.setVisibility(View.VISIBLE);
                img_tick5.setVisibility(View.GONE);
                img_tick6.setVisibility(View.GONE);
                img_tick7.setVisibility(View.GONE);
                img_tick8.setVisibility(View.GONE);
                img_tick9.setVisibility(View.GONE);
                img_tick10.setVisibility(View.GONE);
                img_tick11.setVisibility(View.GONE);
                img_tick12.setVisibility(View.GONE);
                img_tick13.setVisibility(View.GONE);

                txt_country1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                // txt_country4 is the only label set to 22 sp here.
                txt_country4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                txt_country5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country13.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        });

        // Fifth row.
        ll_country5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = getSharedPreferences("country_list", MODE_PRIVATE).edit();
                // dubai is index 4 in the restore list, so it maps back to ll_country5.
                editor.putString("country","dubai");
                editor.apply();
                editor.commit();

                img_tick1.setVisibility(View.GONE);
                img_tick2.setVisibility(View.GONE);
                img_tick3.setVisibility(View.GONE);
                img_tick4.setVisibility(View.GONE);
                // img_tick5 becomes the single visible tick.
                img_tick5.setVisibility(View.VISIBLE);
                img_tick6.setVisibility(View.GONE);
                img_tick7.setVisibility(View.GONE);
                img_tick8.setVisibility(View.GONE);
                img_tick9.setVisibility(View.GONE);
                img_tick10.setVisibility(View.GONE);
                img_tick11.setVisibility(View.GONE);
                img_tick12.setVisibility(View.GONE);
                img_tick13.setVisibility(View.GONE);

                txt_country1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                txt_country6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country13.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        });

        // Sixth row.
        ll_country6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = getSharedPreferences("country_list", MODE_PRIVATE).edit();
                // egypt is index 5 in the restore list, matching ll_country6.
                editor.putString("country","egypt");
                editor.apply();
                editor.commit();

                img_tick1.setVisibility(View.GONE);
                img_tick2.setVisibility(View.GONE);
                img_tick3.setVisibility(View.GONE);
                img_tick4.setVisibility(View.GONE);
                img_tick5.setVisibility(View.GONE);
                // img_tick6 becomes the single visible tick.
                img_tick6.setVisibility(View.VISIBLE);
                img_tick7.setVisibility(View.GONE);
                img_tick8.setVisibility(View.GONE);
                img_tick9.setVisibility(View.GONE);
                img_tick10.setVisibility(View.GONE);
                img_tick11.setVisibility(View.GONE);
                img_tick12.setVisibility(View.GONE);
                img_tick13.setVisibility(View.GONE);

                txt_country1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                txt_country7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country13.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        });

        // Seventh row.
        ll_country7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = getSharedPreferences("country_list", MODE_PRIVATE).edit();
                // india is index 6 in the restore list. On the next onCreate, indexOf("india")
                // returns 6, which picks ll_country7 and re-runs this listener.
                editor.putString("country","india");
                editor.apply();
                editor.commit();

                img_tick1.setVisibility(View.GONE);
                img_tick2.setVisibility(View.GONE);
                img_tick3.setVisibility(View.GONE);
                img_tick4.setVisibility(View.GONE);
                img_tick5.setVisibility(View.GONE);
                img_tick6.setVisibility(View.GONE);
                // img_tick7 becomes the single visible tick.
                img_tick7.setVisibility(View.VISIBLE);
                img_tick8.setVisibility(View.GONE);
                img_tick9.setVisibility(View.GONE);
                img_tick10.setVisibility(View.GONE);
                img_tick11.setVisibility(View.GONE);
                img_tick12.setVisibility(View.GONE);
                img_tick13.setVisibility(View.GONE);

                txt_country1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                txt_country8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country13.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        });

        // Eighth row.
        ll_country8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = getSharedPreferences("country_list", MODE_PRIVATE).edit();
                // jordan is index 7 in the restore list, matching ll_country8.
                editor.putString("country","jordan");
                editor.apply();
                editor.commit();

                img_tick1.setVisibility(View.GONE);
                img_tick2.setVisibility(View.GONE);
                img_tick3.setVisibility(View.GONE);
                img_tick4.setVisibility(View.GONE);
                img_tick5.setVisibility(View.GONE);
                img_tick6.setVisibility(View.GONE);
                img_tick7.setVisibility(View.GONE);
                // img_tick8 becomes the single visible tick.
                img_tick8.setVisibility(View.VISIBLE);
                img_tick9.setVisibility(View.GONE);
                img_tick10.setVisibility(View.GONE);
                img_tick11.setVisibility(View.GONE);
                img_tick12.setVisibility(View.GONE);
                img_tick13.setVisibility(View.GONE);

                txt_country1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                txt_country9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country13.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        });

        // Ninth row.
        ll_country9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = getSharedPreferences("country_list", MODE_PRIVATE).edit();
                // kuwait is index 8 in the restore list, matching ll_country9.
                editor.putString("country","kuwait");
                editor.apply();
                editor.commit();

                img_tick1.setVisibility(View.GONE);
                img_tick2.setVisibility(View.GONE);
                img_tick3.setVisibility(View.GONE);
                img_tick4.setVisibility(View.GONE);
                img_tick5.setVisibility(View.GONE);
                img_tick6.setVisibility(View.GONE);
                img_tick7.setVisibility(View.GONE);
                img_tick8.setVisibility(View.GONE);
                // img_tick9 becomes the single visible tick.
                img_tick9.setVisibility(View.VISIBLE);
                img_tick10.setVisibility(View.GONE);
                img_tick11.setVisibility(View.GONE);
                img_tick12.setVisibility(View.GONE);
                img_tick13.setVisibility(View.GONE);

                txt_country1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                txt_country10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country13.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        });

        // Tenth row.
        ll_country10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = getSharedPreferences("country_list", MODE_PRIVATE).edit();
                // maldives is index 9 in the restore list, matching ll_country10.
                editor.putString("country","maldives");
                editor.apply();
                editor.commit();

                img_tick1.setVisibility(View.GONE);
                img_tick2.setVisibility(View.GONE);
                img_tick3.setVisibility(View.GONE);
                img_tick4.setVisibility(View.GONE);
                img_tick5.setVisibility(View.GONE);
                img_tick6.setVisibility(View.GONE);
                img_tick7.setVisibility(View.GONE);
                img_tick8.setVisibility(View.GONE);
                img_tick9.setVisibility(View.GONE);
                // img_tick10 becomes the single visible tick.
                img_tick10.setVisibility(View.VISIBLE);
                img_tick11.setVisibility(View.GONE);
                img_tick12.setVisibility(View.GONE);
                img_tick13.setVisibility(View.GONE);

                txt_country1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                txt_country11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country13.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        });

        // Eleventh row.
        ll_country11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = getSharedPreferences("country_list", MODE_PRIVATE).edit();
                // oman is index 10 in the restore list, matching ll_country11.
                editor.putString("country","oman");
                editor.apply();
                editor.commit();

                img_tick1.setVisibility(View.GONE);
                img_tick2.setVisibility(View.GONE);
                img_tick3.setVisibility(View.GONE);
                img_tick4.setVisibility(View.GONE);
                img_tick5.setVisibility(View.GONE);
                img_tick6.setVisibility(View.GONE);
                img_tick7.setVisibility(View.GONE);
                img_tick8.setVisibility(View.GONE);
                img_tick9.setVisibility(View.GONE);
                img_tick10.setVisibility(View.GONE);
                // img_tick11 becomes the single visible tick.
                img_tick11.setVisibility(View.VISIBLE);
                img_tick12.setVisibility(View.GONE);
                img_tick13.setVisibility(View.GONE);

                txt_country1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                txt_country12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country13.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        });

        // Twelfth row.
        ll_country12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = getSharedPreferences("country_list", MODE_PRIVATE).edit();
                // qatar is index 11 in the restore list, matching ll_country12.
                editor.putString("country","qatar");
                editor.apply();
                editor.commit();

                img_tick1.setVisibility(View.GONE);
                img_tick2.setVisibility(View.GONE);
                img_tick3.setVisibility(View.GONE);
                img_tick4.setVisibility(View.GONE);
                img_tick5.setVisibility(View.GONE);
                img_tick6.setVisibility(View.GONE);
                img_tick7.setVisibility(View.GONE);
                img_tick8.setVisibility(View.GONE);
                img_tick9.setVisibility(View.GONE);
                img_tick10.setVisibility(View.GONE);
                img_tick11.setVisibility(View.GONE);
                // img_tick12 becomes the single visible tick.
                img_tick12.setVisibility(View.VISIBLE);
                img_tick13.setVisibility(View.GONE);

                txt_country1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                txt_country13.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        });

        // Thirteenth and last row.
        ll_country13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = getSharedPreferences("country_list", MODE_PRIVATE).edit();
                // saudi_arabia is index 12, the last of the thirteen entries in the restore list,
                // matching ll_country13.
                editor.putString("country","saudi_arabia");
                editor.apply();
                editor.commit();

                img_tick1.setVisibility(View.GONE);
                img_tick2.setVisibility(View.GONE);
                img_tick3.setVisibility(View.GONE);
                img_tick4.setVisibility(View.GONE);
                img_tick5.setVisibility(View.GONE);
                img_tick6.setVisibility(View.GONE);
                img_tick7.setVisibility(View.GONE);
                img_tick8.setVisibility(View.GONE);
                img_tick9.setVisibility(View.GONE);
                img_tick10.setVisibility(View.GONE);
                img_tick11.setVisibility(View.GONE);
                img_tick12.setVisibility(View.GONE);
                // img_tick13 becomes the single visible tick.
                img_tick13.setVisibility(View.VISIBLE);

                txt_country1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                txt_country13.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            }
        });

        // The next button reads only the stored preference. A code saved in an earlier visit, and
        // not cleared by a back press, lets the user continue without tapping a row again.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The file is re-read on every press instead of relying on the value seen in
                // onCreate, so a row tapped just before is picked up.
                pref_country = getSharedPreferences("country_list", MODE_PRIVATE);
                // The null default covers a file where no row has ever been tapped.
                country_name = pref_country.getString("country",null);

                // no country stored yet, or cleared on back press
                if(country_name == null || country_name.equals(""))
                {
                    // This message appears both for a missing key and for the empty string written
                    // by onBackPressed, and the user stays on this screen.
                    Toast.makeText(SelectCountry.this, "Please Select Country", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The intent carries no extras, so the choice reaches later screens only
                    // through the "country" key in "country_list".
                    Intent intent = new Intent(SelectCountry.this, Register.class);
                    // This activity is not finished here, so it stays below Register on the back
                    // stack.
                    startActivity(intent);
                }
            }
        });

        // Maps the stored code to a row index by its position in this list, which must follow the
        // order of ll_country1 to ll_country13. For example, "india" gives 6. The empty-string
        // default makes a missing key return -1, as any unlisted code does.
        int stored = Arrays.asList("abu_dhabi", "bahrain", "beirut", "colombo", "dubai", "egypt", "india", "jordan",
                "kuwait", "maldives", "oman", "qatar", "saudi_arabia").indexOf(pref_country.getString("country", ""));
        // For index 6 this clicks ll_country7, whose listener writes "india" again, shows
        // img_tick7 and sets txt_country7 to 22 sp. This step comes after all the
        // setOnClickListener calls because performClick only runs a listener that is already
        // attached; run earlier, it would change nothing on screen.
        if (stored >= 0) new LinearLayout[]{ll_country1, ll_country2, ll_country3, ll_country4, ll_country5, ll_country6,
                ll_country7, ll_country8, ll_country9, ll_country10, ll_country11, ll_country12, ll_country13}[stored].performClick();
    }

    /**
     * Clears the choice on the way out so the next visit starts with no row marked and the next
     * button refuses to continue.
     */
    @Override
    public void onBackPressed() {

        SharedPreferences.Editor editor = getSharedPreferences("country_list", MODE_PRIVATE).edit();
        // An empty string is stored rather than removing the key. Both the next-button check and
        // the restore lookup, which returns -1 for it, treat it as no choice.
        editor.putString("country","");
        editor.apply();
        // As in the row listeners, the write is on disk before the default back handling runs.
        editor.commit();

        // Called after the write so the default back handling still runs once the choice is
        // cleared.
        super.onBackPressed();
    }
}
