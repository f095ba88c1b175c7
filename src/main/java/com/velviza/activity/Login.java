/*
 * Log-in screen: a click checks the network and passes the trimmed email and password to login(),
 * which posts them through APIClass. The JsonCallback closes the dialog, and onJson either stores
 * the session and opens Dashboard or toasts the server's message.
 */
package com.velviza.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velviza.APIClass;
import com.velviza.APIinterface;
import com.velviza.JsonCallback;
import com.velviza.R;
import com.velviza.Utils;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Log-in: on Success the email, password and user_id are stored in "user_details", where Splash
 * and every screen read them, and Dashboard opens; otherwise the server's message is shown.
 */
public class Login extends AppCompatActivity {
    EditText et_email, et_password;
    Button btn_login;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        btn_login = findViewById(R.id.btn_login);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.txt_wait));

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isConnectedToNetwork(Login.this)) {
                    // The trimmed values are both the ones sent and, on success, the ones stored,
                    // so the stored credentials never carry surrounding spaces.
                    login(et_email.getText().toString().trim(), et_password.getText().toString().trim());
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Both parameters are final so the callback stores exactly what was sent.
     */
    public void login(final String email, final String password) {
        progressDialog.show();
        APIinterface apiInterface = APIClass.getClient().create(APIinterface.class);
        Call<ResponseBody> call = apiInterface.getLogin(email, password);
        call.enqueue(new JsonCallback(this, progressDialog) {
            @Override
            public void onJson(JSONObject jsonObject) throws JSONException {
                if (jsonObject.getString("status").equals("Success")) {
                    // user_id is taken from the first element of "detail". A missing or empty
                    // array throws JSONException, which JsonCallback only logs, so nothing is
                    // stored and the screen stays open.
                    String user_id = jsonObject.getJSONArray("detail").getJSONObject(0).getString("user_id");
                    SharedPreferences.Editor editor = getSharedPreferences("user_details", MODE_PRIVATE).edit();
                    editor.putString("email", email);
                    editor.putString("password", password);
                    editor.putString("user_id", user_id);
                    // commit() writes synchronously, so the values are saved before Dashboard
                    // starts.
                    editor.commit();
                    startActivity(new Intent(Login.this, Dashboard.class));
                    // finishAffinity() closes this screen and the ones below it in the task, such
                    // as FirstScreen, so Back from Dashboard does not return to the log-in flow.
                    finishAffinity();
                } else {
                    Toast.makeText(Login.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
