/*
 * Records a user's daily sales per brand and per-incentive figures for a chosen location, shift
 * and date, using a remote API through Retrofit and parsing each JSON reply by hand. Choosing a
 * location, shift or date calls getBrandHistory. If the server returns saved rows they are shown
 * for editing and btn_update sends them through savedailyUpdateSale; otherwise getBrandName loads
 * blank brand rows, which btn_next sends through savedailySale. A successful sale save or update
 * switches to the incentive tab and calls getInsentiveName, whose rows btn_save posts through
 * savedailyInsentive. Every request reads shared fields (location, shift, date_target, months,
 * years, user_id, log_type and the list strings) as they stand when it is built, so the click
 * handlers must fill the list strings before the save methods run.
 */
package com.velviza.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.velviza.APIClass;
import com.velviza.APIinterface;
import com.velviza.R;
import com.velviza.Utils;
import com.velviza.adapter.DailyInsentiveAdapter;
import com.velviza.adapter.DailysaleAdapter;
import com.velviza.adapter.DailysaleHistoryAdapter;
import com.velviza.adapter.DailysaleUpdateAdapter;
import com.velviza.model.DailyInsentiveModel;
import com.velviza.model.DailySaleHistoryModel;
import com.velviza.model.DailySaleModel;
import com.velviza.model.DailySaleUpdateModel;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One screen with two tabs, switched by btn_salelog and btn_insentivelog, which show ll_salelog or
 * ll_insentivelog and hide the other; log_type records the active tab so the date picker knows
 * which list to reload. The sale RecyclerView swaps between a DailysaleAdapter over blank brand
 * rows from getBrandName and a DailysaleUpdateAdapter over saved rows from getBrandHistory. All
 * one ProgressDialog and the model lists are shared by overlapping asynchronous calls.
 */
public class DailySalesAndInsentive extends AppCompatActivity {

    /**
     * Totals appear as button text in btn_btn_totalqty and btn_totalvalue. The three shift buttons
     * show which shift is selected by swapping their background drawables between button_border
     * and button_border_click.
     */
    Button btn_early, btn_late, btn_total, btn_night, btn_btn_totalqty, btn_totalvalue;
    SharedPreferences pref;
    /**
     * Read once in onCreate from the user_details preferences; it is null when that key is absent.
     * It is passed with the history, incentive, save and update requests, but not with the
     * location or brand fetches.
     */
    String user_id;

    Spinner spinner;
    /**
     * Spinner entries, filled only by getLocation. location holds the text of the selected entry
     * and stays null until the spinner reports a selection, so any request built before then sends
     * null.
     */
    ArrayList<String> locationName;
    String location;
    private RecyclerView recyclerView;
    /**
     * Replaced by a new DailysaleAdapter on each brand load, but it is always built over the same
     * brandData list, which is the list btn_next reads qty and value back from.
     */
    private DailysaleAdapter adapter;

    /**
     * Holds the incentive rows that getInsentiveName loads and btn_save reads back through
     * insentiveData.
     */
    private RecyclerView getInsentive;
    private DailyInsentiveAdapter insentiveAdapter;

    Button btn_salelog, btn_insentivelog, btn_next, qty_title, btn_valuetitle, btn_save, btn_update;
    LinearLayout ll_salelog, ll_insentivelog;
    /**
     * One dialog shared by every request, and each callback dismisses it. When two requests
     * overlap, as after a spinner selection, the first reply hides it while the other is still
     * pending.
     */
    ProgressDialog progressDialog;
    /**
     * Active tab, either "Sale" or "Insentive". It is sent as a parameter with the sale save,
     * update and incentive save, and the date picker checks it to choose which list to reload.
     */
    String log_type = "Sale";

    ImageView img_calender, img_backpress, img_logout;

    /**
     * months holds the full month name (pattern MMMM) of the current month or of the last picked
     * date. It is sent with the sale save and with the incentive fetch and save.
     */
    String current_month, months;

    //------history-------------//

    private DailysaleHistoryAdapter hisAdapter;
    /**
     * Rebuilt in each history reply that has rows, always over the same updatedata list, which
     * btn_update reads back.
     */
    private DailysaleUpdateAdapter updateAdapter;

    /**
     * The list strings are built by String.valueOf on ArrayLists, giving text such as "[3, 0, 5]",
     * and the totals are decimal text. The click handlers fill them and the save methods send
     * them, so each save carries what the most recent click computed.
     */
    String str_qty, str_value, str_brand_id, qty_total_string, value_total_string, his_qty_total_string, his_value_total_string,his_str_qty, his_str_value;
    /**
     * historyId is the record id from the last history reply and names the record
     * savedailyUpdateSale changes. date_target is the yyyy-MM-dd date sent to the server and
     * follows the picker, while TodayDate stays at the date the screen was opened.
     */
    String historyStatus, historyId, historyDate, historyQty, historyValue, date_target, TodayDate;
    /**
     * shift starts as EARLY, matching the highlight onCreate puts on btn_early. brands_id and
     * brands end up holding the last row of the most recent brand load.
     */
    String shift = "EARLY", brands_id, brands;
    /**
     * Running sums, reset to 0 at the start of each Next or Update click before the rows are added
     * up.
     */
    int qty_total = 0, value_total = 0, his_qty_total = 0, his_value_total = 0;

    //--------------//

