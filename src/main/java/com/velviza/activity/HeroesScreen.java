/*
 * Seller ranking by location: onCreate fetches the location names, the spinner's selection sets
 * location, and showTab asks the API for this month's list of the current type for that location.
 * type and location are fields shared by the tab buttons and the spinner, so either one re-runs
 * showTab with the other's last value. Each result replaces the RecyclerView's adapter with a new
 * HerosSaleAdapter.
 */
package com.velviza.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.velviza.APIClass;
import com.velviza.APIinterface;
import com.velviza.JsonCallback;
import com.velviza.R;
import com.velviza.Utils;
import com.velviza.adapter.HerosSaleAdapter;
import com.velviza.model.HerosSaleModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * This month's ranking of the sellers of the location picked in the spinner, by sale or by
 * insentive.
 */
public class HeroesScreen extends AppCompatActivity {
    ImageView img_backpress;
    Button btn_sale, btn_insentive;
    Spinner spinner;
    RecyclerView recycler_view;
    ProgressDialog progressDialog;
    /**
     * This list backs the spinner's adapter, and getLocation appends the reply's names to it.
     */
    ArrayList<String> locationName = new ArrayList<>();
    /**
     * type starts at "sale", the tab shown first. location stays null until the spinner selects an
     * item. months is set once in onCreate.
     */
    String location, type = "sale", months;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heroes);

        img_backpress = findViewById(R.id.img_backpress);
        btn_sale = findViewById(R.id.btn_sale);
        btn_insentive = findViewById(R.id.btn_insentive);
        spinner = findViewById(R.id.country_Name);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.txt_wait));
        // "MMMM" gives the full month name in the device's default locale, for example "March" on
        // an English device, and the value stays fixed for the life of the screen.
        months = new SimpleDateFormat("MMMM").format(Calendar.getInstance().getTime());

        btn_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab("sale");
            }
        });
        btn_insentive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab("insentive");
            }
        });
        img_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                location = spinner.getItemAtPosition(position).toString();
                // Reloads the ranking for the new location in the tab that is already open.
                showTab(type);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // This runs before any location is known, so it only marks the sale tab and returns at the
        // null check; the first data request comes from the spinner.
        showTab(type);
        if (Utils.isConnectedToNetwork(this)) {
            getLocation();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public void showTab(String type) {
        // Stored so a later spinner selection reloads this same tab.
        this.type = type;
        btn_sale.setBackground(getResources().getDrawable(type.equals("sale") ? R.drawable.border_check : R.drawable.border_uncheck));
        btn_insentive.setBackground(getResources().getDrawable(type.equals("sale") ? R.drawable.border_uncheck : R.drawable.border_check));
        recycler_view.setAdapter(null);
        // With no location there is nothing to query, so the tab is marked and the list stays
        // empty.
        if (location == null) return;
        if (!Utils.isConnectedToNetwork(this)) {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        APIinterface apiInterface = APIClass.getClient().create(APIinterface.class);
        // "sale" goes to showMonthSale and any other type to showMonthInsentive; both receive the
        // location, the type string and the month name.
        Call<ResponseBody> call = type.equals("sale") ? apiInterface.showMonthSale(location, type, months)
                : apiInterface.showMonthInsentive(location, type, months);
        call.enqueue(new JsonCallback(this, progressDialog) {
            @Override
            public void onJson(JSONObject jsonObject) throws JSONException {
                if (!jsonObject.getString("status").equals("Success")) {
                    Toast.makeText(HeroesScreen.this, "No Record Found", Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONArray detail = jsonObject.getJSONArray("detail");
                List<HerosSaleModel> heroes = new ArrayList<>();
                for (int i = 0; i < detail.length(); i++) {
                    JSONObject object = detail.getJSONObject(i);
                    // Each entry needs "sno", "username", "quantity" and "value". A missing key
                    // throws, and JsonCallback only logs it, so the list stays empty.
                    heroes.add(new HerosSaleModel(object.getString("sno"), object.getString("username"),
                            object.getString("quantity"), object.getString("value")));
                }
                recycler_view.setAdapter(new HerosSaleAdapter(HeroesScreen.this, heroes));
            }
        });
    }

    /**
     * Fills the spinner; its first selection loads the ranking of the first location.
     */
    public void getLocation() {
        progressDialog.show();
        APIClass.getClient().create(APIinterface.class).getLocation().enqueue(new JsonCallback(this, progressDialog) {
            @Override
            public void onJson(JSONObject jsonObject) throws JSONException {
                // The reply's status is not checked here. A reply without "detail" throws and
                // leaves the spinner empty, so no ranking loads.
                JSONArray detail = jsonObject.getJSONArray("detail");
                for (int i = 0; i < detail.length(); i++) {
                    locationName.add(detail.getJSONObject(i).getString("location"));
                }
                spinner.setAdapter(new ArrayAdapter<String>(HeroesScreen.this, android.R.layout.simple_spinner_dropdown_item, locationName));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back opens a new Dashboard and finishes this screen.
        startActivity(new Intent(getApplicationContext(), Dashboard.class));
        finish();
    }
}
