/*
 * Shows sales figures for one location over month-to-date (MTD), quarter-to-date (QTY) or
 * financial-year-to-date (FYTD), with a per-brand list below them. onCreate first works out the
 * days elapsed in the quarter and in the year from 1 July and the day of the month. It then loads
 * locations into a spinner. Each spinner selection or period button calls getValue for the summary
 * figures and getBrandData for the brand rows, and both read the period from target_option and the
 * location from the spinner. The replies arrive asynchronously and share one progress dialog, and
 * getValue's forecasts use the day counts set in onCreate, so those must exist before any reply is
 * handled.
 */
package com.velviza.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.velviza.APIClass;
import com.velviza.APIinterface;
import com.velviza.R;
import com.velviza.Utils;
import com.velviza.adapter.GlobalBrandAdapter;
import com.velviza.model.GlobalBrandModel;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in fields because the Retrofit callbacks run after the methods that start
 * them have returned, and they still need the views, the day counts and the chosen location and
 * period.
 */
public class GlobalPersonal extends AppCompatActivity {
    String id;
    LinearLayout ll_global;
    FloatingActionButton fab;
    ImageView img_backpress, img_logout;
    EditText et_target, et_done, et_lessvalue, et_lastyear;
    SharedPreferences pref;
    /**
     * target_location follows the spinner and target_option the period button ("MTD", "QTY" or
     * "FYTD"); done, targets and lasty_year_sale hold the values of the last row that getValue
     * parsed.
     */
    String strDate, lasty_year_sale, update_sale, done, target_location, targets, str_first, type = "", targetvalue = "", donevalue = "", lessvalue = "", lastyearvalue = "", target_option = "";

    /**
     * progressDialog is created in init and shown and dismissed by getLocation, getBrandData and
     * getValue alike, so whichever reply is handled first hides it for all of them.
     */
    ProgressDialog progressDialog, progressDialog2, progressDialog3, progressDialog4;
    Button btn_mfd, btn_quarterly, btn_fytd, btn_value, btn_forcast, btn_trand;
    private RecyclerView recyclerView;
    private RecyclerView card_recycler_view2;
    private GlobalBrandAdapter Globaladapter;
    // The brand request sent last; getBrandData drops the reply to any earlier one.
    Call<ResponseBody> brandCall;
    Spinner spinner;
    String Currentdate;
    /**
     * daysBetween counts days since the last 1 July (FYTD); daysBetweenForQuater counts days
     * since the start of the current quarter (QTY).
     */
    float quarterdays, daysBetween, quartercurrentdate, daysBetweenForQuater;
    /**
     * numDays is the length of the current month (30 in April, 28 or 29 in February) and scales
     * the MTD forecast.
     */
    int YearValueOfLastYear, numDays;
    ArrayList<String> locationName;
    ArrayList<String> blank;
    /**
     * Period lengths in days that the QTY and FYTD forecasts scale the per-day rate up to.
     */
    double TotalQuarterDays = 91.5;
    double TotalYearDays = 365.5;
    /**
     * Backs the brand list; getLocation and getBrandData empty it while loading, and only an
     * accepted getBrandData reply refills it.
     */
    private List<GlobalBrandModel> detaildata = new ArrayList<>();

    /**
     * point prints whole numbers with thousands separators and no decimals (1234567 gives
     * "1,234,567"); formatter always prints two decimals (1234.5 gives "1,234.50"). Values whose
     * remainder by 1 is zero are shown with point.
     */
    DecimalFormat point = new DecimalFormat("#,###,###");
    DecimalFormat formatter = new DecimalFormat("#,##0.00");
    String currentYear = "";

