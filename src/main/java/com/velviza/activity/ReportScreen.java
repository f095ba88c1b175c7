/*
 * Lets a logged-in user file two kinds of report for a chosen location and date: a stock report of
 * up to ten PLU codes, and an incident report with a description and one picture. onCreate reads
 * user_id from preferences and requests the location list. Filling the spinner selects a location,
 * and the listener then loads existing data for the active tab through getReportData or
 * ViewIncidentReport. Every save, update and load reads the shared fields location, date_target,
 * type and user_id. Updates also send the server ids kept by the last load, so a load must come
 * before its update. Picking a picture stores its file path in res, which both incident uploads
 * attach.
 */
package com.velviza.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.velviza.APIClass;
import com.velviza.APIinterface;
import com.velviza.R;
import com.velviza.Utils;
import com.velviza.adapter.RecordHistoryAdapter;
import com.velviza.adapter.ReportAdapter;
import com.velviza.model.RowItem;
import com.velviza.model.recordHistoryModel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportScreen extends AppCompatActivity {

    /**
     * Shows either the editable ten-row form, backed by report through ReportAdapter, or the
     * loaded history, backed by hidtorydata through RecordHistoryAdapter. The adapter set last
     * decides which list is on screen.
     */
    private RecyclerView recyclerView;
    /**
     * Rows of the blank stock form. ReportDataSave and getReportData empty it, and prepareList
     * refills it, so it holds either zero or ten rows.
     */
    private List<RowItem> report = new ArrayList<RowItem>();
    /**
     * PLU rows from the last getReportData response that had entries, labelled "1", "2", and so
     * on. btn_save_update reads them to build update_plu.
     */
    private List<recordHistoryModel> hidtorydata = new ArrayList<recordHistoryModel>();

    /**
     * Built once in onCreate so that getReportData can notify it before any load has happened.
     * After each non-empty load it is replaced by a new adapter over the same list.
     */
    private RecordHistoryAdapter historyAdapter;
    /**
     * Holds a form adapter from onCreate onward, so ReportDataSave and getReportData can notify
     * it. prepareList replaces it with a new adapter each time it runs.
     */
    private ReportAdapter mAdapter;
    ImageView img_edit,img_userimg,img_logout,img_backpress,img_calender;
    Button btn_outofstock,btn_incidentreport,btn_save_report,btn_submit,btn_reportDetailSubmit,btn_save_update,btn_reportDetailUpdate;
    /**
     * type names the active tab and starts at "stock_report". date_target is always in dd/MM/yyyy
     * form. str_plu and update_plu hold the list text built just before a save or update.
     * Report_data_id and incident_Data_id hold the ids from the latest stock and incident loads.
     */
    String type="stock_report",user_id,location,str_plu,date_target,update_plu,Report_data_id,incident_Data_id;
    LinearLayout ll_outofstock,ll_incidentreport;
    ProgressDialog progressDialog;
    EditText et_detail;
    /**
     * Spinner entries in the order the server lists them. getLocation fills this list, and
     * onCreate creates it just before getLocation's response can arrive.
     */
    ArrayList<String> locationName;
    Spinner spinner;
    SharedPreferences pref;
    /**
     * Holds the last picture read from the gallery. getPath saves this bitmap when the picked uri
     * has no file path.
     */
    Bitmap bitmap;
    /**
     * File path of the chosen picture. It is null until a picture is picked, and it is not reset
     * when the date, location or tab changes. Both incident uploads attach the file at this path
     * whenever it is set.
     */
    String res;
    /**
     * Picker and date fields, set fresh on each calendar click. The picker's callback uses its own
     * parameters, not these fields.
     */
    DatePickerDialog datePickerDialog;
    Calendar calendar;
    int year, month, dayOfMonth;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before clickListener and before progressDialog.show. It finds the views
        // the listeners are attached to and creates the dialog itself.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_screen);
        init();
        clickListener();
        btn_save_report.setVisibility(View.VISIBLE);
        ll_outofstock.setVisibility(View.VISIBLE);
        // user_id stays null if the preference is absent. The logout action clears this whole
        // preference file.
        pref = getSharedPreferences("user_details", MODE_PRIVATE);
        user_id=pref.getString("user_id",null);
        // historyAdapter must exist before the first getReportData call, which notifies it
        // straight away.
        historyAdapter = new RecordHistoryAdapter(this, hidtorydata);


        // The default target date is today, in the same dd/MM/yyyy form that onDateSet builds. For
        // example, day 5 of March gives a string starting "05/03/".
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        date_target = sdf.format(c.getTime());

        recyclerView = findViewById(R.id.recycler_view);
        // A vertical linear list. The item animator only affects how rows change when the adapter
        // reports changes.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // This adapter is not yet attached to the recycler. prepareList or a history load attaches
        // the first one the user sees.
        mAdapter = new ReportAdapter(getApplicationContext(), report);

        btn_outofstock.setBackground(getResources().getDrawable(R.drawable.border_check));
        ll_outofstock.setVisibility(View.VISIBLE);

        // The dialog stays up until getLocation's callback dismisses it. getLocation calls show
        // again, and showing a dialog that is already visible keeps it open.
        progressDialog.show();
        locationName= new ArrayList<>();
        spinner = findViewById(R.id.country_Name);

        // Keeps the soft keyboard hidden on entry, so the description field does not open it while
        // the screen loads.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The request is asynchronous, so the listener set below is in place before the response
        // fills the spinner. When that adapter is set, the spinner selects its first entry, which
        // calls onItemSelected and triggers the first load.
        getLocation();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected name is sent as the location in every later request, including the
                // two incident uploads.
                location=spinner.getItemAtPosition(spinner.getSelectedItemPosition()).toString();
                // Reloads the active tab for the newly chosen location. No request is made while
                // offline; the screen keeps its current content and only a toast appears.
                if(type=="stock_report") {
                    if (Utils.isConnectedToNetwork(ReportScreen.this)) {
                        getReportData();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }else if (type=="incident_report"){
                    if (Utils.isConnectedToNetwork(ReportScreen.this)) {
                        ViewIncidentReport();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Appends ten blank rows numbered "1" to "10", attaches the form adapter and shows the save
     * button in place of update. Every caller empties report first, so the form always has exactly
     * ten rows.
     */
    private void prepareList() {
        RowItem item = new RowItem("1","");
        report.add(item);

        item = new RowItem("2","");
        report.add(item);

        item = new RowItem("3","");
        report.add(item);

        item = new RowItem("4","");
        report.add(item);

        item = new RowItem("5","");
        report.add(item);

        item = new RowItem("6","");
        report.add(item);

        item = new RowItem("7","");
        report.add(item);

        item = new RowItem("8","");
        report.add(item);

        item = new RowItem("9","");
        report.add(item);

        item = new RowItem("10","");
        report.add(item);



        // A new adapter over the same report list. Attaching it replaces any history adapter, so
        // the recycler switches back to the editable form.
        mAdapter = new ReportAdapter(getApplicationContext(), report);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Switches to save mode. Only btn_save_report is visible, and it reads the rows of report.
        btn_save_update.setVisibility(View.GONE);
        btn_save_report.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the views used by the listeners and creates the single progress dialog. Every network
     * call shares that dialog, and each callback dismisses it.
     */
    public void init(){
        btn_outofstock=findViewById(R.id.btn_outofstock);
        img_logout=findViewById(R.id.img_logout);
        btn_save_update=findViewById(R.id.btn_save_update);
        et_detail=findViewById(R.id.et_detail);
        btn_save_report=findViewById(R.id.btn_save_report);
        btn_incidentreport=findViewById(R.id.btn_incidentreport);
        ll_outofstock=findViewById(R.id.ll_outofstock);
        ll_incidentreport=findViewById(R.id.ll_incidentreport);
        btn_submit=findViewById(R.id.btn_submit);
        img_edit=findViewById(R.id.img_edit);
        img_userimg=findViewById(R.id.img_userimg);
        btn_reportDetailSubmit=findViewById(R.id.btn_reportDetailSubmit);
        btn_reportDetailUpdate=findViewById(R.id.btn_reportDetailUpdate);
        img_backpress=findViewById(R.id.img_backpress);
        img_calender=findViewById(R.id.img_calender);
        // There is one dialog for the whole screen. Settings made on it later, such as
        // setCancelable, stay in force for every request after that.
        progressDialog = new ProgressDialog(ReportScreen.this);
        progressDialog.setMessage(getResources().getString(R.string.txt_wait));

    }
    /**
     * Wires the logout, tab, picture, back, calendar, save, update and incident buttons. Each
     * action that sends data checks the connection first.
     */
    public void clickListener(){
        img_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(ReportScreen.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Confirmation")
                        .setMessage("Are you sure you want to Logout ?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clearing user_details removes the stored user_id along with
                                // everything else. commit writes it synchronously before Login
                                // starts, and finish removes this screen from the back stack.
                                SharedPreferences.Editor editor = pref.edit();
                                editor.clear();
                                editor.commit();
                                Intent intent = new Intent(getApplicationContext(), Login.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });
        btn_save_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds one entry per form row, using an empty string for a blank row. The list
                // therefore always has report.size() entries, and each PLU keeps its row position.
                ArrayList<String> plu= new ArrayList<>();
                // When the form is empty, the click sends nothing. That happens after
                // getReportData has cleared report to show history.
                if (report.size() > 0) {
                    for (int i = 0; i < report.size(); i++) {
                        if(report.get(i).getPlu().isEmpty()) {
                            plu.add("");
                        }else {
                            plu.add(report.get(i).getPlu());
                        }
                    }
                    // String.valueOf on a list gives bracketed, comma-separated text. For example,
                    // rows "12", blank and "7" give "[12, , 7]". This text is sent as the plu
                    // field.
                    str_plu = String.valueOf(plu);
                    if (Utils.isConnectedToNetwork(ReportScreen.this)) {
                        // ReportDataSave reads str_plu, so str_plu must be set here before the
                        // call.
                        ReportDataSave();

                    }else{
                        Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        btn_outofstock.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                // type is set before the load because getReportData sends it to the server. Later
                // calendar and spinner changes also read it to decide which tab to reload.
                type="stock_report";
                if (Utils.isConnectedToNetwork(ReportScreen.this)) {
                    getReportData();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                // The panels and tab borders switch at once, even when the load was skipped for
                // lack of a connection.
                ll_outofstock.setVisibility(View.VISIBLE);
                ll_incidentreport.setVisibility(View.GONE);
                btn_outofstock.setBackground(getResources().getDrawable(R.drawable.border_check));
                btn_incidentreport.setBackground(getResources().getDrawable(R.drawable.border_uncheck));

            }
        });
        btn_incidentreport.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                // Switching tabs reloads only the incident data. The stock lists keep whatever
                // they held until the stock tab is chosen again.
                type="incident_report";

                if (Utils.isConnectedToNetwork(ReportScreen.this)) {
                    ViewIncidentReport();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                ll_outofstock.setVisibility(View.GONE);
                ll_incidentreport.setVisibility(View.VISIBLE);
                btn_outofstock.setBackground(getResources().getDrawable(R.drawable.border_uncheck));
                btn_incidentreport.setBackground(getResources().getDrawable(R.drawable.border_check));
            }
        });
        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the camera or gallery chooser. The result comes back through
                // onActivityResult and ends up in res.
                selectImage();
            }
        });
        img_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow opens Dashboard and finishes this screen, the same as the device
                // back key.
                Intent i= new Intent(getApplicationContext(),Dashboard.class);
                startActivity(i);
                finish();
            }
        });
        img_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens on today's date, not on the date_target chosen earlier.
                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(ReportScreen.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months start at 0, so one is added, and the day and month are
                        // padded to two digits. For example, day 7 with month index 0 gives
                        // "07/01/" followed by the year.
                        date_target = (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth) + "/" + (month + 1 < 10 ? "0" + (month + 1) : month + 1) + "/" + year;
                        // Reloads the active tab for the new date, using the location already
                        // selected.
                        if(type=="stock_report") {
                            if (Utils.isConnectedToNetwork(ReportScreen.this)) {
                                getReportData();
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }
                        }else if (type=="incident_report"){
                            if (Utils.isConnectedToNetwork(ReportScreen.this)) {
                                ViewIncidentReport();
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, year, month, dayOfMonth);
                datePickerDialog.show();
            }
        });
        btn_save_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same encoding as the save button, but it reads each PLU from hidtorydata as it
                // stands at click time.
                ArrayList<String> plu= new ArrayList<>();
                if (hidtorydata.size() > 0) {
                    for (int i = 0; i < hidtorydata.size(); i++) {
                        if(hidtorydata.get(i).getPlu().isEmpty()) {
                            plu.add("");
                        }else {
                            plu.add(hidtorydata.get(i).getPlu());
                        }
                    }
                    // This text has the same bracketed form as str_plu. ReportDataUpdate sends it
                    // together with Report_data_id.
                    update_plu = String.valueOf(plu);
                    if (Utils.isConnectedToNetwork(ReportScreen.this)) {
                        ReportDataUpdate();
                    }else{
                        Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        btn_reportDetailSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isConnectedToNetwork(ReportScreen.this)) {
                    // Sends a new incident with the current description and, if res is set, the
                    // picked picture.
                    InsertIncidentFile();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_reportDetailUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isConnectedToNetwork(ReportScreen.this)) {
                    // Needs incident_Data_id from a ViewIncidentReport load that returned details.
                    // That load is also what makes this button visible.
                    updateIncidentFile();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void selectImage() {
        // The option chosen is matched by its label, so these strings and the checks below must
        // stay the same.
        final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ReportScreen.this);
        builder.setTitle("Choose your profile picture");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo"))
                {
                    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    // Request code 0 means camera and 1 means gallery. onActivityResult branches
                    // on these two codes.
                    startActivityForResult(intent, 0);
                }
                else if (options[item].equals("Choose from Gallery"))
                {
                    Intent intent = new   Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                }
                else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves res and the shown picture unchanged.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 0:
                    if (resultCode == RESULT_OK && data != null) {
                        // Without an output URI, the camera returns only a small thumbnail in the
                        // "data" extra. It is shown and saved to a file in res for upload.
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        img_userimg.setImageBitmap(bitmap);
                        res = Utils.savePicture(this, bitmap);
                    }

                    break;

                case 1:
                    if (resultCode == RESULT_OK && data != null) {
                        // The uri points at the picked image; getPath resolves it to a file path.
                        Uri pickedImage = data.getData();
                        // Let's read picked image path using content resolver
                        try {
                            // The full picture is read first, so getPath can save it when the uri
                            // has no file path.
                            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), pickedImage);
                            // getPath also stores the picked file's path in res, which the
                            // incident upload reads.
                            bitmap =getPath(pickedImage);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }
    /**
     * Resolves the picked content URI to a file path through the DATA column of the first row, or
     * saves the picture when it has none. It stores the path in res, then decodes that file and
     * shows it.
     */
    private Bitmap getPath(Uri uri) {
        // Asks only for the DATA column, which holds a file path when the provider has one.
        String[] projection = { MediaStore.Images.Media.DATA };
        Log.e("Before", "Creating cursor");
        // managedQuery returns a cursor whose lifecycle the activity manages.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        Log.e("After", "Creating cursor");
        int column_index = cursor
                .getColumnIndex(MediaStore.Images.Media.DATA);
        // The code reads the first row and assumes the query returned at least one row.
        cursor.moveToFirst();
        res = column_index < 0 ? null : cursor.getString(column_index);
        // Without a file path, the picture already read from the uri is saved for upload.
        if (res == null) res = Utils.savePicture(this, bitmap);
        Log.e("Selected Image Path", "" + res);
        Log.e("After", "Closing cursor");
        // The preview is decoded from res, so what is shown is the file the upload will send.
        bitmap = BitmapFactory.decodeFile(res);
        img_userimg.setImageBitmap(bitmap);
        return bitmap;
    }

    /**
     * Requests the location list. Each detail item's "location" is appended to locationName, and
     * the spinner adapter is set only when the list has entries.
     */
    public void getLocation() {
        progressDialog.show();
        APIinterface service= APIClass.getClient().create(APIinterface.class);
        Call<ResponseBody> call= service.getLocation();

        call.enqueue(new Callback<ResponseBody>() {
                         @Override
                         public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                             // The dialog is dismissed first, so every outcome below leaves it
                             // closed.
                             progressDialog.dismiss();

                             if (response.isSuccessful()) {
                                 String str_res="";
                                 try {
                                     // If the body cannot be read, str_res stays empty. The JSON
                                     // parse below then fails and is caught.
                                     str_res=response.body().string();
                                 } catch (IOException e) {
                                     e.printStackTrace();
                                 }
                                 try {
                                     JSONObject jsonObj_main = new JSONObject(str_res);
                                     // The check looks for "status" anywhere in the serialized
                                     // text. getString still throws if the top-level key is
                                     // missing, and that is caught below.
                                     if(jsonObj_main.toString().contains("status")){
                                         String status=jsonObj_main.getString("status");
                                         // Only an exact "Success" fills the spinner; any other
                                         // status leaves it empty with no message.
                                         if (status.equals("Success")) {
                                             JSONArray jarray = jsonObj_main.getJSONArray("detail");
                                             if (jarray.length() > 0) {
                                                 for (int i = 0; i < jarray.length(); i++) {
                                                     JSONObject jsonObject_detail = jarray.getJSONObject(i);
                                                     String location = jsonObject_detail.getString("location");
                                                     locationName.add(location);

                                                 }
                                                 // Setting the adapter selects the first location,
                                                 // and the listener starts the first load of the
                                                 // stock tab.
                                                 spinner.setAdapter(new ArrayAdapter<String>(ReportScreen.this, android.R.layout.simple_spinner_dropdown_item, locationName));
                                             }else{
                                                 progressDialog.dismiss();
                                                 Toast.makeText(ReportScreen.this,"No record found",Toast.LENGTH_SHORT).show();
                                             }
                                         }
                                     }


                                 }catch (JSONException je){
                                     progressDialog.dismiss();
                                     je.printStackTrace();
                                 }
                             }
                         }

                         @Override
                         public void onFailure(Call<ResponseBody> call, Throwable t) {
                             progressDialog.dismiss();
                             Toast.makeText(ReportScreen.this,"Opps Something went wrong !!",Toast.LENGTH_SHORT).show();
                         }
                     }

        );
    }

    /**
     * Empties the form before the request, so the old rows disappear while the save is in flight.
     * On a Success reply, prepareList builds a fresh ten-row form.
     */
    public void ReportDataSave(){
        report.clear();
        mAdapter.notifyDataSetChanged();
        progressDialog.show();
        APIinterface service=APIClass.getClient().create(APIinterface.class);
        // Sends the current location, date, user and type, along with the str_plu text the click
        // handler built just before.
        Call<ResponseBody> call= service.saveReport(location,date_target,user_id,type,str_plu);
        call.enqueue(new Callback<ResponseBody>() {
                         @Override
                         @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                         public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                             progressDialog.dismiss();

                             if (response.isSuccessful()) {
                                 String str_res="";
                                 try {
                                     str_res=response.body().string();
                                 } catch (IOException e) {
                                     e.printStackTrace();
                                 }
                                 try {
                                     JSONObject jsonObj_main = new JSONObject(str_res);
                                     // message is read before status. A reply without it falls
                                     // into the catch, which shows the exception text.
                                     String message=jsonObj_main.getString("message");
                                     if(jsonObj_main.toString().contains("status")){
                                         String status=jsonObj_main.getString("status");
                                         if (status.equals("Success")) {
                                             // After a successful save the form is rebuilt blank
                                             // in save mode. The saved rows are not loaded back.
                                             prepareList();
                                             Toast.makeText(ReportScreen.this,""+message,Toast.LENGTH_SHORT).show();
                                         }else {
                                             Toast.makeText(ReportScreen.this,""+message,Toast.LENGTH_SHORT).show();
                                         }
                                     }else {
                                         Toast.makeText(ReportScreen.this,""+message,Toast.LENGTH_SHORT).show();
                                     }
                                 }catch (JSONException je){
                                     Toast.makeText(ReportScreen.this,""+je,Toast.LENGTH_SHORT).show();
                                     progressDialog.dismiss();
                                     je.printStackTrace();
                                 }
                             }
                         }

                         @Override
                         public void onFailure(Call<ResponseBody> call, Throwable t) {
                             progressDialog.dismiss();
                             Toast.makeText(ReportScreen.this,"Opps Something went wrong !!",Toast.LENGTH_SHORT).show();
                         }
                     }

        );
    }
    /**
     * Empties both lists and requests the stock history for the current location, date, user and
     * type. A non-empty message array switches to history and update mode. An empty array, a
     * non-Success status or a parse error shows the blank form in save mode.
     */
    public void getReportData(){
        hidtorydata.clear();
        historyAdapter.notifyDataSetChanged();
        report.clear();
        mAdapter.notifyDataSetChanged();
        progressDialog.show();
        APIinterface service=APIClass.getClient().create(APIinterface.class);
        Call<ResponseBody> call= service.recordHistory(location,date_target,user_id,type);
        call.enqueue(new Callback<ResponseBody>() {
                         @Override
                         public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                             progressDialog.dismiss();

                             if (response.isSuccessful()) {
                                 String str_res="";
                                 try {
                                     str_res=response.body().string();
                                 } catch (IOException e) {
                                     e.printStackTrace();
                                 }
                                 try {
                                     JSONObject jsonObj_main = new JSONObject(str_res);
                                     // data_id is read before status is checked, so a response
                                     // without it fails with JSONException and falls through to
                                     // the blank form in save mode. The value is kept for
                                     // ReportDataUpdate.
                                     Report_data_id=jsonObj_main.getString("data_id");
                                     if(jsonObj_main.toString().contains("status")){
                                         String status=jsonObj_main.getString("status");
                                         if (status.equals("Success")) {
                                             // In this reply, "message" is an array of objects
                                             // that each carry a "plu". In the save and update
                                             // replies it is plain text.
                                             JSONArray jarray = jsonObj_main.getJSONArray("message");

                                             if (jarray.length() > 0) {
                                                 // Update mode: the save button is hidden, so
                                                 // btn_save_update sends hidtorydata with
                                                 // Report_data_id.
                                                 btn_save_update.setVisibility(View.VISIBLE);
                                                 btn_save_report.setVisibility(View.GONE);
                                                 for (int i = 0; i < jarray.length(); i++) {
                                                     JSONObject jsonObject_detail = jarray.getJSONObject(i);
                                                     String plu = jsonObject_detail.getString("plu");
                                                     // Labels are numbered from 1, like the form rows "1"
                                                     // to "10". The number of rows follows the server
                                                     // array, not the ten of the form.
                                                     int position=i+1;
                                                     recordHistoryModel model = new recordHistoryModel(String.valueOf(position),plu);
                                                     hidtorydata.add(model);
                                                 }
                                                 // A fresh adapter over hidtorydata replaces the form
                                                 // adapter in the recycler.
                                                 historyAdapter = new RecordHistoryAdapter(ReportScreen.this, hidtorydata);
                                                 recyclerView.setAdapter(historyAdapter);
                                             }else{
                                                 progressDialog.dismiss();
                                                 // An empty history falls back to the ten-row form so
                                                 // a new report can be entered.
                                                 prepareList();
                                                 Toast.makeText(ReportScreen.this,"No Record found",Toast.LENGTH_SHORT).show();

                                             }
                                         }else {
                                             prepareList();
                                             Toast.makeText(ReportScreen.this,"No Record found",Toast.LENGTH_SHORT).show();
                                         }
                                     }
                                 }catch (JSONException je){
                                     prepareList();
                                     Toast.makeText(ReportScreen.this,"Exception call: "+je,Toast.LENGTH_SHORT).show();
                                     je.printStackTrace();
                                 }
                             }
                         }

                         @Override
                         public void onFailure(Call<ResponseBody> call, Throwable t) {
                             progressDialog.dismiss();
                             Toast.makeText(ReportScreen.this,"Opps Something went wrong !!",Toast.LENGTH_SHORT).show();
                         }
                     }

        );
    }
    /**
     * Sends update_plu with the Report_data_id kept from the last getReportData. The lists are not
     * touched; the result only shows the server message.
     */
    public void ReportDataUpdate(){
        progressDialog.show();
        APIinterface service=APIClass.getClient().create(APIinterface.class);
        // location, date_target and type are read at call time. If they changed since the last
        // load, the update goes out with the new values but the old id.
        Call<ResponseBody> call= service.updateReport(location,date_target,user_id,type,update_plu,Report_data_id);
        call.enqueue(new Callback<ResponseBody>() {
                         @Override
                         @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                         public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                             progressDialog.dismiss();

                             if (response.isSuccessful()) {
                                 String str_res="";
                                 try {
                                     str_res=response.body().string();
                                 } catch (IOException e) {
                                     e.printStackTrace();
                                 }
                                 try {
                                     JSONObject jsonObj_main = new JSONObject(str_res);
                                     // As in ReportDataSave, a missing message ends in the catch,
                                     // which shows the exception text.
                                     String message=jsonObj_main.getString("message");
                                     if(jsonObj_main.toString().contains("status")){
                                         String status=jsonObj_main.getString("status");
                                         if (status.equals("Success")) {
                                             Toast.makeText(ReportScreen.this,""+message,Toast.LENGTH_SHORT).show();
                                         }else {
                                             Toast.makeText(ReportScreen.this,""+message,Toast.LENGTH_SHORT).show();
                                         }
                                     }else {
                                         Toast.makeText(ReportScreen.this,""+message,Toast.LENGTH_SHORT).show();
                                     }
                                 }catch (JSONException je){
                                     Toast.makeText(ReportScreen.this,""+je,Toast.LENGTH_SHORT).show();
                                     progressDialog.dismiss();
                                     je.printStackTrace();
                                 }
                             }
                         }

                         @Override
                         public void onFailure(Call<ResponseBody> call, Throwable t) {
                             progressDialog.dismiss();
                             Toast.makeText(ReportScreen.this,"Opps Something went wrong !!",Toast.LENGTH_SHORT).show();
                         }
                     }

        );
    }
    /**
     * Resets the description and picture before the request, so details from another date or
     * location do not remain on screen. Each entry of the detail array overwrites the text,
     * picture and incident_Data_id, so the last entry is what stays.
     */
    public void ViewIncidentReport(){
        et_detail.setText("");
        img_userimg.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.userimage));
        progressDialog.show();
        APIinterface service=APIClass.getClient().create(APIinterface.class);
        Call<ResponseBody> call= service.viewrecords(location,date_target,user_id,type);
        call.enqueue(new Callback<ResponseBody>() {
                         @Override
                         public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                             progressDialog.dismiss();

                             if (response.isSuccessful()) {
                                 String str_res="";
                                 try {
                                     str_res=response.body().string();
                                 } catch (IOException e) {
                                     e.printStackTrace();
                                 }
                                 try {
                                     JSONObject jsonObj_main = new JSONObject(str_res);
                                     // status is read before the contains check, so a reply
                                     // without it goes straight to the catch.
                                     String status=jsonObj_main.getString("status");
                                     if(jsonObj_main.toString().contains("status")){
                                         String status_emp=jsonObj_main.getString("status");
                                         if (status_emp.equals("Success")) {
                                             JSONArray jarray = jsonObj_main.getJSONArray("detail");
                                             if(jarray.length()>0){
                                                 // Update mode: the submit button is hidden, and
                                                 // btn_reportDetailUpdate will send incident_Data_id.
                                                 btn_reportDetailUpdate.setVisibility(View.VISIBLE);
                                                 btn_reportDetailSubmit.setVisibility(View.GONE);
                                                 for (int i = 0; i < jarray.length(); i++) {
                                                     JSONObject jsonObject_detail = jarray.getJSONObject(i);
                                                     // Kept for updateIncidentFile, which sends it as
                                                     // data_id.
                                                     incident_Data_id = jsonObject_detail.getString("data_id");
                                                     String desciption = jsonObject_detail.getString("Description");
                                                     String image_url = jsonObject_detail.getString("image");
                                                     et_detail.setText(""+desciption);
                                                     // Picasso loads the server image into the preview in
                                                     // the background. res is not changed here, so an
                                                     // upload sends only a picture picked on this screen.
                                                     Picasso.with(ReportScreen.this).load(image_url).into(img_userimg);
                                                 }
                                             }else{
                                                 // With no details, the screen shows the blank
                                                 // default and switches to submit mode for a new
                                                 // incident.
                                                 et_detail.setText("");
                                                 img_userimg.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.userimage));
                                                 btn_reportDetailUpdate.setVisibility(View.GONE);
                                                 btn_reportDetailSubmit.setVisibility(View.VISIBLE);
                                                 progressDialog.dismiss();
                                                 Toast.makeText(ReportScreen.this,"Emply Detail: No Record Found",Toast.LENGTH_SHORT).show();

                                             }
                                         }else {
                                             // A non-Success status leaves the fields reset and
                                             // the buttons as they were before the load.
                                             Toast.makeText(ReportScreen.this,"Status Failure: No Record found",Toast.LENGTH_SHORT).show();
                                         }
                                     }
                                 }catch (JSONException je){
                                     Toast.makeText(ReportScreen.this,"Exception call: "+je,Toast.LENGTH_SHORT).show();
                                     je.printStackTrace();
                                 }
                             }
                         }

                         @Override
                         public void onFailure(Call<ResponseBody> call, Throwable t) {
                             progressDialog.dismiss();
                             Toast.makeText(ReportScreen.this,"Opps Something went wrong !!",Toast.LENGTH_SHORT).show();
                         }
                     }

        );
    }
    /**
     * Builds a multipart form from the description, location, date, user and type, plus the
     * picture at res, and posts it as a new incident. The reply only produces a toast.
     */
    public void InsertIncidentFile()
    {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // The description is trimmed, so text made only of spaces is sent as an empty value.
        builder.addFormDataPart("desc", et_detail.getText().toString().trim());
        builder.addFormDataPart("location", location);
        builder.addFormDataPart("date", date_target);
        builder.addFormDataPart("user_id", user_id);
        // This request names the field type_of_report, while updateIncidentFile names it type.
        builder.addFormDataPart("type_of_report",type);


        // With a picture, the file at res is streamed as a part named "file" under its own file
        // name. Without one, "file" is sent as an empty text field.
        if (res != null) {
            File file = new File(res);
            // The body is created from the File, so it is read when the request is sent. A path
            // that no longer exists fails at that point.
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        } else
        {
            builder.addFormDataPart("file", "");
        }


        MultipartBody requestBody = builder.build();

        // Making the dialog cancelable lets the user close it during the upload; the request
        // itself keeps running. The setting stays on the shared dialog for later requests.
        progressDialog.setCancelable(true);
        progressDialog.show();
        final APIinterface apiService = APIClass.getClient().create(APIinterface.class);

        Call<ResponseBody> call = apiService.uploadFile(requestBody);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    String str_res="";
                    try {
                        str_res=response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject jsonObj_main = new JSONObject(str_res);

                        // Both status and message must be present. If either is missing, the catch
                        // shows the exception text instead.
                        String status_emp=jsonObj_main.getString("status");
                        String message=jsonObj_main.getString("message");

                        if(jsonObj_main.toString().contains("status")){
                            String status=jsonObj_main.getString("status");
                            // Both branches show the server's message, so success and failure
                            // differ only in what that text says.
                            if (status.equals("Success")) {
                                Toast.makeText(ReportScreen.this,""+message,Toast.LENGTH_SHORT).show();


                            }else {
                                Toast.makeText(ReportScreen.this,""+message,Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch (JSONException je){
                        Toast.makeText(ReportScreen.this,"Exception call: "+je,Toast.LENGTH_SHORT).show();
                        je.printStackTrace();
                    }
                }

            }

            @Override public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ReportScreen.this,"Opps Something went wrong !!",Toast.LENGTH_SHORT).show();
            }
        });



    }
    /**
     * Same form as InsertIncidentFile, plus data_id taken from the last ViewIncidentReport
     * response. It has to run after that view load.
     */
    public void updateIncidentFile()
    {

        // The form is built the same way as in InsertIncidentFile. Only the type field name and
        // the data_id part differ.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        builder.addFormDataPart("desc", et_detail.getText().toString().trim());
        builder.addFormDataPart("location", location);
        builder.addFormDataPart("date", date_target);
        builder.addFormDataPart("user_id", user_id);
        builder.addFormDataPart("type",type);
        // incident_Data_id is set only by a ViewIncidentReport reply with details, which is also
        // when this update button becomes visible.
        builder.addFormDataPart("data_id", incident_Data_id);


        // As on insert, the picture at res is attached if one has been picked; otherwise "file" is
        // sent as an empty text field.
        if (res != null) {
            File file = new File(res);
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        } else
        {
            builder.addFormDataPart("file", "");
        }


        MultipartBody requestBody = builder.build();

        progressDialog.setCancelable(true);
        progressDialog.show();
        final APIinterface apiService = APIClass.getClient().create(APIinterface.class);

        // The update is posted through updateFile instead of uploadFile. Its reply is handled the
        // same way as the insert's.
        Call<ResponseBody> call = apiService.updateFile(requestBody);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    String str_res="";
                    try {
                        str_res=response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject jsonObj_main = new JSONObject(str_res);

                        // As on insert, a missing status or message ends in the catch toast.
                        String status_emp=jsonObj_main.getString("status");
                        String message=jsonObj_main.getString("message");

                        if(jsonObj_main.toString().contains("status")){
                            String status=jsonObj_main.getString("status");
                            if (status.equals("Success")) {
                                Toast.makeText(ReportScreen.this,""+message,Toast.LENGTH_SHORT).show();


                            }else {
                                Toast.makeText(ReportScreen.this,""+message,Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch (JSONException je){
                        Toast.makeText(ReportScreen.this,"Exception call: "+je,Toast.LENGTH_SHORT).show();
                        je.printStackTrace();
                    }
                }

            }

            @Override public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ReportScreen.this,"Opps Something went wrong !!",Toast.LENGTH_SHORT).show();
            }
        });



    }
    @Override
    public void onBackPressed() {
        // The back key opens Dashboard and finishes this screen, the same as the back arrow.
        startActivity(new Intent(getApplicationContext(), Dashboard.class));
        finish();
        super.onBackPressed();
    }
}