    private List<DailySaleModel> brandData = new ArrayList<>();
    /**
     * The model lists are cleared in place rather than replaced, so adapters already holding them
     * see the clears when notifyDataSetChanged is called.
     */
    private List<DailySaleHistoryModel> historydata = new ArrayList<>();
    private List<DailySaleUpdateModel> updatedata = new ArrayList<>();
    private List<DailyInsentiveModel> insentiveData = new ArrayList<>();

    // ---------------------Insentive---------------------//
    String insen_id, insen_value, insen_qty, insantive_id, insentive_name, qtyTotal_String, valueTotal_String;
    /**
     * Recreated on every Save click, so values from an earlier save do not carry over into the
     * next request.
     */
    ArrayList<String> insantiveID;
    ArrayList<String> insantiveVALUE;
    ArrayList<String> insantiveQTY;
    /**
     * Integer sums of the incentive rows whose qty and value are both filled, reset at the start
     * of each Save click.
     */
    int qtyTotal, valueTotal;
    ////---------Calender----------------//////////////
    Calendar calendar;
    /**
     * year, month and dayOfMonth are overwritten with today's date each time the calendar icon is
     * tapped, and they serve only as the picker's starting date.
     */
    int year;
    int month;
    int dayOfMonth;
    String years;
    DatePickerDialog datePickerDialog;
    boolean check = false;
    boolean showShiftData = false, updateShiftData = false;