    /**
     * View.setBackground, used on the period buttons here and in the click handlers, needs API
     * level 16, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_personal);
        // The same preferences file that the logout confirmation clears entirely.
        pref = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        id = pref.getString("user_id", null);

        // Created before any request so that getLocation and getBrandData can notify it before the
        // first reply arrives.
        Globaladapter = new GlobalBrandAdapter(GlobalPersonal.this, detaildata);
        // The four-digit year as text; the quarter methods build their start dates from it.
        currentYear = String.valueOf(Calendar.getInstance(TimeZone.getDefault()).get(Calendar.YEAR));
        // Must be set before getYeardate runs: the FYTD window starts on 1 July of this year from
        // July on, and on 1 July of last year before July.
        YearValueOfLastYear = Calendar.getInstance().get(Calendar.MONTH) >= Calendar.JULY ? Integer.parseInt(currentYear) : (Integer.parseInt(currentYear)) - 1;
        init();
        clickListener();
        // Sets strDate, the day of the month that the MTD forecast counts from.
        getCurrentDate();

        // Sets daysBetween for the FYTD forecast, using YearValueOfLastYear set just above.
        getYeardate();
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        SimpleDateFormat format2 = new SimpleDateFormat("MMMM", Locale.ENGLISH); // Month name
        String month_name = format2.format(date);

        // Month names are formatted in English, whatever the device's language, because these
        // branches match English names.
        if (month_name.equals("July")) {
            Quatrer_1st();

        } else if (month_name.equals("August")) {
            Quatrer_1st();

        } else if (month_name.equals("September")) {
            Quatrer_1st();

        } else if (month_name.equals("October")) {
            Quatrer_2nd();

        } else if (month_name.equals("November")) {
            Quatrer_2nd();

        } else if (month_name.equals("December")) {
            Quatrer_2nd();

        } else if (month_name.equals("January")) {
            Quatrer_3st();

        } else if (month_name.equals("February")) {
            Quatrer_3st();

        } else if (month_name.equals("March")) {
            Quatrer_3st();

        } else if (month_name.equals("April")) {
            Quatrer_4th();

        } else if (month_name.equals("May")) {
            Quatrer_4th();

        } else if (month_name.equals("June")) {
            Quatrer_4th();
        }

        // Month length for the MTD forecast, e.g. 31 in July.
        numDays = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        // MTD is the starting period, so its button is marked checked and type and target_option
        // are set to match before any request is sent.
        btn_mfd.setBackground(getResources().getDrawable(R.drawable.border_check));
        type = "MTD";
        target_option = "MTD";
        // Fills the spinner; setting its adapter then triggers the first selection, which loads
        // values and brands.
        if (Utils.isConnectedToNetwork(GlobalPersonal.this))
            getLocation();
        else
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        // These lists are created after getLocation has started its request; Retrofit delivers the
        // reply on the main thread only after onCreate returns, so they exist by the time it is
        // read.
        locationName = new ArrayList<>();
        blank = new ArrayList<>();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected label becomes the location for both requests; getBrandData reads it
                // from this field, not from a parameter.
                target_location = spinner.getItemAtPosition(spinner.getSelectedItemPosition()).toString();


                // Both requests are asynchronous and each reply updates only its own views, so the
                // order of the two calls does not affect the result.
                if (Utils.isConnectedToNetwork(GlobalPersonal.this))
                    getValue(target_location, target_option);
                else
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();

                if (Utils.isConnectedToNetwork(GlobalPersonal.this))
                    getBrandData(target_option);
                else
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Requests brands for MTD before the spinner has made any selection, so target_location
        // still holds its starting value here; the first selection sends a newer request, and
        // brandCall makes only that reply fill the list.
        if (Utils.isConnectedToNetwork(GlobalPersonal.this))
            getBrandData(target_option);
        else
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();


    }

    /**
     * Binds the views and prepares the display-only fields, the shared progress dialog and the
     * brand list layout; it must run before clickListener and before any request, because they use
     * these fields.
     */
    public void init() {
        btn_mfd = findViewById(R.id.btn_mfd);
        btn_quarterly = findViewById(R.id.btn_quarterly);
        btn_fytd = findViewById(R.id.btn_fytd);
        btn_value = findViewById(R.id.btn_value);
        btn_forcast = findViewById(R.id.btn_forcast);
        btn_trand = findViewById(R.id.btn_trand);
        spinner = findViewById(R.id.country_Name);

        img_backpress = findViewById(R.id.img_backpress);

        ll_global = findViewById(R.id.ll_global);
        fab = findViewById(R.id.fab);

        et_target = findViewById(R.id.et_target);
        et_done = findViewById(R.id.et_done);
        et_lessvalue = findViewById(R.id.et_lessvalue);
        et_lastyear = findViewById(R.id.et_lastyear);
        img_logout = findViewById(R.id.img_logout);
        // Not focusable, so the four fields only display figures and never open the keyboard.
        et_target.setFocusable(false);
        et_done.setFocusable(false);
        et_lessvalue.setFocusable(false);
        et_lastyear.setFocusable(false);

        progressDialog = new ProgressDialog(GlobalPersonal.this);
        progressDialog.setMessage(getResources().getString(R.string.txt_wait));

        recyclerView = findViewById(R.id.card_recycler_view);
        // The list's own size does not change as rows are added or removed, which lets
        // RecyclerView skip relayout of its parent.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Each period button sets type and target_option, requests brands and values for the current
     * location, then marks itself checked and the other two unchecked.
     */
    public void clickListener() {
        btn_mfd.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                type = "MTD";
                target_option = "MTD";
                if (Utils.isConnectedToNetwork(GlobalPersonal.this))
                    getBrandData(target_option);
                else
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();


                if (Utils.isConnectedToNetwork(GlobalPersonal.this))
                    getValue(target_location, target_option);
                else
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();

                btn_mfd.setBackground(getResources().getDrawable(R.drawable.border_check));
                btn_quarterly.setBackground(getResources().getDrawable(R.drawable.border_uncheck));
                btn_fytd.setBackground(getResources().getDrawable(R.drawable.border_uncheck));
            }
        });
        btn_quarterly.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                type = "QUARTERLY";
                // The request value is "QTY", which getValue also matches against each row's
                // target_option; type keeps the longer label.
                target_option = "QTY";
                if (Utils.isConnectedToNetwork(GlobalPersonal.this))
                    getBrandData(target_option);
                else
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();


                if (Utils.isConnectedToNetwork(GlobalPersonal.this))
                    getValue(target_location, target_option);
                else
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();


                btn_mfd.setBackground(getResources().getDrawable(R.drawable.border_uncheck));
                btn_quarterly.setBackground(getResources().getDrawable(R.drawable.border_check));
                btn_fytd.setBackground(getResources().getDrawable(R.drawable.border_uncheck));
            }
        });
        btn_fytd.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                type = "FYTD";
                target_option = "FYTD";

                if (Utils.isConnectedToNetwork(GlobalPersonal.this))
                    getBrandData(target_option);
                else
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();


                if (Utils.isConnectedToNetwork(GlobalPersonal.this))
                    getValue(target_location, target_option);
                else
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();

                btn_mfd.setBackground(getResources().getDrawable(R.drawable.border_uncheck));
                btn_quarterly.setBackground(getResources().getDrawable(R.drawable.border_uncheck));
                btn_fytd.setBackground(getResources().getDrawable(R.drawable.border_check));


            }
        });

        // The back arrow opens Dashboard as a new activity and closes this screen.
        img_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(i);
                finish();
            }
        });

        img_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GlobalPersonal.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Confirmation")
                        .setMessage("Are you sure you want to Logout ?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // clear removes every key in user_details, user_id included, and
                                // commit writes the change synchronously before Login opens.
                                SharedPreferences.Editor editor = pref.edit();
                                editor.clear();
                                editor.commit();
                                Intent i = new Intent(getApplicationContext(), Login.class);
                                startActivity(i);
                                finish();

                            }
                        })
                        .setNegativeButton("No", null);
                alertDialogBuilder.show();
            }
        });
    }

    /**
     * strDate is the day of the month as two digits, e.g. "05", which the MTD branch parses as 5.
     */
    public void getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        SimpleDateFormat format1 = new SimpleDateFormat("dd"); // Day of month
        strDate = format1.format(date); // Convert to String
    }


    /**
     * Hides the soft keyboard for this window, then counts daysBetween from 1 July of
     * YearValueOfLastYear to today; on 10 March 2025 that start is 1 July 2024 and the count is
     * 252.
     */
    public void getYeardate() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        SimpleDateFormat format1 = new SimpleDateFormat("dd MM yyyy");
        Currentdate = format1.format(date); // Convert to String
        // Built as text in the same "dd MM yyyy" pattern it is parsed with, e.g. "01 07 2024".
        String enddate = "01" + " " + "07" + " " + YearValueOfLastYear;
        String newstartdate = Currentdate;
        SimpleDateFormat dates = new SimpleDateFormat("dd MM yyyy");

        Date enddate1 = null;
        try {
            enddate1 = dates.parse(enddate);

            Date nextstart = dates.parse(newstartdate);

            // Both dates are parsed from "dd MM yyyy" strings, so both sit at local midnight; the
            // difference is rounded to whole days, as a clock change between them makes it an hour
            // off. Example: 1 July 2024 to 15 August 2024 gives 45.
            daysBetween = Math.round((nextstart.getTime() - enddate1.getTime()) / (1000.0 * 60 * 60 * 24));

        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    /**
     * Counts days from 1 July of currentYear to today into daysBetweenForQuater, the same result
     * that Quatrer_1st gives.
     */
    public void Quatrerdate() {
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();

        SimpleDateFormat format1 = new SimpleDateFormat("dd MM yyyy");
        String Currentdate = format1.format(date); // Convert to String
        String q1 = "01" + " " + "07" + " " + currentYear;
        String newstartdate = Currentdate;
        SimpleDateFormat dates = new SimpleDateFormat("dd MM yyyy");

        Date quater_first = null;
        try {
            quater_first = dates.parse(q1);

            Date nextstart = dates.parse(newstartdate);
            daysBetweenForQuater = Math.round((nextstart.getTime() - quater_first.getTime()) / (1000.0 * 60 * 60 * 24));

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Used from July to September: counts days from 1 July of currentYear to today, rounded as in
     * getYeardate, e.g. 31 on 1 August.
     */
    public void Quatrer_1st() {
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();

        SimpleDateFormat format1 = new SimpleDateFormat("dd MM yyyy");
        String Currentdate = format1.format(date); // Convert to String
        String enddate = "01" + " " + "07" + " " + currentYear;
        String newstartdate = Currentdate;
        SimpleDateFormat dates = new SimpleDateFormat("dd MM yyyy");

        Date enddate1 = null;
        try {
            enddate1 = dates.parse(enddate);

            Date nextstart = dates.parse(newstartdate);

            daysBetweenForQuater = Math.round((nextstart.getTime() - enddate1.getTime()) / (1000.0 * 60 * 60 * 24));


        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * Used from October to December: counts from 1 October of currentYear, e.g. 45 on 15 November.
     */
    public void Quatrer_2nd() {
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        SimpleDateFormat format1 = new SimpleDateFormat("dd MM yyyy");
        String Currentdate = format1.format(date); // Convert to String
        String enddate = "01" + " " + "10" + " " + currentYear;
        String newstartdate = Currentdate;
        SimpleDateFormat dates = new SimpleDateFormat("dd MM yyyy");

        Date enddate1 = null;
        try {
            enddate1 = dates.parse(enddate);

            Date nextstart = dates.parse(newstartdate);

            daysBetweenForQuater = Math.round((nextstart.getTime() - enddate1.getTime()) / (1000.0 * 60 * 60 * 24));


        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Used from January to March, when currentYear is already the new calendar year: counts from 1
     * January, e.g. 40 on 10 February.
     */
    public void Quatrer_3st() {
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        SimpleDateFormat format1 = new SimpleDateFormat("dd MM yyyy");
        String Currentdate = format1.format(date); // Convert to String
        String enddate = "01" + " " + "01" + " " + currentYear;
        String newstartdate = Currentdate;
        SimpleDateFormat dates = new SimpleDateFormat("dd MM yyyy");
        Date enddate1 = null;
        try {
            enddate1 = dates.parse(enddate);
            Date nextstart = dates.parse(newstartdate);
            daysBetweenForQuater = Math.round((nextstart.getTime() - enddate1.getTime()) / (1000.0 * 60 * 60 * 24));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used from April to June: counts from 1 April of currentYear, e.g. 30 on 1 May.
     */
    public void Quatrer_4th() {
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        SimpleDateFormat format1 = new SimpleDateFormat("dd MM yyyy");
        String Currentdate = format1.format(date); // Convert to String
        String enddate = "01" + " " + "04" + " " + currentYear;

        String newstartdate = Currentdate;
        SimpleDateFormat dates = new SimpleDateFormat("dd MM yyyy");
        Date enddate1 = null;
        try {
            enddate1 = dates.parse(enddate);
            Date nextstart = dates.parse(newstartdate);
            daysBetweenForQuater = Math.round((nextstart.getTime() - enddate1.getTime()) / (1000.0 * 60 * 60 * 24));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the location list and fills the spinner with the third location first, followed by
     * the others in their response order.
     */
    public void getLocation() {
        progressDialog.show();
        // Empties the brand list while locations load.
        detaildata.clear();
        Globaladapter.notifyDataSetChanged();

        APIinterface apiInterface = APIClass.getClient().create(APIinterface.class);
        Call<ResponseBody> call = apiInterface.getLocation();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed on any reply; a non-successful HTTP status shows nothing
                // more.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    String result = "";
                    try {
                        // If reading the body fails, result stays empty, new JSONObject then
                        // throws, and the catch below shows the error toast.
                        result = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The check looks for the text anywhere in the serialized object; if the
                        // status key itself is missing, getString throws and the catch reports it.
                        if (jsonObject.toString().contains("status")) {
                            String Value = jsonObject.getString("status");
                            // Any status other than "Success" leaves the spinner empty and shows
                            // no message.
                            if (Value.equals("Success")) {
                                JSONArray jsonArray1 = jsonObject.getJSONArray("detail");
                                String strlocation;
                                if (jsonArray1.length() > 0) {
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        JSONObject job_object = jsonArray1.getJSONObject(i);
                                        strlocation = job_object.getString("location");

                                        // The third location is shown first in the spinner
                                        if (i != 2)
                                            locationName.add(strlocation);
                                        else
                                            str_first = strlocation;
                                    }

                                    // The list is built as str_first followed by all other
                                    // locations, so the spinner starts on the third location from
                                    // the response; with fewer than three, on the first.
                                    if (str_first != null)
                                        blank.add(str_first);
                                    // Adds the remaining locations after the first entry, keeping
                                    // their order from the response.
                                    blank.addAll(locationName);

                                    ArrayAdapter adapter = new ArrayAdapter(GlobalPersonal.this,
                                            android.R.layout.simple_spinner_dropdown_item, blank);
                                    // Setting the adapter makes the spinner select its first item,
                                    // and its listener then runs getValue and getBrandData for
                                    // that location.
                                    spinner.setAdapter(adapter);


                                } else {
                                    progressDialog.dismiss();
                                    // Without an adapter the spinner never fires a selection, so
                                    // no values or brands are loaded for any location.
                                    Toast.makeText(GlobalPersonal.this, "No record found", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                        Toast.makeText(GlobalPersonal.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(GlobalPersonal.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Replaces the brand list with rows for targetTypes at the current target_location; the list
     * is emptied at once and stays empty until a reply for this call is accepted.
     */
    public void getBrandData(String targetTypes) {
        progressDialog.show();
        detaildata.clear();
        Globaladapter.notifyDataSetChanged();
        APIinterface apiInterface = APIClass.getClient().create(APIinterface.class);
        Call<ResponseBody> call = apiInterface.getbrand(targetTypes, target_location);
        // Recorded before enqueue so the callback can tell whether it belongs to the newest call.
        brandCall = call;

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A later request has cleared the list for its own rows, so this reply adds none.
                if (call != brandCall)
                    return;
                // Only an accepted reply dismisses the dialog here; a reply to an older call
                // returns before this line.
                progressDialog.dismiss();
                if (response.isSuccessful()) {

                    String result = "";
                    try {
                        result = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {


                        JSONObject jsonObject = new JSONObject(result);

                        if (jsonObject.toString().contains("status")) {
                            String Value = jsonObject.getString("status");
                            if (Value.equals("Success")) {
                                JSONArray jsonArray1 = jsonObject.getJSONArray("detail");

                                if (jsonArray1.length() > 0) {
                                    for (int i = 0; i < jsonArray1.length(); i++) {

                                        JSONObject job_object = jsonArray1.getJSONObject(i);

                                        // These locals hide the activity's fields of the same
                                        // names, so parsing brand rows leaves the type, targets
                                        // and lasty_year_sale fields unchanged.
                                        String target_id = job_object.getString("target_id");
                                        String target_option = job_object.getString("target_option");
                                        String location = job_object.getString("location");
                                        String brands = job_object.getString("brands");
                                        String lasty_year_sale = job_object.getString("lasty_year_sale");
                                        String less_value = job_object.getString("less_value");
                                        String trend_vs = job_object.getString("trend_vs");
                                        String brand_image = job_object.getString("brand_image");
                                        String targets = job_object.getString("targets");
                                        String type = job_object.getString("type");

                                        // Empty type, less_value and trend_vs become "0"; the
                                        // other fields are passed on as received.
                                        if (type.equals(""))
                                            type = "0";

                                        if (less_value.equals(""))
                                            less_value = "0";
                                        if (trend_vs.equals(""))
                                            trend_vs = "0";

                                        // The model receives target_option, targets, type,
                                        // lasty_year_sale, less_value, trend_vs and brand_image in
                                        // that order.
                                        GlobalBrandModel GlobalBrandModel = new GlobalBrandModel(target_option, targets, type, lasty_year_sale, less_value, trend_vs, brand_image);

                                        detaildata.add(GlobalBrandModel);
                                    }

                                    // A new adapter over detaildata is attached on each accepted
                                    // reply, so the list shows exactly the rows just parsed.
                                    Globaladapter = new GlobalBrandAdapter(GlobalPersonal.this, detaildata);
                                    recyclerView.setAdapter(Globaladapter);
                                    Globaladapter.notifyDataSetChanged();


                                } else {
                                    // An empty detail array leaves the brand list empty and shows
                                    // this message.
                                    Toast.makeText(GlobalPersonal.this, "For Group- For this location there is no value for brands", Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A JSON error is only logged; the dialog was already dismissed above and
                        // the list stays empty.
                        e.printStackTrace();

                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failures are not compared with brandCall, so any failed brand request dismisses
                // the shared dialog and shows both toasts, the first giving the call's string
                // form.
                Toast.makeText(GlobalPersonal.this, "" + call, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                Toast.makeText(GlobalPersonal.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Resets the summary to "00" in black, requests figures for the given location and period,
     * then fills target, done, remaining, last year, percent achieved, forecast and trend from the
     * reply.
     */
    public void getValue(final String target_location, final String target_option) {

        progressDialog.show();
        // The placeholders keep the previous location's or period's numbers from staying visible
        // while the request runs.
        et_target.setText("00");
        et_done.setText("00");
        et_lessvalue.setText("00");
        et_lastyear.setText("00");
        btn_value.setText("00");
        btn_forcast.setText("00");
        btn_trand.setText("00");
        et_target.setTextColor(Color.BLACK);
        et_done.setTextColor(Color.BLACK);
        et_lessvalue.setTextColor(Color.BLACK);
        et_lastyear.setTextColor(Color.BLACK);
        btn_value.setTextColor(Color.BLACK);
        btn_forcast.setTextColor(Color.BLACK);
        btn_trand.setTextColor(Color.BLACK);

        APIinterface apiInterface = APIClass.getClient().create(APIinterface.class);
        Call<ResponseBody> call = apiInterface.getdata(target_location, target_option);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {

                    String result = "";
                    try {
                        result = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {


                        JSONObject jsonObject = new JSONObject(result);

                        if (jsonObject.toString().contains("status")) {
                            String Value = jsonObject.getString("status");
                            if (Value.equals("Success")) {
                                JSONArray jsonArray1 = jsonObject.getJSONArray("detail");

                                if (jsonArray1.length() > 0) {
                                    // Each row overwrites all seven displays, so when several rows
                                    // arrive, the last row's figures are the ones left shown.
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        JSONObject job_object = jsonArray1.getJSONObject(i);

                                        // Unlike getBrandData, lasty_year_sale, done and targets
                                        // are assigned to the activity's fields here, while
                                        // target_option and target_location are locals.
                                        String target_id = job_object.getString("target_id");
                                        String target_option = job_object.getString("target_option");
                                        String target_location = job_object.getString("target_location");
                                        lasty_year_sale = job_object.getString("lasty_year_sale");
                                        done = job_object.getString("done");
                                        targets = job_object.getString("targets");


                                        // Replacing empty values with "00" makes them parse as 0
                                        // below.
                                        if (targets.equals(""))
                                            targets = "00";
                                        if (done.equals(""))
                                            done = "00";
                                        if (lasty_year_sale.equals(""))
                                            lasty_year_sale = "00";


                                        double targetvalue = Double.parseDouble(targets);
                                        float donevalue = Float.parseFloat(done);
                                        double lastyearvalue = Double.parseDouble(lasty_year_sale);

                                        // A zero remainder by 1 means a whole number: 16000.0
                                        // shows as "16,000", and 16000.25 as "16,000.25".
                                        if (targetvalue % 1 == 0) {
                                            et_target.setText(point.format(targetvalue));
                                        } else {
                                            et_target.setText(formatter.format(targetvalue));
                                        }


                                        if (donevalue % 1 == 0) {
                                            et_done.setText(point.format(donevalue));
                                        } else {
                                            et_done.setText(formatter.format(donevalue));
                                        }

                                        if (lastyearvalue % 1 == 0) {
                                            et_lastyear.setText(point.format(lastyearvalue));
                                        } else {
                                            et_lastyear.setText(formatter.format(lastyearvalue));
                                        }


                                        // The amount still to reach the target; it goes negative
                                        // once done passes the target, e.g. target 16000 and done
                                        // 18000 give "-2,000".
                                        double lessvalue = targetvalue - donevalue;


                                        if (lessvalue % 1 == 0) {
                                            et_lessvalue.setText(point.format(lessvalue));
                                        } else {
                                            et_lessvalue.setText(formatter.format(lessvalue));
                                        }

                                        Float tar = Float.parseFloat(targets);
                                        float don = Float.parseFloat(done);
                                        // Percent of target done, in float arithmetic: done 12000
                                        // against target 16000 gives 75, shown as "75%" in green.
                                        // It is red only when the result is negative.
                                        float valu = (don * 100) / tar;


                                        if (valu % 1 == 0) {
                                            if (valu >= 0) {
                                                btn_value.setTextColor(getResources().getColor(R.color.green));
                                                String fg = point.format(valu);
                                                btn_value.setText(fg + "%");
                                            } else {
                                                btn_value.setTextColor(Color.RED);
                                                String stock_prof = point.format(valu);
                                                btn_value.setText(stock_prof + "%");
                                            }

                                        } else {
                                            if (valu >= 0) {
                                                btn_value.setTextColor(getResources().getColor(R.color.green));
                                                String fg = formatter.format(valu);
                                                btn_value.setText(fg + "%");
                                            } else {
                                                btn_value.setTextColor(Color.RED);
                                                String fg = formatter.format(valu);
                                                btn_value.setText(fg + "%");
                                            }
                                        }


                                        // The branch follows target_option as read from each
                                        // response row above, which hides the method parameter,
                                        // so the server's value decides which forecast is shown.
                                        if (target_option.equalsIgnoreCase("MTD")) {

                                            float date = Float.parseFloat(strDate);
                                            float current_date = date - 1;
                                            // MTD forecast is done scaled from the elapsed days to
                                            // the whole month: done 12000 on the 16th of a 30-day
                                            // month gives 12000 × 30 / 15 = 24000. On the 1st the
                                            // divisor is 0: no day is complete, and forecast and
                                            // trend are shown as "NA".
                                            Float forcast_sales = (Float.parseFloat(done) * numDays) / current_date;

                                            if (current_date == 0) {
                                                btn_forcast.setText("NA");
                                                btn_forcast.setTextColor(Color.RED);
                                            } else {
                                                if (forcast_sales % 1 == 0) {
                                                    btn_forcast.setText(point.format(forcast_sales));
                                                } else {
                                                    btn_forcast.setText(formatter.format(forcast_sales));
                                                }
                                            }


                                            // Trend compares the forecast with last year's sale as
                                            // a percentage: a forecast of 24000 against 20000
                                            // gives 20, shown as "20%" in green; against 30000 it
                                            // gives -20 and is shown in red.
                                            Float lastyr = Float.parseFloat(lasty_year_sale);
                                            Float trend = ((forcast_sales - lastyr) * 100) / lastyr;

                                            // String.valueOf of positive infinity is "Infinity",
                                            // so a zero last-year sale with a positive forecast
                                            // shows "NA", as does the 1st of the month.
                                            if (current_date == 0 || String.valueOf(trend).equals("Infinity")) {
                                                btn_trand.setText("NA");
                                                btn_trand.setTextColor(Color.RED);
                                            } else {
                                                if (trend % 1 == 0) {
                                                    if (trend >= 0) {
                                                        btn_trand.setTextColor(getResources().getColor(R.color.green));
                                                        String fg = point.format(trend);
                                                        btn_trand.setText(fg + "%");
                                                    } else {
                                                        btn_trand.setTextColor(Color.RED);
                                                        String stock_prof = point.format(trend);
                                                        btn_trand.setText(stock_prof + "%");
                                                    }
                                                } else {
                                                    if (trend >= 0) {
                                                        btn_trand.setTextColor(getResources().getColor(R.color.green));
                                                        String fg = formatter.format(trend);
                                                        btn_trand.setText(fg + "%");
                                                    } else {
                                                        btn_trand.setTextColor(Color.RED);
                                                        String stock_prof = formatter.format(trend);
                                                        btn_trand.setText(stock_prof + "%");
                                                    }
                                                }
                                            }
                                        } else if (target_option.equalsIgnoreCase("QTY")) {
                                            // QTY forecast scales done per elapsed quarter day to
                                            // TotalQuarterDays: done 30000 over 30 days gives
                                            // 30000 × 91.5 / 30 = 91500.
                                            Float done_quater = Float.parseFloat(done);
                                            Double forcast = (done_quater * TotalQuarterDays) / daysBetweenForQuater;


                                            // The number format here is chosen by whether done is
                                            // whole, not by whether the forecast is. On the first
                                            // day of the quarter no day is complete: "NA", as MTD.
                                            if (daysBetweenForQuater == 0) {
                                                btn_forcast.setText("NA");
                                                btn_forcast.setTextColor(Color.RED);
                                            } else if (donevalue % 1 == 0) {
                                                btn_forcast.setText(point.format(forcast));
                                            } else {
                                                btn_forcast.setText(formatter.format(forcast));
                                            }

                                            double lastyr = Double.parseDouble(lasty_year_sale);


                                            // The same trend formula as MTD: a forecast of 91500
                                            // against last year's 100000 gives -8.5, shown as
                                            // "-8.50%" in red.
                                            Double trend = (((forcast - lastyr) * 100) / lastyr);
                                            if (daysBetweenForQuater == 0) {
                                                btn_trand.setText("NA");
                                                btn_trand.setTextColor(Color.RED);
                                            } else if (trend % 1 == 0) {
                                                if (trend >= 0) {
                                                    btn_trand.setTextColor(getResources().getColor(R.color.green));
                                                    String fg = point.format(trend);
                                                    btn_trand.setText(fg + "%");
                                                } else {
                                                    btn_trand.setTextColor(Color.RED);
                                                    String stock_prof = point.format(trend);
                                                    btn_trand.setText(stock_prof + "%");
                                                }
                                            } else {
                                                if (trend >= 0) {
                                                    btn_trand.setTextColor(getResources().getColor(R.color.green));
                                                    String fg = formatter.format(trend);
                                                    btn_trand.setText(fg + "%");
                                                } else {
                                                    btn_trand.setTextColor(Color.RED);
                                                    String stock_prof = formatter.format(trend);
                                                    btn_trand.setText(stock_prof + "%");
                                                }
                                            }


                                        } else if (target_option.equalsIgnoreCase("FYTD")) {
                                            // FYTD forecast scales done per elapsed day to
                                            // TotalYearDays, with daysBetween counted from the
                                            // last 1 July: done 45000 over 45 days gives 1000 ×
                                            // 365.5 = 365500.
                                            Double forcast = (Float.valueOf(done) / daysBetween) * TotalYearDays;

                                            // On 1 July no day of the year is complete: "NA".
                                            if (daysBetween == 0) {
                                                btn_forcast.setText("NA");
                                                btn_forcast.setTextColor(Color.RED);
                                            } else if (forcast % 1 == 0) {
                                                btn_forcast.setText(point.format(forcast));
                                            } else {
                                                btn_forcast.setText(formatter.format(forcast));
                                            }

                                            double lastyr = Double.parseDouble(lasty_year_sale);

                                            // For example, a forecast of 365500 against last
                                            // year's 340000 gives 7.5, shown as "7.50%" in green.
                                            Double trend = ((forcast - lastyr) * 100) / lastyr;
                                            if (daysBetween == 0) {
                                                btn_trand.setText("NA");
                                                btn_trand.setTextColor(Color.RED);
                                            } else if (trend % 1 == 0) {
                                                if (trend >= 0) {
                                                    btn_trand.setTextColor(getResources().getColor(R.color.green));
                                                    String fg = point.format(trend);
                                                    btn_trand.setText(fg + "%");
                                                } else {
                                                    btn_trand.setTextColor(Color.RED);
                                                    String stock_prof = point.format(trend);
                                                    btn_trand.setText(stock_prof + "%");
                                                }
                                            } else {
                                                if (trend >= 0) {
                                                    btn_trand.setTextColor(getResources().getColor(R.color.green));
                                                    String fg = formatter.format(trend);
                                                    btn_trand.setText(fg + "%");
                                                } else {
                                                    btn_trand.setTextColor(Color.RED);
                                                    String stock_prof = formatter.format(trend);
                                                    btn_trand.setText(stock_prof + "%");
                                                }
                                            }
                                        }

                                    }
                                } else {
                                    // An empty detail array keeps every display at "00" and
                                    // explains why with a long toast.
                                    et_target.setText("00");
                                    et_done.setText("00");
                                    et_lessvalue.setText("00");
                                    et_lastyear.setText("00");
                                    btn_value.setText("00");
                                    btn_forcast.setText("00");
                                    btn_trand.setText("00");

                                    Toast.makeText(GlobalPersonal.this, "For Value- For this location there is no value for brands", Toast.LENGTH_LONG).show();

                                    progressDialog.dismiss();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A JSON error leaves the "00" placeholders in place and shows the error
                        // toast.
                        progressDialog.dismiss();
                        e.printStackTrace();
                        Toast.makeText(GlobalPersonal.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(GlobalPersonal.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Back opens Dashboard as a new activity and closes this screen, as the back arrow does.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), Dashboard.class);
        startActivity(i);
        finish();
        super.onBackPressed();
    }
}
