/*
 * Lets the signed-in user change the display name and profile picture. onCreate reads user_id from
 * the user_details preferences and, when online, getProfilepic fetches the profile and loads its
 * image. Tapping img_edit opens a camera-or-gallery chooser, and onActivityResult and getPath
 * leave the local path of the picked picture in res. updateProfile later attaches that file to a
 * multipart request together with the trimmed name. Both calls share one ProgressDialog, and the
 * back arrow, system back and a successful update each start Settings and finish this activity.
 */
package com.velviza;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velviza.activity.Settings;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class EditProfile extends AppCompatActivity {
    ImageView img_userimg;
    ImageView img_edit;
    ImageView img_backpress;
    /**
     * Picture last read from the gallery; getPath saves it to a file when the chosen item has no
     * file path, then replaces it with the decoded file.
     */
    Bitmap bitmap;
    /**
     * Local path of the picture to upload; it stays null until a picture is picked, and a later
     * pick or capture overwrites it.
     */
    String res;
    ProgressDialog progressDialog;
    EditText ed_user_name;
    Button btn_update;
    SharedPreferences pref;
    String user_id;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        pref = getSharedPreferences("user_details", MODE_PRIVATE);

        // Null when no user_id is stored; this is the id both requests send.
        user_id = pref.getString("user_id", null);

        img_userimg = findViewById(R.id.img_userimg);
        img_edit = findViewById(R.id.img_edit);
        img_backpress = findViewById(R.id.img_backpress);
        ed_user_name = findViewById(R.id.ed_user_name);
        btn_update = findViewById(R.id.btn_update);
        progressBar = findViewById(R.id.progressBar);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.txt_wait));

        // Without a connection the profile is not fetched, and the photo area keeps what the
        // layout defines.
        if (Utils.isConnectedToNetwork(EditProfile.this)) {
            getProfilepic();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        img_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new Settings screen and finishes this one, so Settings is not reached
                // by popping the back stack.
                Intent i = new Intent(getApplicationContext(), Settings.class);
                startActivity(i);
                finish();
            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed first, so a name of only spaces such as "   " counts as
                // empty and is refused before any connectivity check.
                if (ed_user_name.getText().toString().trim().isEmpty()) {
                    Toast.makeText(EditProfile.this, "Please enter username", Toast.LENGTH_SHORT).show();
                } else {
                    if (Utils.isConnectedToNetwork(EditProfile.this)) {
                        updateProfile();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

    }

    private void selectImage() {
        // The click handler matches these labels by text, so renaming an option means changing the
        // equals checks below too.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose your profile picture");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Request code 0 routes the result to the camera branch of onActivityResult,
                    // and 1 below routes it to the gallery branch.
                    startActivityForResult(takePicture, 0);
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, 1);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves res and the preview as they were; other results are dispatched
        // by request code.
        if (resultCode != RESULT_CANCELED)
            switch (requestCode) {
                case 0:
                    if (resultCode == RESULT_OK && data != null) {
                        // the camera thumbnail is previewed and saved to a file for upload
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        img_userimg.setImageBitmap(bitmap);
                        res = Utils.savePicture(this, bitmap);
                    }
                    break;
                case 1:
                    if (resultCode == RESULT_OK && data != null) {
                        Uri fileUri = data.getData();
                        try {
                            // Reading the picture through the content resolver first gives getPath
                            // a bitmap to save if the item has no file path.
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), fileUri);
                            // getPath then replaces the field with the bitmap decoded from the
                            // path it settles on, which is also shown as the preview.
                            bitmap = getPath(fileUri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;
                    }

            }
    }

    /**
     * Returns a Bitmap: it resolves the picked item to a file path in res, falling back to
     * Utils.savePicture when there is none, then decodes that file and shows it, so the preview
     * and the upload use the same file.
     */
    private Bitmap getPath(Uri selectedImage) {

        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        Log.e("Before", "Creating cursor");
        // managedQuery hands the cursor to the activity, which closes it with its own lifecycle
        // rather than here.
        Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null, null);
        Log.e("After", "Creating cursor");

        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        // getColumnIndex returns -1 when the provider has no DATA column, and that leads to the
        // fallback below.
        res = columnIndex < 0 ? null : cursor.getString(columnIndex);
        // without a file path, the picture already read from the uri is saved for upload
        if (res == null) res = Utils.savePicture(this, bitmap);
        Log.e("Selected Image Path", "" + res);

        Log.e("After", "Closing cursor");

        // Decoding from res instead of reusing the resolver bitmap makes the preview show exactly
        // the file that updateProfile will upload.
        bitmap = BitmapFactory.decodeFile(res);
        img_userimg.setImageBitmap(bitmap);
        return bitmap;
    }

    /**
     * Sends the trimmed name and, when res is set, the picture file as one multipart form; only a
     * Success status leaves the screen.
     */
    public void updateProfile() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        builder.addFormDataPart("user_id", user_id);
        builder.addFormDataPart("username", ed_user_name.getText().toString().trim());

        // With a file, the part carries only its file name: a res ending in /pics/me.jpg is sent
        // as me.jpg.
        if (res != null) {
             File imgFile = new File(res);
            RequestBody fbody = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
            builder.addFormDataPart("file", imgFile.getName(), fbody);

        } else {
            // With no picture the file field is still sent as an empty text part, so the form
            // always holds user_id, username and file.
            builder.addFormDataPart("file",  "");
        }
        RequestBody requestBody = builder.build();

        progressDialog.setCancelable(true);
        progressDialog.show();


        APIinterface apIinterface = APIClass.getClient().create(APIinterface.class);

        Call<ResponseBody> responseBodyCall = apIinterface.updateProfiledata(requestBody);
        // enqueue runs the request off the main thread, and on Android Retrofit delivers these
        // callbacks on the main thread, so the toasts and startActivity calls can run there.
        responseBodyCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    String responseString = "";
                    try {
                        // The body can be read only once; if reading fails, the empty string makes
                        // the JSON parse below throw and show its toast.
                        responseString = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // getString throws when status or detail is missing, so such a reply goes
                        // to the catch and its toast.
                        jsonObject.getString("status");
                        String detail = jsonObject.getString("detail");
                        if (jsonObject.toString().contains("status")) {
                            // The comparison is case-sensitive: only "Success" leads to Settings,
                            // and any other status shows detail and stays here.
                            if (jsonObject.getString("status").equals("Success")) {
                                Toast.makeText(EditProfile.this, detail, Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(getApplicationContext(), Settings.class);
                                startActivity(i);
                                finish();
                            } else {
                                Toast.makeText(EditProfile.this, detail, Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (JSONException e) {
                        Toast.makeText(EditProfile.this, "Exception call: " + e, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(EditProfile.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches the profile for user_id and loads its image; the dialog covers the request and the
     * progress bar covers the image load.
     */
    public void getProfilepic() {

        progressDialog.show();
        APIinterface apIinterface = APIClass.getClient().create(APIinterface.class);

        Call<ResponseBody> responseBodyCall = apIinterface.getProfiledata(
                user_id

        );

        responseBodyCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    String responseString = "";
                    try {
                        responseString = response.body().string();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    JSONObject jsonObject = null;
                    try {

                        jsonObject = new JSONObject(responseString);
                        // A reply whose status is not Success falls through with no message, and
                        // the dialog is already dismissed.
                        if (jsonObject.toString().contains("status")) {
                            String status = jsonObject.getString("status");

                            if (status.equals("Success")) {

                                // Here detail is an array, whereas the update reply reads detail
                                // as text.
                                JSONArray jobjDetails = jsonObject.getJSONArray("detail");
                                if (jobjDetails.length() > 0) {
                                    // Each entry loads into the same ImageView, and Picasso
                                    // cancels an earlier request on that view, so the last entry's
                                    // image is the one kept.
                                    for (int i = 0; i < jobjDetails.length(); i++) {
                                        JSONObject c = jobjDetails.getJSONObject(i);
                                        String user_image = c.getString("image");
                                        // The name and email values are thrown away, but getString
                                        // still throws if either key is missing, which sends the
                                        // reply to the catch.
                                        c.getString("name");
                                        c.getString("email");
                                        // Picasso throws on an empty path but accepts null, so an
                                        // empty image value is turned into null.
                                        Picasso.with(getApplicationContext()).load(user_image.isEmpty() ? null : user_image)

                                                .error(R.drawable.userimage)
                                                .into(img_userimg, new com.squareup.picasso.Callback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        // Only this success callback hides the spinner;
                                                        // onError leaves it showing.
                                                        progressBar.setVisibility(View.GONE);
                                                    }

                                                    @Override
                                                    public void onError() {

                                                    }
                                                });

                                    }

                                } else {
                                    Toast.makeText(EditProfile.this, "No record found", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }


                    } catch (JSONException e) {
                        Toast.makeText(EditProfile.this, "" + e, Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(EditProfile.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), Settings.class);
        startActivity(i);
        finish();
    }
}
