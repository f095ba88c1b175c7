/*
 * Shows the signed-in user's profile and lets them change their password. onCreate reads user_id
 * from the user_details preferences, binds views in init, wires listeners in clickListerner and,
 * when a network is present, calls getProfileData, which fills the name, email and picture from
 * the server's detail array. The change-password link opens a dialog whose button checks both
 * fields and calls changePassword with the stored user_id. One ProgressDialog is shared by both
 * requests, so init must run before either, and the change-password Dialog is kept in a field so
 * the success path can close it.
 */
package com.velviza.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.APIClass;
import com.velviza.APIinterface;
import com.velviza.EditProfile;
import com.velviza.R;
import com.velviza.Utils;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class Settings extends AppCompatActivity {
    Button btn_edit, btn_save;
    Button btn_name;
    Button btn_email;
    Button btn_password;
    EditText et_name;
    EditText et_email;
    EditText et_password;
    /**
     * Read once in onCreate; it is null when the preference is missing and is passed as is to both
     * requests.
     */
    String user_id;
    /**
     * Shared by getProfileData and changePassword; it is created in init, so it is null until init
     * has run.
     */
    ProgressDialog progressDialog;
    ImageView img_backpress;
    SharedPreferences pref;
    TextView txt_changepassword;
    /**
     * Holds the most recently opened change-password dialog; changePassword dismisses this one on
     * success.
     */
    Dialog dialog;
    ImageView img_profile,edit;
    ProgressBar progressBar;
    TextView txt_name,txt_email;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        pref = getSharedPreferences("user_details", MODE_PRIVATE);
        user_id = pref.getString("user_id", null);
        // init must come before clickListerner, which attaches listeners to the views init finds,
        // and before getProfileData, which shows progressDialog.
        init();
        clickListerner();
        if(Utils.isConnectedToNetwork(Settings.this)) {
            getProfileData(user_id);
            progressDialog.show();
        }else {
            // Without a network no request is sent, so the profile views keep their layout
            // contents and progressDialog is never shown.
            Toast.makeText(getApplicationContext(), "No Internet Connection",Toast.LENGTH_SHORT).show();
        }

    }

    public void init() {
        btn_edit = findViewById(R.id.btn_edit);
        btn_save = findViewById(R.id.btn_save);
        btn_name = findViewById(R.id.btn_name);
        btn_email = findViewById(R.id.btn_email);
        btn_password = findViewById(R.id.btn_password);
        et_name = findViewById(R.id.et_name);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        img_backpress = findViewById(R.id.img_backpress);
        txt_changepassword = findViewById(R.id.txt_changepassword);
        img_profile = findViewById(R.id.img_profile);
        txt_name = findViewById(R.id.txt_name);
        txt_email = findViewById(R.id.txt_email);
        edit = findViewById(R.id.edit);
        progressBar = findViewById(R.id.progressBar);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.txt_wait));
    }

    public void clickListerner() {

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), EditProfile.class);
                startActivity(intent);
                // finish removes this screen, so leaving EditProfile does not come back to this
                // instance.
                finish();
            }
        });

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to edit mode: the read-only buttons are hidden, the matching EditText
                // fields are shown, and Save takes the place of Edit.
                btn_name.setVisibility(View.GONE);
                btn_email.setVisibility(View.GONE);
                btn_password.setVisibility(View.GONE);
                et_name.setVisibility(View.VISIBLE);
                et_email.setVisibility(View.VISIBLE);
                et_password.setVisibility(View.VISIBLE);
                btn_edit.setVisibility(View.GONE);
                btn_save.setVisibility(View.VISIBLE);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Settings.this, "Profile Saved", Toast.LENGTH_SHORT).show();
                // Reverses every visibility change made by btn_edit, returning to the read-only
                // layout.
                btn_name.setVisibility(View.VISIBLE);
                btn_email.setVisibility(View.VISIBLE);
                btn_password.setVisibility(View.VISIBLE);
                et_name.setVisibility(View.GONE);
                et_email.setVisibility(View.GONE);
                et_password.setVisibility(View.GONE);
                btn_edit.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.GONE);

            }
        });
        img_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same navigation as onBackPressed: Dashboard is started and this activity is
                // finished.
                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(intent);
                finish();
            }
        });
        txt_changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Dialog is built on every tap and stored in the dialog field, replacing the
                // reference to any earlier one.
                dialog = new Dialog(Settings.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.changepassword);
                // Declared final so the nested button listener can read these fields when it is
                // clicked.
                final EditText et_oldpassword = dialog.findViewById(R.id.et_oldpassword);
                final EditText et_newpassword = dialog.findViewById(R.id.et_newpassword);
                Button btn_changepassword = dialog.findViewById(R.id.btn_changepassword);

                btn_changepassword.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The empty check runs on the trimmed text that is sent.
                        if (et_oldpassword.getText().toString().trim().isEmpty()
                                || et_newpassword.getText().toString().trim().isEmpty()) {
                            Toast.makeText(Settings.this, "Please enter all thr fields", Toast.LENGTH_SHORT).show();
                        } else {
                            if(Utils.isConnectedToNetwork(Settings.this)){
                                // Both values are trimmed, so leading or trailing spaces in a
                                // password are never sent.
                                changePassword(user_id,et_oldpassword.getText().toString().trim(),
                                        et_newpassword.getText().toString().trim());
                                progressDialog.show();
                            }else{
                                Toast.makeText(getApplicationContext(), "No Internet Connection",Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * Requests the profile for user_id asynchronously; the callbacks run later on the main thread,
     * so this method returns before any view is filled.
     */
    public void getProfileData(String user_id) {
        progressDialog.show();
        APIinterface api_interface = APIClass.getClient().create(APIinterface.class);
        Call<ResponseBody> call = api_interface.getProfiledata(user_id);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed before the status check; a non-2xx response shows the
                // failure message.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    String result = "";
                    try {
                        // If reading the body fails, result stays empty and the JSONObject
                        // constructor below throws, landing in the JSONException branch with a
                        // toast.
                        result = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The check matches the text status anywhere in the serialized object, as
                        // a key or a value; if only a value contains it, getString below throws
                        // JSONException.
                        if (jsonObject.toString().contains("status")) {
                            String status = jsonObject.getString("status");
                            // The comparison is exact and case-sensitive; any other status leaves
                            // the views unchanged and shows no message.
                            if (status.equals("Success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("detail");
                                if (jsonArray.length() > 0) {
                                    // Each entry overwrites the picture, name and email, so with
                                    // several entries the last one is what stays on screen.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        // getString throws JSONException when any of these keys is
                                        // missing, so a partial entry ends the rest of the loop.
                                        String image = object.getString("image");
                                        String name = object.getString("name");
                                        String email = object.getString("email");

                                        // progressBar is hidden only when the image loads. On
                                        // error Picasso shows userimage and the bar is left as it
                                        // was. An empty image (no picture) loads nothing.
                                        Picasso.with(getApplicationContext()).load(image.isEmpty() ? null : image).error(R.drawable.userimage).into(img_profile, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {
                                                progressBar.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError() {

                                            }
                                        });
                                        txt_name.setText(name);
                                        txt_email.setText(email);


                                    }

                                }  else {
                                    // An empty detail array is reported as no record found.
                                    progressDialog.dismiss();
                                    Toast.makeText(Settings.this, "No record found", Toast.LENGTH_SHORT).show();
                                }
                           
                            }
                        }
                    } catch (JSONException e) {
                        // The exception text itself is shown to the user.
                        Toast.makeText(Settings.this, "" + e, Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Settings.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // onFailure covers requests that got no HTTP response at all, such as a lost
                // connection.
                progressDialog.dismiss();
                Toast.makeText(Settings.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    //changePassowrd
    public void changePassword(String user_id, String old_pass, String new_pass) {
        // Sends the old and new passwords with user_id; like getProfileData it returns at once and
        // handles the reply in the callbacks.
        progressDialog.show();
        APIinterface api_interface = APIClass.getClient().create(APIinterface.class);
        Call<ResponseBody> call = api_interface.changepass(user_id, old_pass, new_pass);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                // A non-2xx response only dismisses the progress dialog; no message is shown and
                // the password dialog stays open.
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    String result = "";
                    try {
                        result = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.toString().contains("status")) {
                            String status = jsonObject.getString("status");
                            if (status.equals("Success")) {
                                // Only success closes the password dialog; on any other status it
                                // stays open with the typed values so the user can retry.
                                dialog.dismiss();
                                Toast.makeText(Settings.this, "Your password has been updated", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Settings.this, "Password not found! please try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed body dismisses the progress dialog and shows the error.
                        progressDialog.dismiss();
                        Toast.makeText(Settings.this, "" + e, Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Settings.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();
            }
        });


    }
    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen on the stack; it starts Dashboard and
        // finishes this activity.
        startActivity(new Intent(getApplicationContext(), Dashboard.class));
        finish();
    }
}