    /**
     * Setup order matters here. init binds the views and builds the dialog and layout managers
     * before clickListener attaches handlers to them. The adapters are created before any handler
     * or callback can call notifyDataSetChanged on them. getLocation only queues its request;
     * Retrofit on Android delivers the callback on the main thread after onCreate returns, which
     * is why locationName can still be created further down.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_sales_and_insentive);
        // Private preferences written by the login flow; the logout handler clears the same file.
        pref = getSharedPreferences("user_details", MODE_PRIVATE);
        user_id = pref.getString("user_id", null);
        init();
        clickListener();
        // Full month name of the current month, used as the months value until a date is picked.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
        months = month_date.format(cal.getTime());

        // The sale controls start hidden. getBrandHistory or getBrandName reveals the total fields
        // once a location is chosen and a list is loaded.
        btn_next.setVisibility(View.GONE);
        btn_update.setVisibility(View.GONE);
        btn_totalvalue.setVisibility(View.GONE);
        btn_btn_totalqty.setVisibility(View.GONE);
        btn_total.setVisibility(View.GONE);
        qty_title.setVisibility(View.GONE);
        btn_valuetitle.setVisibility(View.GONE);
        img_calender.setVisibility(View.VISIBLE);


        // Only the location list is fetched at this point. The first history and incentive loads
        // wait for the spinner to report a selection.
        getLocation();
        progressDialog.show();
        //----------------adapter------------------//
        adapter = new DailysaleAdapter(this, brandData);
        insentiveAdapter = new DailyInsentiveAdapter(this, insentiveData);
        //---------history
        hisAdapter = new DailysaleHistoryAdapter(this, historydata);
        updateAdapter = new DailysaleUpdateAdapter(this, updatedata);

        //------------spinner list-------//
        locationName = new ArrayList<>();
        // TodayDate and date_target both start as today's date in yyyy-MM-dd form. Only
        // date_target changes when a date is picked; getBrandHistory compares TodayDate with the
        // date in the server's reply.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat date2 = new SimpleDateFormat("yyyy-MM-dd");
        TodayDate = date2.format(c.getTime());

        Calendar cal1 = Calendar.getInstance();
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        date_target = date.format(cal1.getTime());
        // Early is highlighted to match the default shift value, and the sale tab is marked as the
        // active one.
        btn_early.setBackground(getResources().getDrawable(R.drawable.button_border_click));
        ll_salelog.setVisibility(View.VISIBLE);
        btn_salelog.setBackground(getResources().getDrawable(R.drawable.border_check));
        // Keeps the soft keyboard closed when the screen opens, even though the list rows may hold
        // input fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // years starts as the year the screen was opened in; a picked date replaces it.
        year = Calendar.getInstance().get(Calendar.YEAR);
        years = String.valueOf(year);

        spinner = findViewById(R.id.country_Name);
        // Runs whenever a location is selected, including the first entry the spinner reports once
        // getLocation gives it an adapter, so this is where the first sale history and incentive
        // lists load. Both requests are started together and share the dialog.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedView,
                                       int position, long id) {
                // Takes the display text of the selected entry, which is the location name as the
                // server sent it, and stores it for every later request.
                location = (spinner.getItemAtPosition(spinner.getSelectedItemPosition()).toString());

                // Reloads the sale list for the new location using the current shift and
                // date_target.
                if (Utils.isConnectedToNetwork(DailySalesAndInsentive.this)) {
                    getBrandHistory();
                    progressDialog.show();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                // Reloads the incentive list independently of the sale history, so both tabs match
                // the new location.
                if (Utils.isConnectedToNetwork(DailySalesAndInsentive.this)) {
                    getInsentiveName();
                    progressDialog.show();
                } else {

                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });


    }

    /**
     * Binds all view fields and builds the dialog and the two layout managers. It must run before
     * clickListener and before any request, since both use these fields.
     */
    public void init() {
        //----------Layouts------------//
        ll_salelog = findViewById(R.id.ll_salelog);
        ll_insentivelog = findViewById(R.id.ll_insentivelog);

        btn_salelog = findViewById(R.id.btn_salelog);
        btn_insentivelog = findViewById(R.id.btn_insentivelog);

        btn_next = findViewById(R.id.btn_next);
        qty_title = findViewById(R.id.qty_title);
        btn_valuetitle = findViewById(R.id.btn_valuetitle);
        btn_update = findViewById(R.id.btn_update);
        btn_save = findViewById(R.id.btn_save);
        img_backpress = findViewById(R.id.img_backpress);
        img_calender = findViewById(R.id.img_calender);
        img_logout = findViewById(R.id.img_logout);
        btn_early = findViewById(R.id.btn_early);
        btn_late = findViewById(R.id.btn_late);
        btn_total = findViewById(R.id.btn_total);
        btn_night = findViewById(R.id.btn_night);
        btn_btn_totalqty = findViewById(R.id.btn_btn_totalqty);
        btn_totalvalue = findViewById(R.id.btn_totalvalue);


        //---------------Progress Bar dialog and Data Fetch syntax----------//
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.txt_wait));
        recyclerView = findViewById(R.id.getBrand);
        // use a linear layout manager
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);


        // The incentive list gets its own linear layout manager; its adapter is set only when
        // getInsentiveName gets rows.
        getInsentive = findViewById(R.id.getInsentive);
        // use a linear layout manager
        RecyclerView.LayoutManager InsentiveLayoutManager = new LinearLayoutManager(getApplicationContext());
        getInsentive.setLayoutManager(InsentiveLayoutManager);

    }

    /**
     * Attaches every handler. The handlers only read and write the shared fields and then call the
     * request methods, which pick those values up at call time.
     */
    public void clickListener() {
        //--------------Click Event Listener----------------//
        btn_salelog.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                // Switching back to the sale tab does not reload anything; the list shows whatever
                // was last loaded for the current location, shift and date.
                img_calender.setVisibility(View.VISIBLE);
                ll_salelog.setVisibility(View.VISIBLE);
                ll_insentivelog.setVisibility(View.GONE);

                log_type = "Sale";
                btn_salelog.setBackground(getResources().getDrawable(R.drawable.border_check));
                btn_insentivelog.setBackground(getResources().getDrawable(R.drawable.border_uncheck));

            }
        });
        //---------------------------Insetive Log---------------//
        btn_insentivelog.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                // Opening the incentive tab reloads its list each time, using the current
                // location, date_target, user_id and months.
                if (Utils.isConnectedToNetwork(DailySalesAndInsentive.this)) {
                    getInsentiveName();
                    progressDialog.show();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

                ll_salelog.setVisibility(View.GONE);
                ll_insentivelog.setVisibility(View.VISIBLE);

                log_type = "Insentive";
                btn_salelog.setBackground(getResources().getDrawable(R.drawable.border_uncheck));
                btn_insentivelog.setBackground(getResources().getDrawable(R.drawable.border_check));

            }
        });
        //-----------------Save sale----------------//
        btn_next.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                // Next builds three parallel lists from brandData (ids, quantities and values) and
                // the two totals, then sends them through savedailySale.
                check = true;
                qty_total = 0;
                value_total = 0;
                ArrayList<String> brand_ids = new ArrayList<>();
                ArrayList<String> brand_qty = new ArrayList<>();
                ArrayList<String> brand_value = new ArrayList<>();

                // With an empty brandData nothing is built or sent, and the stored list strings
                // keep their earlier values.
                if (brandData.size() > 0) {
                    for (int i = 0; i < brandData.size(); i++) {
                        brand_ids.add(brandData.get(i).getId());
                        // A blank entry is sent as "0", so the id, qty and value lists keep the
                        // same length and row order.
                        if (brandData.get(i).getQty().isEmpty()) {

                            brand_qty.add("0");

                        } else {
                            brand_qty.add(brandData.get(i).getQty());
                        }
                        if (brandData.get(i).getValue().isEmpty()) {
                            brand_value.add("0");

                        } else {
                            brand_value.add(brandData.get(i).getValue());
                        }

                        // A row counts toward the totals only when both fields are filled.
                        // Example: a row with qty 3 and value 10 and a row with empty qty and
                        // value 5 send qty "[3, 0]" and value "[10, 5]", but the totals are qty 3
                        // and value 10, because the second row is skipped.
                        String row_qty = brandData.get(i).getQty();
                        String row_value = brandData.get(i).getValue();
                        if (row_qty.isEmpty() || row_value.isEmpty()) {

                        } else {
                            qty_total = qty_total + Integer.parseInt(row_qty);

                            value_total = value_total + Integer.parseInt(row_value);


                        }

                    }
                    // Set after the loop, so a Next with no complete row sends and shows "0".
                    qty_total_string = String.valueOf(qty_total);
                    value_total_string = String.valueOf(value_total);
                    // String.valueOf on a list gives its toString form, such as "[12, 15]"; that
                    // bracketed, comma-separated text is what the save request carries.
                    str_brand_id = String.valueOf(brand_ids);
                    str_qty = String.valueOf(brand_qty);
                    str_value = String.valueOf(brand_value);
                    // The network check runs only after the strings are built, so with no
                    // connection the computed values stay stored but nothing is sent.
                    if (Utils.isConnectedToNetwork(DailySalesAndInsentive.this)) {
                        btn_next.setVisibility(View.VISIBLE);
                        savedailySale();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        //---------------------------------Update-----------------//
        btn_update.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                // Update mirrors Next but reads updatedata and sends no brand ids;
                // savedailyUpdateSale identifies the record by historyId instead.
                his_qty_total = 0;
                his_value_total = 0;
                ArrayList<String> his_qty = new ArrayList<>();
                ArrayList<String> his_value = new ArrayList<>();

                // With no loaded history rows the click does nothing.
                if (updatedata.size() > 0) {
                    for (int i = 0; i < updatedata.size(); i++) {
                        if (updatedata.get(i).getQty().isEmpty()) {

                            his_qty.add("0");

                        } else {
                            his_qty.add(updatedata.get(i).getQty());
                        }
                        if (updatedata.get(i).getValue().isEmpty()) {
                            his_value.add("0");

                        } else {
                            his_value.add(updatedata.get(i).getValue());
                        }

                        // Same totals rule as Next. Example: rows with qty 2 and value 40, and qty
                        // 5 and value 60, give his_qty_total 7 and his_value_total 100, sent as
                        // "7" and "100".
                        String row_qty = updatedata.get(i).getQty();
                        String row_value = updatedata.get(i).getValue();
                        if (row_qty.isEmpty() || row_value.isEmpty()) {

                        } else {
                            his_qty_total = his_qty_total + Integer.parseInt(row_qty);


                            his_value_total = his_value_total + Integer.parseInt(row_value);


                        }

                    }
                    his_qty_total_string = String.valueOf(his_qty_total);
                    his_value_total_string = String.valueOf(his_value_total);

                    his_str_qty = String.valueOf(his_qty);
                    his_str_value = String.valueOf(his_value);
                    // his_str_qty, his_str_value and the two totals are all set before this call,
                    // which passes them to updateData.
                    if (Utils.isConnectedToNetwork(DailySalesAndInsentive.this)) {
                        savedailyUpdateSale();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //----------------------------save----------------------//

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // log_type is set here because it is one of the fields savedailyInsentive sends.
                log_type = "Insentive";
                qtyTotal = 0;
                valueTotal = 0;
                // Fresh lists each click, so ids and values from an earlier save cannot be
                // appended twice.
                insantiveID = new ArrayList<String>();
                insantiveQTY = new ArrayList<String>();
                insantiveVALUE = new ArrayList<String>();

                if (insentiveData.size() > 0) {
                    for (int i = 0; i < insentiveData.size(); i++) {
                        // Every incentive row contributes its id, and blanks become "0", so the
                        // three lists stay aligned by position.
                        insantiveID.add(insentiveData.get(i).getId());
                        if (insentiveData.get(i).getQty().isEmpty()) {
                            insantiveQTY.add("0");

                        } else {
                            insantiveQTY.add(insentiveData.get(i).getQty());
                        }
                        if (insentiveData.get(i).getValue().isEmpty()) {
                            insantiveVALUE.add("0");
                        } else {
                            insantiveVALUE.add(insentiveData.get(i).getValue());

                        }
                        //--------------review Total-----
                        String row_qty = insentiveData.get(i).getQty();
                        String row_value = insentiveData.get(i).getValue();
                        if (row_qty.isEmpty() || row_value.isEmpty()) {
                        } else {
                            qtyTotal = qtyTotal + Integer.parseInt(row_qty);

                            valueTotal = valueTotal + Integer.parseInt(row_value);
                        }
                    }
                    qtyTotal_String = String.valueOf(qtyTotal);
                    valueTotal_String = String.valueOf(valueTotal);
                    insen_id = String.valueOf(insantiveID);
                    insen_qty = String.valueOf(insantiveQTY);
                    insen_value = String.valueOf(insantiveVALUE);
                    // Sends only when insentiveData had rows and the device is online; otherwise
                    // the strings stay computed but unsent.
                    if (Utils.isConnectedToNetwork(DailySalesAndInsentive.this)) {
                        savedailyInsentive();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Each shift button sets shift, moves the highlight and reloads the sale history for that
        // shift; getBrandHistory shows the dialog itself, so these handlers do not.
        btn_early.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                shift = "EARLY";
                btn_early.setBackground(getResources().getDrawable(R.drawable.button_border_click));
                btn_late.setBackground(getResources().getDrawable(R.drawable.button_border));
                btn_night.setBackground(getResources().getDrawable(R.drawable.button_border));
                showShiftData = true;
                if (Utils.isConnectedToNetwork(DailySalesAndInsentive.this)) {
                    getBrandHistory();

                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
        btn_late.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                // LATE is the value sent as the shift parameter in history, save and update
                // requests made after this click.
                shift = "LATE";
                btn_early.setBackground(getResources().getDrawable(R.drawable.button_border));
                btn_late.setBackground(getResources().getDrawable(R.drawable.button_border_click));
                btn_night.setBackground(getResources().getDrawable(R.drawable.button_border));
                updateShiftData = true;
                if (Utils.isConnectedToNetwork(DailySalesAndInsentive.this)) {
                    getBrandHistory();

                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_night.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                // NIGHT replaces the previous shift for every later request until another shift
                // button is tapped.
                shift = "NIGHT";
                btn_early.setBackground(getResources().getDrawable(R.drawable.button_border));
                btn_late.setBackground(getResources().getDrawable(R.drawable.button_border));
                btn_night.setBackground(getResources().getDrawable(R.drawable.button_border_click));
                updateShiftData = true;
                if (Utils.isConnectedToNetwork(DailySalesAndInsentive.this)) {
                    getBrandHistory();

                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Back opens the dashboard and finishes this activity so it leaves the back stack.
        img_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(intent);
                finish();
            }
        });
        //---------------calender---------//
        img_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date, whatever date was picked before.
                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                // On a picked date, this rebuilds date_target, months and years, then reloads the
                // list of the active tab.
                datePickerDialog = new DatePickerDialog(DailySalesAndInsentive.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                        // DatePicker months start at 0 and Calendar.set also takes a 0-based
                        // month, so formatting with MM gives the usual two-digit month, for
                        // example index 0 gives "01". Day 1 is set so that a current day beyond
                        // the target month's length cannot roll into the next month.
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat month_date = new SimpleDateFormat("MM");
                        c.set(year, month, 1);
                        String str_new_month = month_date.format(c.getTime());

                        // Single-digit days get a leading zero, so day 7 becomes "07" and day 15
                        // stays "15", keeping date_target in the same yyyy-MM-dd form as
                        // TodayDate.
                        if (day < 10) {
                            date_target = year + "-" + str_new_month + "-" + "0" + day;
                        } else {
                            date_target = year + "-" + str_new_month + "-" + day;
                        }

                        // Full month name of the picked month, sent later as months with the
                        // incentive fetch and the sale save.
                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat month_date1 = new SimpleDateFormat("MMMM");
                        cal.set(year, month, 1);
                        months = month_date1.format(cal.getTime());
                        years = String.valueOf(year);
                        // log_type decides which list follows the new date: the sale history for
                        // "Sale", the incentive list for "Insentive".
                        if (log_type=="Sale"){
                            if (Utils.isConnectedToNetwork(DailySalesAndInsentive.this)) {
                                getBrandHistory();

                                progressDialog.show();

                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }
                        }else if(log_type=="Insentive"){
                            if (Utils.isConnectedToNetwork(DailySalesAndInsentive.this)) {

                                getInsentiveName();
                                progressDialog.show();

                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                }, year, month, dayOfMonth);

                // latest selectable date is the last day of the current month
                Calendar cal = Calendar.getInstance();
                // Short month name and four-digit year of the current month, joined with its day
                // count into one string.
                SimpleDateFormat month_date = new SimpleDateFormat("MMM");
                String month_name = month_date.format(cal.getTime());

                Calendar cal1 = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                String strDate = sdf.format(cal1.getTime());

                // Days in the current month from the Calendar, for example 28 to 31 depending on
                // month and year.
                int maxDay = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);

                // In a 30-day month the string holds the short month name, 30 and the year.
                // Parsing it with MMM dd yyyy gives the start of that day in the default time zone
                // and locale, in milliseconds.
                String max_date = month_name + " " + maxDay + " " + strDate;
                SimpleDateFormat formatter = new SimpleDateFormat("MMM dd yyyy");
                // If parsing fails, date_milli stays 0 and that value is what setMaxDate receives.
                long date_milli = 0;
                try {
                    Date date = formatter.parse(max_date);
                    date_milli = date.getTime();



                } catch (ParseException e) {
                    e.printStackTrace();
                }
                datePickerDialog.getDatePicker().setMaxDate(date_milli);

                datePickerDialog.show();
            }
        });
        // Logout asks for confirmation first. Yes clears every key in user_details, commit writes
        // that change before Login starts, and the activity finishes; No just closes the dialog.
        img_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder adb = new AlertDialog.Builder(DailySalesAndInsentive.this);
                adb.setIcon(android.R.drawable.ic_dialog_alert);
                adb.setTitle("Confirmation");
                adb.setMessage("Are you sure you want to Logout ?");
                adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = pref.edit();
                        editor.clear();
                        editor.commit();
                        Intent intent = new Intent(getApplicationContext(), Login.class);
                        startActivity(intent);
                        finish();
                    }
                });
                adb.setNegativeButton("No", null);
                adb.show();
            }
        });

    }

    //----------------Selct Location Name Spinner Show-------------------//
    public void getLocation() {
        // Fetches location names and gives them to the spinner. Entries are appended to
        // locationName, which this method does not clear, so it is built to run once per activity,
        // as onCreate does.
        APIinterface request = APIClass.getClient().create(APIinterface.class);
        final Call<ResponseBody> res = request.getLocation();
        res.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed on any HTTP reply. A non-success status code shows
                // nothing else.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    String strResponse = "";
                    // If reading the body fails, strResponse stays empty and new JSONObject("")
                    // throws JSONException, which the handler below catches.
                    try {
                        strResponse = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject jObj = new JSONObject(strResponse);
                        // message is read before status, so a reply without it goes to the
                        // JSONException handler even when status is present.
                        String message = jObj.getString("message");
                        // The check looks for the text anywhere in the serialized object, not only
                        // as a key. If it appears only inside a value, getString then throws
                        // JSONException, which the handler catches.
                        if (jObj.toString().contains("status")) {
                            String status = jObj.getString("status");
                            // Any status other than Success shows nothing and leaves the spinner
                            // empty.
                            if (status.equals("Success")) {
                                JSONArray jsonArray = jObj.getJSONArray("detail");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        String loc_name = object.getString("location");
                                        locationName.add(loc_name);

                                    }
                                    // Setting the adapter lets the spinner report its first entry
                                    // as selected, which starts the first history and incentive
                                    // loads in the listener.
                                    spinner.setAdapter(new ArrayAdapter<String>(DailySalesAndInsentive.this, android.R.layout.simple_spinner_dropdown_item, locationName));
                                } else {
                                    // An empty detail array shows the server's message and leaves
                                    // the spinner without entries.
                                    progressDialog.dismiss();
                                    Toast.makeText(DailySalesAndInsentive.this, message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(DailySalesAndInsentive.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //--------------------------Fetch Top list to show Brands Names------------------//
    public void getBrandName() {
        // Loads blank brand rows for a new entry. The current list is cleared and notified before
        // the request so stale rows disappear at once. Next and the total fields are shown and
        // Update is hidden; getBrandHistory calls this only when the server has no saved rows.
        brandData.clear();
        adapter.notifyDataSetChanged();
        btn_next.setVisibility(View.VISIBLE);
        btn_update.setVisibility(View.GONE);
        btn_totalvalue.setVisibility(View.VISIBLE);
        btn_btn_totalqty.setVisibility(View.VISIBLE);
        btn_total.setVisibility(View.VISIBLE);
        qty_title.setVisibility(View.VISIBLE);
        btn_valuetitle.setVisibility(View.VISIBLE);
        APIinterface request = APIClass.getClient().create(APIinterface.class);
        Call<ResponseBody> res = request.getBrand();
        res.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed on any HTTP reply; a non-success code leaves the list
                // empty.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    String strResponse = "";
                    try {
                        strResponse = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject jObj = new JSONObject(strResponse);

                        String message = jObj.getString("message");
                        if (jObj.toString().contains("status")) {
                            String status = jObj.getString("status");
                            if (status.equals("Success")) {
                                JSONArray jsonArray = jObj.getJSONArray("detail");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        // Each brand becomes a row with empty qty and value, which
                                        // btn_next sends as "0" and leaves out of the totals until
                                        // the user fills both.
                                        String brand_id = object.getString("id");
                                        brands_id = brand_id;
                                        String brand_name = object.getString("name");
                                        brands = brand_name;
                                        brandData.add(new DailySaleModel(brand_name, brand_id, "", ""));

                                    }
                                    // A new adapter is set on each load, replacing whichever
                                    // adapter the shared RecyclerView held, such as the update
                                    // adapter.
                                    adapter = new DailysaleAdapter(DailySalesAndInsentive.this, brandData);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    Toast.makeText(DailySalesAndInsentive.this, message, Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();

                                }
                            }
                        }

                    } catch (JSONException e) {
                        // A malformed reply shows the exception text as a toast and leaves
                        // brandData empty.
                        Toast.makeText(DailySalesAndInsentive.this, "" + e, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();

                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                progressDialog.dismiss();
                Toast.makeText(DailySalesAndInsentive.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //--------------------------Save daily sale------------------------//

    public void savedailySale() {
        // Sends the strings btn_next prepared together with the current user, shift, location,
        // date_target, months and years. Arguments are positional, so they must follow the order
        // saveBrandData declares.
        progressDialog.show();
        APIinterface request = APIClass.getClient().create(APIinterface.class);
        Call<ResponseBody> res = request.saveBrandData(user_id, shift, str_value, str_qty, log_type, location, str_brand_id, qty_total_string, value_total_string,date_target,months,years);
        res.enqueue(new Callback<ResponseBody>() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed on any HTTP reply; a non-success code shows nothing.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    String strResponse = "";
                    try {
                        strResponse = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject jObj = new JSONObject(strResponse);
                        String message = jObj.getString("message");
                        if (jObj.toString().contains("status")) {
                            String status = jObj.getString("status");
                            // On success the screen moves to the incentive tab and loads its list,
                            // so the user goes on from sales to incentives.
                            if (status.equals("Success")) {
                                Toast.makeText(DailySalesAndInsentive.this, message, Toast.LENGTH_SHORT).show();

                                log_type = "Insentive";
                                ll_salelog.setVisibility(View.GONE);
                                ll_insentivelog.setVisibility(View.VISIBLE);
                                btn_salelog.setBackground(getResources().getDrawable(R.drawable.border_uncheck));
                                btn_insentivelog.setBackground(getResources().getDrawable(R.drawable.border_check));
                                if (Utils.isConnectedToNetwork(DailySalesAndInsentive.this)) {
                                    getInsentiveName();
                                    progressDialog.show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                                // The totals computed by Next are shown only after the server
                                // accepts the save.
                                btn_btn_totalqty.setText(qty_total_string);
                                btn_totalvalue.setText(value_total_string);
                            } else {
                                // A non-Success status shows the server's message and leaves the
                                // sale tab as it was.
                                Toast.makeText(DailySalesAndInsentive.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        Toast.makeText(DailySalesAndInsentive.this, "" + e, Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                progressDialog.dismiss();
                Toast.makeText(DailySalesAndInsentive.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //---------------------------History Fetch-------------------------//
    public void getBrandHistory() {
        // Asks the server for the saved sale of the current location, shift, user and date_target.
        // All sale lists are cleared and the totals reset to "00" first. The reply then chooses
        // update mode, filling updatedata, or fresh entry through getBrandName.
        historydata.clear();
        hisAdapter.notifyDataSetChanged();
        updatedata.clear();
        updateAdapter.notifyDataSetChanged();
        brandData.clear();
        adapter.notifyDataSetChanged();
        btn_next.setVisibility(View.GONE);
        btn_update.setVisibility(View.GONE);
        btn_totalvalue.setVisibility(View.VISIBLE);
        btn_btn_totalqty.setVisibility(View.VISIBLE);
        btn_total.setVisibility(View.VISIBLE);
        qty_title.setVisibility(View.VISIBLE);
        btn_valuetitle.setVisibility(View.VISIBLE);
        btn_btn_totalqty.setText("00");
        btn_totalvalue.setText("00");
        progressDialog.show();
        APIinterface request = APIClass.getClient().create(APIinterface.class);
        // The four values are read now, so a later change of shift or date needs another call to
        // take effect.
        Call<ResponseBody> res = request.saleHistory(location, shift, user_id, date_target);
        res.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed on any HTTP reply; a non-success code leaves the cleared
                // lists and "00" totals.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    String strResponse = "";
                    try {
                        strResponse = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject jObj = new JSONObject(strResponse);
                        // Five top-level keys are read before status is checked. If any is
                        // missing, the JSONException handler shows its toast and no list is
                        // loaded.
                        historyStatus = jObj.getString("status");
                        historyId = jObj.getString("id");
                        historyDate = jObj.getString("date");
                        historyQty = jObj.getString("total_qty");
                        historyValue = jObj.getString("total_value");
                        if (jObj.toString().contains("status")) {

                            String status = jObj.getString("status");
                            if (status.equals("Success")) {
                                JSONArray jsonArray = jObj.getJSONArray("detail");
                                if (jsonArray.length() > 0) {
                                    // Both branches switch to update mode and fill updatedata from
                                    // the detail rows; they differ only in how the total fields
                                    // are set.
                                    if (TodayDate.equals(historyDate)) {

                                        btn_update.setVisibility(View.VISIBLE);
                                        btn_next.setVisibility(View.GONE);
                                        updateShiftData = true;
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            String history_qty = object.getString("qty");
                                            String history_value = object.getString("value");
                                            String history_brand_name = object.getString("name");

                                            // The totals are rewritten for each row, so the last
                                            // row decides: an empty qty on it shows 0, otherwise
                                            // the server's total_qty. Example: rows with qty "4"
                                            // then "" end with the total showing 0.
                                            if (history_qty.equals("")) {
                                                btn_btn_totalqty.setText(String.valueOf(0));
                                            } else {
                                                btn_btn_totalqty.setText(historyQty);
                                            }
                                            if (history_value.equals("")) {
                                                btn_totalvalue.setText(String.valueOf(0));
                                            } else {
                                                btn_totalvalue.setText(historyValue);
                                            }
                                            btn_update.setVisibility(View.VISIBLE);
                                            updatedata.add(new DailySaleUpdateModel(history_brand_name, history_qty, history_value));
                                        }
                                        // A fresh update adapter over updatedata replaces the
                                        // brand adapter, so the list shows the saved rows for
                                        // editing.
                                        updateAdapter = new DailysaleUpdateAdapter(DailySalesAndInsentive.this, updatedata);
                                        recyclerView.setAdapter(updateAdapter);

                                    } else {
                                        // For a date other than the opening day, the server's
                                        // total_qty and total_value are shown whatever the row
                                        // contents are.
                                        btn_update.setVisibility(View.VISIBLE);
                                        btn_next.setVisibility(View.GONE);
                                        updateShiftData = true;
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            String history_qty = object.getString("qty");
                                            String history_value = object.getString("value");
                                            String history_brand_name = object.getString("name");
                                            btn_btn_totalqty.setText(historyQty);
                                            btn_totalvalue.setText(historyValue);

                                            btn_update.setVisibility(View.VISIBLE);
                                            updatedata.add(new DailySaleUpdateModel(history_brand_name, history_qty, history_value));

                                        }
                                        updateAdapter = new DailysaleUpdateAdapter(DailySalesAndInsentive.this, updatedata);
                                        recyclerView.setAdapter(updateAdapter);
                                    }
                                } else {
                                    // No saved rows: in either date case the Update button is
                                    // hidden and blank brand rows are loaded for a new entry.
                                    progressDialog.dismiss();
                                    if (date_target.equals(historyDate)) {

                                        if (Utils.isConnectedToNetwork(DailySalesAndInsentive.this)) {
                                            btn_update.setVisibility(View.GONE);
                                            getBrandName();

                                            progressDialog.show();

                                        } else {
                                            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                                        }
                                    }else{
                                            if (Utils.isConnectedToNetwork(DailySalesAndInsentive.this)) {
                                                btn_update.setVisibility(View.GONE);
                                                getBrandName();
                                                progressDialog.show();

                                            } else {
                                                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();

                                        }

                                    }
                                }
                            } else {
                                // A non-Success status shows "No Record found" and leaves the
                                // lists cleared.
                                Toast.makeText(DailySalesAndInsentive.this, "No Record found", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (JSONException e) {
                        // A malformed reply or a missing key shows the exception text, and neither
                        // sale list is loaded.
                        Toast.makeText(DailySalesAndInsentive.this, "Exception call: " + e, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();

                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                progressDialog.dismiss();
                Toast.makeText(DailySalesAndInsentive.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //------------------------------------Insentive fetch Name---------------------//
    public void getInsentiveName() {
        // Loads the incentive rows for the current location, date_target, user and months. Each
        // row carries the server's total_qty and total_value, and btn_save sends whatever
        // insentiveData holds at click time.
        insentiveData.clear();
        insentiveAdapter.notifyDataSetChanged();
        APIinterface request = APIClass.getClient().create(APIinterface.class);
        Call<ResponseBody> res = request.getInsentive(location,date_target,user_id,months);
        res.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed on any HTTP reply; a non-success code leaves the cleared
                // list.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    String strResponse = "";
                    try {
                        strResponse = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject jObj = new JSONObject(strResponse);
                        String message = jObj.getString("message");
                        if (jObj.toString().contains("status")) {
                            String status = jObj.getString("status");
                            if (status.equals("Success")) {
                                JSONArray jsonArray = jObj.getJSONArray("detail");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        // insantive_id and insentive_name end up holding the last
                                        // row of the most recent load.
                                        insantive_id = object.getString("id");
                                        insentive_name = object.getString("insentive");
                                        String total_qty = object.getString("total_qty");
                                        String total_value = object.getString("total_value");
                                        insentiveData.add(new DailyInsentiveModel(insentive_name, insantive_id, total_qty, total_value));
                                    }
                                    // A new adapter is set each time, over the same insentiveData
                                    // list that btn_save reads.
                                    insentiveAdapter = new DailyInsentiveAdapter(DailySalesAndInsentive.this, insentiveData);
                                    getInsentive.setAdapter(insentiveAdapter);
                                } else {
                                    // An empty detail array shows the server's message and leaves
                                    // the list empty.
                                    Toast.makeText(DailySalesAndInsentive.this, message, Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                            }
                        }

                    } catch (JSONException e) {
                        Toast.makeText(DailySalesAndInsentive.this, "" + e, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(DailySalesAndInsentive.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //--------------------------save insentive data-----------------//
    public void savedailyInsentive() {
        // Sends the lists and totals btn_save prepared, along with the current user, location,
        // log_type, date_target and months.
        progressDialog.show();
        APIinterface request = APIClass.getClient().create(APIinterface.class);
        Call<ResponseBody> res = request.saveInsentiveData(user_id, insen_id, insen_value, insen_qty, location, log_type, date_target,months,qtyTotal_String,valueTotal_String);
        res.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed on any HTTP reply; a non-success code shows nothing.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    String strResponse = "";
                    try {
                        strResponse = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject jObj = new JSONObject(strResponse);
                        String message = jObj.getString("message");
                        // The message is shown before status is checked, so on success it appears
                        // twice and on other statuses once.
                        Toast.makeText(DailySalesAndInsentive.this, message, Toast.LENGTH_SHORT).show();
                        if (jObj.toString().contains("status")) {
                            String status = jObj.getString("status");
                            if (status.equals("Success")) {
                                // After a successful save both total strings go back to "0"; the
                                // next Save click computes them again before sending.
                                qtyTotal_String = String.valueOf(0);
                                valueTotal_String = String.valueOf(0);

                                Toast.makeText(DailySalesAndInsentive.this, message, Toast.LENGTH_SHORT).show();
                            }

                        }

                    } catch (JSONException e) {
                        Toast.makeText(DailySalesAndInsentive.this, "" + e, Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                progressDialog.dismiss();
                Toast.makeText(DailySalesAndInsentive.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    ////----------------------------------------------UPDATE PAGE----------------------//
    public void savedailyUpdateSale() {
        // Sends the edited saved rows for the record named by historyId, which the last history
        // reply set; before any history reply it is null. The update controls stay visible while
        // the request runs.
        progressDialog.show();
        btn_next.setVisibility(View.GONE);
        btn_update.setVisibility(View.VISIBLE);
        btn_totalvalue.setVisibility(View.VISIBLE);
        btn_btn_totalqty.setVisibility(View.VISIBLE);
        btn_total.setVisibility(View.VISIBLE);
        qty_title.setVisibility(View.VISIBLE);
        btn_valuetitle.setVisibility(View.VISIBLE);
        APIinterface request = APIClass.getClient().create(APIinterface.class);
        Call<ResponseBody> res = request.updateData(shift, user_id, his_str_qty, his_str_value, log_type, historyId,his_qty_total_string,his_value_total_string);
        res.enqueue(new Callback<ResponseBody>() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed on any HTTP reply; a non-success code shows nothing.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    String strResponse = "";
                    try {
                        strResponse = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject jObj = new JSONObject(strResponse);
                        String message = jObj.getString("message");
                        if (jObj.toString().contains("status")) {
                            String status = jObj.getString("status");
                            // On success the screen moves to the incentive tab and loads its list,
                            // the same way a first save does.
                            if (status.equals("Success")) {

                                Toast.makeText(DailySalesAndInsentive.this, "Update Data Sucessfully", Toast.LENGTH_SHORT).show();

                                log_type = "Insentive";
                                ll_salelog.setVisibility(View.GONE);
                                ll_insentivelog.setVisibility(View.VISIBLE);
                                btn_salelog.setBackground(getResources().getDrawable(R.drawable.border_uncheck));
                                btn_insentivelog.setBackground(getResources().getDrawable(R.drawable.border_check));
                                if (Utils.isConnectedToNetwork(DailySalesAndInsentive.this)) {
                                    getInsentiveName();
                                    progressDialog.show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                                // The totals computed by Update are shown only after the server
                                // accepts the change.
                                btn_btn_totalqty.setText(his_qty_total_string);
                                btn_totalvalue.setText(his_value_total_string);
                            } else {
                                // A non-Success status shows the server's message and keeps the
                                // sale tab with the edited rows.
                                Toast.makeText(DailySalesAndInsentive.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (JSONException e) {
                        Toast.makeText(DailySalesAndInsentive.this, "" + e, Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                progressDialog.dismiss();
                Toast.makeText(DailySalesAndInsentive.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
