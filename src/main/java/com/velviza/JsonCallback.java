/*
 * Wraps a Retrofit callback for the screens' API calls. The caller shows its ProgressDialog before
 * enqueueing, and this class closes it on every outcome, so a subclass only implements onJson to
 * read the parsed reply.
 */
package com.velviza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for a reply of the API: hides the screen's progress dialog, hands the reply's JSON
 * object to onJson, and toasts when the request fails.
 */
public abstract class JsonCallback implements Callback<ResponseBody> {
    private final Activity activity;
    private final ProgressDialog progressDialog;

    public JsonCallback(Activity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    public abstract void onJson(JSONObject jsonObject) throws JSONException;

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // The dialog is dismissed before the status check, so a reply with an error code also
        // closes it; for such a reply onJson is not called and nothing is shown.
        progressDialog.dismiss();
        if (response.isSuccessful()) {
            try {
                // The body is read as one string and parsed as a JSON object. A body that is not
                // an object, or a missing key inside onJson, ends in the catch with only a stack
                // trace.
                onJson(new JSONObject(response.body().string()));
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        progressDialog.dismiss();
        Toast.makeText(activity, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();
    }
}
