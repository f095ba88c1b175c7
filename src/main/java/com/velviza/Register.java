/*
 * Sign-up screen: a click checks the network, then register() posts the trimmed email, address,
 * password and phone with the stored country through APIClass. A JsonCallback closes the dialog
 * and reads the reply. The dialog is shown before enqueueing and is closed only by that callback.
 */
package com.velviza;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velviza.activity.Login;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Sign-up: sends the fields with the country that SelectCountry stored in "country_list", shows
 * the server's message and, on Success, leads to Login.
 */
public class Register extends AppCompatActivity {
    EditText et_email, et_address, et_password, et_phonenumber;
    Button btn_register;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        et_email = findViewById(R.id.et_email);
        et_address = findViewById(R.id.et_address);
        et_password = findViewById(R.id.et_password);
        et_phonenumber = findViewById(R.id.et_phonenumber);
        btn_register = findViewById(R.id.btn_register);

        // One dialog is kept for the screen and handed to every JsonCallback, which dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.txt_wait));

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network no request is made and the dialog is never shown.
                if (Utils.isConnectedToNetwork(Register.this)) {
                    register();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void register() {
        progressDialog.show();
        // The country is read at click time with an empty default, so a user who skipped country
        // selection signs up with the country "".
        String country = getSharedPreferences("country_list", MODE_PRIVATE).getString("country", "");
        APIinterface apiInterface = APIClass.getClient().create(APIinterface.class);
        // Arguments go in the interface's order: email, address, country, password, phone. The
        // fields are sent without any emptiness check.
        Call<ResponseBody> call = apiInterface.register(et_email.getText().toString().trim(),
                et_address.getText().toString().trim(), country, et_password.getText().toString().trim(),
                et_phonenumber.getText().toString().trim());
        call.enqueue(new JsonCallback(this, progressDialog) {
            @Override
            public void onJson(JSONObject jsonObject) throws JSONException {
                // The server's message is toasted for every parsed reply. A missing "message" key
                // throws before the status is checked, so Login does not open.
                Toast.makeText(Register.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                if (jsonObject.getString("status").equals("Success")) {
                    startActivity(new Intent(Register.this, Login.class));
                    // finish() drops Register, so Back from Login does not return to the form.
                    finish();
                }
            }
        });
    }
}
