/*
 * Two-tab document list: each tab button calls showTab, which marks the chosen button, clears the
 * list and, when online, has getAdf fetch that type from the API. The reply's "detail" array
 * becomes AdfModel or Adf_businessModel rows in a fresh adapter on the single RecyclerView.
 * onCreate opens the "adf" tab, and Back goes to a new Dashboard.
 */
package com.velviza.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.velviza.APIClass;
import com.velviza.APIinterface;
import com.velviza.JsonCallback;
import com.velviza.R;
import com.velviza.Utils;
import com.velviza.adapter.AdfAdapter;
import com.velviza.adapter.Adf_businessAdapter;
import com.velviza.model.AdfModel;
import com.velviza.model.Adf_businessModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * ADF documents in two tabs: the "adf" documents in AdfAdapter and the "business" plans in
 * Adf_businessAdapter. A row opens the PDF.
 */
public class AdfScreen extends AppCompatActivity {
    ImageView img_backpress;
    Button btn_adf, btn_business;
    RecyclerView recycler_view;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adf);

        img_backpress = findViewById(R.id.img_backpress);
        btn_adf = findViewById(R.id.btn_adf);
        btn_business = findViewById(R.id.btn_business);
        recycler_view = findViewById(R.id.recycler_view);
        // The layout manager is set once; switching tabs only swaps the adapter.
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.txt_wait));

        btn_adf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab("adf");
            }
        });
        btn_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab("business");
            }
        });
        img_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The "adf" tab loads on open, so the list fills without a click.
        showTab("adf");
    }

    public void showTab(String type) {
        // Any type other than "adf" marks the business button: for "business", btn_adf gets
        // border_uncheck and btn_business gets border_check.
        btn_adf.setBackground(getResources().getDrawable(type.equals("adf") ? R.drawable.border_check : R.drawable.border_uncheck));
        btn_business.setBackground(getResources().getDrawable(type.equals("adf") ? R.drawable.border_uncheck : R.drawable.border_check));
        // Clearing first means an offline switch or a failed request leaves an empty list rather
        // than the other tab's rows.
        recycler_view.setAdapter(null);
        if (Utils.isConnectedToNetwork(this)) {
            getAdf(type);
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * type is final so the callback can pick the model and adapter for the tab that was requested.
     */
    public void getAdf(final String type) {
        progressDialog.show();
        APIinterface apiInterface = APIClass.getClient().create(APIinterface.class);
        Call<ResponseBody> call = apiInterface.getadf(type);
        call.enqueue(new JsonCallback(this, progressDialog) {
            @Override
            public void onJson(JSONObject jsonObject) throws JSONException {
                // A status other than "Success" shows a toast and leaves the list as showTab
                // cleared it.
                if (!jsonObject.getString("status").equals("Success")) {
                    Toast.makeText(AdfScreen.this, "No Record Found", Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONArray detail = jsonObject.getJSONArray("detail");
                List<AdfModel> adf = new ArrayList<>();
                List<Adf_businessModel> business = new ArrayList<>();
                // Every entry must hold "image", "pdf" and "pdf_title". A missing key throws
                // JSONException, which JsonCallback only logs, so no rows show.
                for (int i = 0; i < detail.length(); i++) {
                    JSONObject object = detail.getJSONObject(i);
                    String image = object.getString("image");
                    String pdf = object.getString("pdf");
                    String pdf_title = object.getString("pdf_title");
                    // Only one of the two lists is filled for a given type; the other stays empty
                    // and unused.
                    if (type.equals("adf")) adf.add(new AdfModel(image, pdf, pdf_title));
                    else business.add(new Adf_businessModel(image, pdf, pdf_title));
                }
                if (type.equals("adf")) {
                    recycler_view.setAdapter(new AdfAdapter(AdfScreen.this, adf));
                } else {
                    recycler_view.setAdapter(new Adf_businessAdapter(AdfScreen.this, business));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back starts a new Dashboard and finishes this screen, rather than returning to the
        // Dashboard below it.
        startActivity(new Intent(getApplicationContext(), Dashboard.class));
        finish();
    }
}
