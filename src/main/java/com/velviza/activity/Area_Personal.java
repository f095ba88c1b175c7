/*
 * Shows an area manager's sales figures for one location, picked from a spinner, under three tabs:
 * target, incentive and sale. onCreate reads the stored user id and computes the current month
 * name, date, year, day and month length. It then starts a location fetch whose reply fills the
 * spinner. A spinner selection fetches data for whichever tab clickValue names, and the tab
 * buttons change clickValue, swap the visible panel and fetch again. Each fetch is an asynchronous
 * Retrofit call whose raw body is parsed as JSON with a "status" and a "detail" array; the results
 * go into buttons and text views or into lists bound to RecyclerView adapters, and every call
 * shares one ProgressDialog and the same location, user and date fields.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.APIClass;
import com.velviza.APIinterface;
import com.velviza.R;
import com.velviza.Utils;
import com.velviza.adapter.AdfYearAdapter;
import com.velviza.adapter.AreaBrandAdapter;
import com.velviza.adapter.AreaInsentiveAdapter;
import com.velviza.model.AreaInsentiveModel;
import com.velviza.model.AreaModel;
import com.velviza.model.AreaYearModel;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Area_Personal extends AppCompatActivity {
    ImageView img_backpress,img_logout;
    Button btn_done,btn_target,btn_insentive,btn_sale,btn_targetvalue,btn_lessvalue,btn_targetvs,btn_lesssvalueperday;
    private AreaBrandAdapter adapter;
    private AdfYearAdapter yearAdapter;
    ProgressDialog progressDialog;
    private AreaInsentiveAdapter insantiveAdapter;
    /**
     * Backing list for the brand adapter. The same instance is handed to AreaBrandAdapter in
     * onCreate and is cleared and refilled in place, so notifyDataSetChanged on that adapter is
     * enough to show new rows.
     */
    List<AreaModel> areaModel = new ArrayList<>();
    /**
     * Backing list for yearAdapter. getYearBrandData clears and refills it in the same way.
     */
    List<AreaYearModel> yearModel = new ArrayList<>();
    private RecyclerView recycler_view,getInsentiveValue,recycler_year;
    TextView txt_year_target,txt_year_done, txt_tagetandYearResult;
    SharedPreferences pref;
    /**
     * months holds the full month name, date_target today's date as dd/MM/yyyy and strDate the
     * two-digit day of month. All are set once in onCreate and reused by every later request.
     */
    String user_id, months,years,currentdate,date_target, strDate;
    /**
     * numDays is the length of the current month, e.g. 30 in April or 29 in a leap-year February.
     * getAreaTotalShift divides by it for the per-day figure.
     */
    int year,numDays;
    float quartercurrentdate,daysBetween,quarterdays;
    Spinner spinner;
    /**
     * Location names shown by the spinner, in the order the server returns them.
     */
    ArrayList<String> locationName;
    /**
     * target_location stays null until the spinner reports a selection, and it is sent as is until
     * then. clickValue names the visible tab and decides what a spinner selection loads; it starts
     * as "target" to match the panel onCreate shows. type is sent unchanged with the total-value
     * request.
     */
    String target_location,clickValue="target",type="sale";
    LinearLayout ll_insentive,ll_sale,ll_target;
    Context context;
    /**
     * Backing list for the incentive RecyclerView. ShowInsentive clears it, refills it and binds a
     * fresh adapter over it.
     */
    private List<AreaInsentiveModel> insentiveModel=new ArrayList<>();

    /**
     * Whole-number format with digit grouping and no fraction digits, so 1234567 prints as
     * "1,234,567". A fraction would be rounded away, which is why the code uses this format only
     * when value % 1 is 0.
     */
    DecimalFormat point = new DecimalFormat("#,###,###");
    /**
     * Fraction format with grouping and exactly two decimals, so 93.75 prints as "93.75" and 0.5
     * as "0.50".
     */
    DecimalFormat formatter = new DecimalFormat("#,##0.00");
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area__personal);

        // This is the same preferences file that logout clears. user_id is null if no id was
        // stored, and it is passed to the requests unchanged.
        pref=getSharedPreferences("user_details",MODE_PRIVATE);
        user_id=pref.getString("user_id",null);
        // init must run before clickListener, because the listeners are attached to the views that
        // init looks up.
        init();
        clickListener();

        // The adapters wrap the model lists here. The lists are filled only by network callbacks,
        // and those can't run before onCreate returns.
        adapter=new AreaBrandAdapter(Area_Personal.this,areaModel);
        yearAdapter = new AdfYearAdapter(Area_Personal.this,yearModel);

        Calendar c = Calendar.getInstance();
        // Full month name in the default locale, e.g. "April". It is sent as the month to the
        // total-value, brand and incentive requests.
        SimpleDateFormat df = new SimpleDateFormat("MMMM");
        months= (df.format(c.getTime()));

        Calendar c1 = Calendar.getInstance();
        SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy");
        // Today's date in dd/MM/yyyy form, sent to the total-value and incentive requests.
        date_target= (df1.format(c1.getTime()));

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);

        // The year as text, sent to the total-value, brand, yearly and year-brand requests.
        years=String.valueOf(year);
        // Uses the real length of the current month, so the per-day split divides across 28 to 31
        // days.
        numDays = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);

        Calendar c2 = Calendar.getInstance();
        SimpleDateFormat dates = new SimpleDateFormat("dd");
        // Two-digit day of month, e.g. "05". getAreaTotalShift parses it to 5 to count the days
        // already past.
        strDate= (dates.format(c2.getTime()));

        insantiveAdapter=new AreaInsentiveAdapter(Area_Personal.this,insentiveModel);

        // Start on the target tab, matching the initial clickValue.
        ll_target.setVisibility(View.VISIBLE);
        btn_target.setBackground(getResources().getDrawable(R.drawable.border_check));

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Locations are fetched only here, so locationName is filled once per activity.
        if(Utils.isConnectedToNetwork(this)== true){
            getLocation();
        }
        else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // locationName and spinner are assigned after getLocation has been started. This still
        // works because the Retrofit callback is delivered later on the main thread, after
        // onCreate returns.
        locationName = new ArrayList<String>();
        spinner=findViewById(R.id.country_Name);
        // A spinner calls this listener when its adapter is set and it selects the first item. The
        // first data load for a tab therefore starts here rather than in onCreate.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This is the same item as the position argument. The chosen name becomes the
                // location for every later request, including tab clicks.
                target_location=spinner.getItemAtPosition(spinner.getSelectedItemPosition()).toString();

                // Reloads only the visible tab's data for the new location; the other tabs refetch
                // when their buttons are pressed.
                if (clickValue=="target") {
                    if(Utils.isConnectedToNetwork(Area_Personal.this)== true){

                        // The target tab needs two requests: getAreaTotalShift for the summary
                        // figures and getAreaBrandData for the per-brand list. Both use the one
                        // progressDialog, so it closes on whichever reply arrives first.
                        getAreaTotalShift();
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }

                    if(Utils.isConnectedToNetwork(Area_Personal.this)== true){
                        getAreaBrandData(months,user_id,target_location,years);
                        progressDialog.show();
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                } else if (clickValue=="insentive") {
                    if(Utils.isConnectedToNetwork(Area_Personal.this)== true){
                        ShowInsentive();
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                } else if (clickValue=="sale") {
                    if(Utils.isConnectedToNetwork(Area_Personal.this)== true){
                        // The sale tab also needs two requests: the yearly totals and the
                        // per-brand yearly list.
                        getAreaValueYearly(user_id,target_location,years);
                        progressDialog.show();
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                    if(Utils.isConnectedToNetwork(Area_Personal.this)== true){
                        getYearBrandData();
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    //init
    public void init(){
        // Looks up every view that the listeners and callbacks write to. onCreate calls this
        // before anything else touches those fields.
        ll_target=findViewById(R.id.ll_target);
        ll_insentive=findViewById(R.id.ll_insentive);
        ll_sale=findViewById(R.id.ll_sale);
        btn_target=findViewById(R.id.btn_target);
        btn_insentive=findViewById(R.id.btn_insentive);
        btn_sale=findViewById(R.id.btn_sale);
        img_backpress=findViewById(R.id.img_backpress);
        btn_targetvalue=findViewById(R.id.btn_targetvalue);
        btn_done=findViewById(R.id.btn_done);
        btn_lessvalue=findViewById(R.id.btn_lessvalue);
        btn_targetvs=findViewById(R.id.btn_targetvs);
        img_logout=findViewById(R.id.img_logout);
        btn_lesssvalueperday=findViewById(R.id.btn_lesssvalueperday);

        // One dialog is shared by every request. Each request shows it and each reply or failure
        // dismisses it.
        progressDialog=new ProgressDialog(Area_Personal.this);
        progressDialog.setMessage(getResources().getString(R.string.txt_wait));

        recycler_view = findViewById(R.id.recycler_view);
        recycler_year = findViewById(R.id.recycler_year);

        txt_year_target = findViewById(R.id.txt_year_target);
        txt_year_done = findViewById(R.id.txt_year_done);
        txt_tagetandYearResult=findViewById(R.id.txt_tagetandYearResult);

        getInsentiveValue = findViewById(R.id.getInsentiveValue);
        // Only the incentive list gets its layout manager here; the two brand lists set theirs
        // each time data arrives.
        getInsentiveValue.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        getInsentiveValue.setLayoutManager(linearLayoutManager);
    }

    //clicklistener
    public void clickListener(){
        // Each tab button sets clickValue, shows its own panel and hides the other two. It marks
        // itself with the checked border, unmarks the others and refetches for the current
        // location.
        btn_target.setOnClickListener(new View.OnClickListener() {
             @SuppressLint("ResourceAsColor")
             @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
             @Override
             public void onClick(View v) {
                 clickValue="target";
                 ll_target.setVisibility(View.VISIBLE);
                 ll_insentive.setVisibility(View.GONE);
                 ll_sale.setVisibility(View.GONE);
                 btn_target.setBackground(getResources().getDrawable(R.drawable.border_check));
                 btn_insentive.setBackground(getResources().getDrawable(R.drawable.border_uncheck));
                 btn_sale.setBackground(getResources().getDrawable(R.drawable.border_uncheck));

                 // Same two requests as a spinner selection on this tab.
                 if(Utils.isConnectedToNetwork(Area_Personal.this)== true){
                     getAreaTotalShift();
                     progressDialog.show();
                 }
                 else {
                     Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                 }

                 if(Utils.isConnectedToNetwork(Area_Personal.this)== true){
                     getAreaBrandData(months,user_id,target_location,years);
                     progressDialog.show();
                 }
                 else {
                     Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                 }
             }
         });

        btn_insentive.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // Empties the incentive list at once, so old rows don't stay visible while the new
                // request runs.
                insentiveModel.clear();
                insantiveAdapter.notifyDataSetChanged();

                clickValue="insentive";
                ll_target.setVisibility(View.GONE);
                ll_insentive.setVisibility(View.VISIBLE);
                ll_sale.setVisibility(View.GONE);
                btn_target.setBackground(getResources().getDrawable(R.drawable.border_uncheck));
                btn_insentive.setBackground(getResources().getDrawable(R.drawable.border_check));
                btn_sale.setBackground(getResources().getDrawable(R.drawable.border_uncheck));

                if(Utils.isConnectedToNetwork(Area_Personal.this)== true){
                    // ShowInsentive sends clickValue, which is "insentive" at this point.
                    ShowInsentive();
                }
                else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_sale.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                clickValue="sale";
                ll_target.setVisibility(View.GONE);
                ll_insentive.setVisibility(View.GONE);
                ll_sale.setVisibility(View.VISIBLE);
                btn_target.setBackground(getResources().getDrawable(R.drawable.border_uncheck));
                btn_insentive.setBackground(getResources().getDrawable(R.drawable.border_uncheck));
                btn_sale.setBackground(getResources().getDrawable(R.drawable.border_check));

                if(Utils.isConnectedToNetwork(Area_Personal.this)== true){
                    // Same two requests as a spinner selection on the sale tab.
                    getAreaValueYearly(user_id,target_location,years);
                    progressDialog.show();
                }
                else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

                if(Utils.isConnectedToNetwork(Area_Personal.this)== true){
                    getYearBrandData();
                }
                else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        img_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow opens Dashboard and closes this screen, the same as the system
                // back key in onBackPressed.
                Intent intent=new Intent(getApplicationContext(),Dashboard.class);
                startActivity(intent);
                finish();
            }
        });

        img_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(Area_Personal.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Confirmation")
                        .setMessage("Are you sure you want to Logout ?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears every value in user_details, user_id included. commit
                                // writes synchronously, so the values are gone before Login
                                // starts.
                                SharedPreferences.Editor editor2 = pref.edit();
                                editor2.clear();
                                editor2.commit();
                                Intent intent=new Intent(getApplicationContext(), Login.class);
                                startActivity(intent);
                                // finish removes this screen, so pressing back from Login doesn't
                                // bring it back.
                                finish();
                            }

                        })
                        .setNegativeButton("No", null)
                        .show();

            }
        });
    }


    //spinner location
    public void getLocation(){
        // The dialog closes in onResponse or onFailure. The extra dismiss calls further down
        // repeat that and change nothing.
        progressDialog.show();
        APIinterface APIInterface = APIClass.getClient().create(APIinterface.class);
        Call<ResponseBody> call = APIInterface.getLocation();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    String responseBody="";
                    try {
                        // The body can be read only once. If reading fails, responseBody stays
                        // empty, JSON parsing below throws, and the catch handles it.
                        responseBody = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        JSONObject jsonObj = new JSONObject(responseBody);
                        // message is read before status, so a reply with no "message" key goes
                        // straight to the catch. Its text is shown only when detail is empty.
                        String message = jsonObj.getString("message");

                        // Tests the serialized text for the word before getString reads it. A
                        // reply without it shows nothing, and the dialog has already been
                        // dismissed.
                        if (jsonObj.toString().contains("status")) {
                            String status = jsonObj.getString("status");
                            if (status.equals("Success")) {
                                JSONArray detail = jsonObj.getJSONArray("detail");
                                if(detail.length()>0) {
                                    for (int i = 0; i < detail.length(); i++) {
                                        JSONObject jsonObject1 = detail.getJSONObject(i);
                                        String location = jsonObject1.getString("location");
                                        // Each location name is appended. The list is only
                                        // appended to, which depends on getLocation running once.
                                        locationName.add(location);
                                        progressDialog.dismiss();
                                    }
                                    // Setting the adapter makes the spinner select the first
                                    // location, which triggers the listener registered in
                                    // onCreate.
                                    ArrayAdapter aa = new ArrayAdapter(Area_Personal.this, android.R.layout.simple_spinner_dropdown_item, locationName);
                                    spinner.setAdapter(aa);
                                }
                                else {
                                    progressDialog.dismiss();
                                    Toast.makeText(Area_Personal.this,""+message,Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure the spinner stays empty, so no tab data loads until the screen is
                // opened again.
                progressDialog.dismiss();
                Toast.makeText(Area_Personal.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //TARGET AND SHIFT
    public void getAreaTotalShift(){
        // Resets all five summary buttons to "00" before the request. Figures from an earlier
        // location therefore don't show while it runs, or when the reply has no data.
        progressDialog.show();
        btn_targetvalue.setText("00");
        btn_done.setText("00");
        btn_targetvs.setText("00");
        btn_lesssvalueperday.setText("00");
        btn_lessvalue.setText("00");

        APIinterface APIInterface = APIClass.getClient().create(APIinterface.class);
        // Sends the type field, the location, the user id, today's date, the month name and the
        // year.
        Call<ResponseBody> call = APIInterface.getTotalValue(type,target_location,user_id,date_target,months,years);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // The dialog is dismissed before parsing, so it also closes on HTTP error codes,
                // which leave the figures at "00".
                progressDialog.dismiss();
                if(response.isSuccessful()){
                    String responseBody="";
                    try {
                        responseBody = response.body().string();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        JSONObject jsonObj = new JSONObject(responseBody);
                        if (jsonObj.toString().contains("status")) {
                            String status = jsonObj.getString("status");
                            if (status.equals("Success")) {
                                JSONArray detail = jsonObj.getJSONArray("detail");
                                if (detail.length() > 0) {
                                    // Each detail entry overwrites the same five buttons. With
                                    // several entries, the last entry's figures stay on screen.
                                    for (int i = 0; i < detail.length(); i++) {
                                        JSONObject jsonObject1 = detail.getJSONObject(i);

                                        String taget = jsonObject1.getString("taget");
                                        String done = jsonObject1.getString("done");

                                        // && binds tighter than ||, so this resets only when both
                                        // values are null or both are empty. If just one is empty,
                                        // Float.parseFloat throws NumberFormatException and the
                                        // catch below shows it.
                                        if (taget == null && done == null || taget.isEmpty() && done.isEmpty()) {

                                            btn_targetvalue.setText("00");
                                            btn_done.setText("00");
                                            btn_targetvs.setText("00");
                                            btn_lesssvalueperday.setText("00");
                                            btn_lessvalue.setText("00");

                                        } else {
                                            // The server sends the numbers as strings. The boxed
                                            // Floats are unboxed for the arithmetic that follows.
                                            Float targetValue = Float.parseFloat(taget);
                                            Float doneValue = Float.parseFloat(done);

                                            // Shown as a whole number even when the value has a
                                            // fraction; e.g. 1500.6 displays as "1,501".
                                            btn_targetvalue.setText(point.format(targetValue));

                                            btn_done.setText(point.format(doneValue));

                                            // Share of the target done, in percent. Done 750 of
                                            // target 1000 gives 75.0, shown green as "75%"; done
                                            // 333 of 1000 gives 33.3, shown as "33.30%". A target
                                            // of 0 with done above 0 gives Infinity, and Infinity
                                            // % 1 is NaN, so it takes the two-decimal branch.
                                            Float percent = 100 * doneValue / targetValue;

                                            // The % 1 test picks the format: whole values drop the
                                            // decimals and all others keep two.
                                            if (percent % 1 == 0) {
                                                // Written as !(percent >= 0) so NaN takes the red
                                                // branch along with negatives. NaN comes from a
                                                // target of 0 with done 0.
                                                if (!(percent >= 0)) {
                                                    btn_targetvs.setTextColor(Color.RED);

                                                    btn_targetvs.setText(point.format(percent) + "%");
                                                } else {
                                                    btn_targetvs.setTextColor(getResources().getColor(R.color.green));

                                                    btn_targetvs.setText(point.format(percent) + "%");
                                                }
                                            } else {
                                                if (!(percent >= 0)) {
                                                    btn_targetvs.setTextColor(Color.RED);

                                                    btn_targetvs.setText(formatter.format(percent) + "%");
                                                } else {
                                                    btn_targetvs.setTextColor(getResources().getColor(R.color.green));
                                                    btn_targetvs.setText(formatter.format(percent) + "%");
                                                }
                                            }

                                            // Amount still to sell. Target 1000 with done 750
                                            // leaves 250, shown on btn_lesssvalueperday as "250";
                                            // the value goes negative once done passes the target.
                                            Float remaining = (targetValue - doneValue);

                                            if (remaining % 1 == 0) {
                                                btn_lesssvalueperday.setText(point.format(remaining));
                                            } else {
                                                btn_lesssvalueperday.setText(formatter.format(remaining));
                                            }

                                            // strDate and numDays were both computed in onCreate,
                                            // so they describe the same month.
                                            int dayOfMonth = Integer.parseInt(strDate);
                                            int daysPast = (dayOfMonth - 1);

                                            // Days left in the month, counting today. On day 15 of
                                            // a 30-day month, daysPast is 14 and daysLeft is 16.
                                            int daysLeft = (numDays - daysPast);
                                            // Remaining amount spread over the days left. For
                                            // example, 1500 left over 16 days gives 93.75, shown
                                            // as "93.75". daysLeft is at least 1 as long as the
                                            // day and numDays come from the same month.
                                            float perDay = remaining / daysLeft;

                                            // Same whole-or-two-decimals choice as above, here for
                                            // the per-day amount on btn_lessvalue.
                                            if (perDay % 1 == 0) {
                                                btn_lessvalue.setText(point.format(perDay));
                                            } else {
                                                btn_lessvalue.setText(formatter.format(perDay));
                                            }
                                        }
                                    }
                                } else {
                                    progressDialog.dismiss();
                                    Toast.makeText(Area_Personal.this, "No Records Found", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // On a non-Success status only btn_done is set again. The other
                                // buttons keep the "00" set before the request.
                                btn_done.setText("00");
                                Toast.makeText(Area_Personal.this, "Failure : No Record Found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch (JSONException | NumberFormatException e) {
                        Toast.makeText(Area_Personal.this, "" + e, Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Area_Personal.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //get Area Brand Wise
    public void getAreaBrandData(String month,String user_id, String target_location,String year){
        // The parameters shadow the fields with the same names. Both callers pass those fields, so
        // the values are the same.
        progressDialog.show();
        // Clears the shared list and notifies the adapter first, so the old brands disappear while
        // the request runs and stay gone if it fails.
        areaModel.clear();
        adapter.notifyDataSetChanged();

        APIinterface APIInterface = APIClass.getClient().create(APIinterface.class);
        Call<ResponseBody> call = APIInterface.getAreaBrandData(month,user_id,target_location,year);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                progressDialog.dismiss();
                if(response.isSuccessful()){
                    String responseBody="";
                    try {
                        responseBody = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        JSONObject jsonObj = new JSONObject(responseBody);
                        if(jsonObj.toString().contains("status")){
                            String status = jsonObj.getString("status");
                            if (status.equals("Success")){
                                JSONArray detail = jsonObj.getJSONArray("detail");
                                if(detail.length()>0){

                                    for(int i=0;i<detail.length();i++){
                                        JSONObject jsonObject1 = detail.getJSONObject(i);
                                        // Each detail entry becomes one row, in the order of the
                                        // server's array.
                                        String target = jsonObject1.getString("target");
                                        String image = jsonObject1.getString("image");
                                        String mtd = jsonObject1.getString("mtd");

                                        // AreaModel takes target, mtd and image, in that order.
                                        AreaModel model = new AreaModel(target,mtd,image);
                                        areaModel.add(model);

                                    }
                                    // The RecyclerView gets its layout manager and adapter only
                                    // here, after a non-empty Success reply.
                                    recycler_view.setLayoutManager(new LinearLayoutManager(Area_Personal.this, LinearLayoutManager.VERTICAL, false));
                                    recycler_view.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                                else {
                                    Toast.makeText(Area_Personal.this,"No Record found",Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Unlike in getLocation, a parse error here is shown to the user with the
                        // exception text.
                        Toast.makeText(Area_Personal.this,"Exception: "+e,Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Area_Personal.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //AREA MANAGER VALUE and YEARLY TARGET
    public void getAreaValueYearly(String user_id,String target_location,String year){
        // Resets the three yearly views to "00" before the request, as getAreaTotalShift does for
        // the monthly buttons.
        progressDialog.show();
        txt_year_target.setText("00");
        txt_year_done.setText("00");
        txt_tagetandYearResult.setText("00");

        APIinterface APIInterface = APIClass.getClient().create(APIinterface.class);
        // Sends the user id, location and year. Unlike the monthly totals request, it sends no
        // month or date.
        Call<ResponseBody> call = APIInterface.areaYearValue(user_id,target_location,year);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                progressDialog.dismiss();
                if(response.isSuccessful()){
                    String responseBody="";
                    try {
                        responseBody = response.body().string();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        JSONObject jsonObj = new JSONObject(responseBody);
                        if(jsonObj.toString().contains("status")){
                            String status = jsonObj.getString("status");
                            if (status.equals("Success")){
                                JSONArray detail = jsonObj.getJSONArray("detail");
                                if(detail.length()>0) {
                                    for (int i = 0; i < detail.length(); i++) {
                                        // As in getAreaTotalShift, every entry overwrites the same
                                        // three views, so the last entry wins.
                                        JSONObject jsonObject1 = detail.getJSONObject(i);
                                        String target = jsonObject1.getString("target");
                                        String done = jsonObject1.getString("done");

                                        // Same precedence rule as the monthly totals: zeros only
                                        // when both fields are null or both are empty. One empty
                                        // field makes parseFloat throw into the catch.
                                        if (target == null && done == null || target.isEmpty() && done.isEmpty()) {

                                            txt_year_target.setText("00");
                                            txt_year_done.setText("00");
                                            txt_tagetandYearResult.setText("00");
                                        } else {
                                            Float targetValue = Float.parseFloat(target);
                                            Float doneValue =Float.parseFloat(done);

                                            txt_year_target.setText(point.format(targetValue));

                                            txt_year_done.setText(point.format(doneValue));

                                            // Yearly share done; e.g. done 4500 of target 6000
                                            // gives 75.0, shown green as "75%". The same !(percent
                                            // >= 0) test sets the colour for negatives and NaN.
                                            Float percent = 100 * doneValue / targetValue;

                                            if(percent%1 == 0){

                                                if(!(percent>=0)){

                                                    txt_tagetandYearResult.setTextColor(Color.RED);
                                                    txt_tagetandYearResult.setText(point.format(percent) + "%");

                                                }else {

                                                    txt_tagetandYearResult.setTextColor(getResources().getColor(R.color.green));
                                                    txt_tagetandYearResult.setText(point.format(percent) + "%");
                                                }
                                            }else {

                                                if(!(percent>=0)) {
                                                    txt_tagetandYearResult.setTextColor(Color.RED);
                                                    txt_tagetandYearResult.setText(formatter.format(percent) + "%");
                                                }else {
                                                    txt_tagetandYearResult.setTextColor(getResources().getColor(R.color.green));
                                                    txt_tagetandYearResult.setText(formatter.format(percent) + "%");
                                                }
                                            }
                                        }

                                    }
                                }else {
                                    progressDialog.dismiss();
                                    Toast.makeText(Area_Personal.this, "No Record Found", Toast.LENGTH_LONG).show();

                                }
                            }
                        }
                    }catch (JSONException | NumberFormatException e) {
                        Toast.makeText(Area_Personal.this, "" + e, Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Area_Personal.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //INSENTIVE
    public void ShowInsentive(){
        // Clears the list before the request, so the panel is empty while loading and after a
        // failure.
        insentiveModel.clear();
        insantiveAdapter.notifyDataSetChanged();
        progressDialog.show();
        APIinterface APIInterface = APIClass.getClient().create(APIinterface.class);
        // clickValue is sent as one of the arguments; both callers run this only when clickValue
        // is "insentive".
        Call<ResponseBody> call = APIInterface.ShowInsentive(user_id,target_location,clickValue,date_target,months);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                progressDialog.dismiss();
                if(response.isSuccessful()){
                    String responseBody="";
                    try {
                        responseBody = response.body().string();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        JSONObject jsonObj = new JSONObject(responseBody);
                        if (jsonObj.toString().contains("status")) {
                            String status = jsonObj.getString("status");
                            if (status.equals("Success")) {
                                JSONArray detail = jsonObj.getJSONArray("detail");
                                if(detail.length()>0) {
                                    for(int i=0; i<detail.length(); i++){
                                        JSONObject jsonObject1 = detail.getJSONObject(i);

                                        String name = jsonObject1.getString("name");
                                        String qty = jsonObject1.getString("qty");
                                        // qty and value stay strings and are passed to
                                        // AreaInsentiveModel unparsed.
                                        String value = jsonObject1.getString("value");

                                        AreaInsentiveModel model = new AreaInsentiveModel(name,qty,value);
                                        insentiveModel.add(model);

                                    }
                                    // A new adapter replaces the one built in onCreate and is
                                    // bound over the same list; the layout manager set in init
                                    // stays in place.
                                    insantiveAdapter = new AreaInsentiveAdapter(Area_Personal.this,insentiveModel);
                                    getInsentiveValue.setAdapter(insantiveAdapter);
                                    progressDialog.dismiss();
                                }
                                else {
                                    Toast.makeText(Area_Personal.this, "No Record Found", Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                                }
                            }
                            else {
                                progressDialog.dismiss();
                                // A non-Success status leaves the list empty, because it was
                                // cleared before the request.
                                Toast.makeText(Area_Personal.this, "No Record Found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        // Parse errors are only logged here. The dialog was already dismissed at
                        // the top of onResponse.
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Area_Personal.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the per-brand yearly list for the sale tab. It reads the user, location and year
     * fields directly instead of taking parameters.
     */
    public void getYearBrandData(){
        progressDialog.show();
        // Clears and notifies first, as getAreaBrandData does, so rows from the old location don't
        // stay on screen.
        yearModel.clear();
        yearAdapter.notifyDataSetChanged();
        APIinterface APIInterface = APIClass.getClient().create(APIinterface.class);
        Call<ResponseBody> call = APIInterface.yearBrandData(user_id,target_location,years);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if(response.isSuccessful()){
                    String responseBody="";
                    try {
                        responseBody = response.body().string();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject jsonObj = new JSONObject(responseBody);
                        if(jsonObj.toString().contains("status")){
                            String status = jsonObj.getString("status");
                            if (status.equals("Success")){
                                JSONArray detail = jsonObj.getJSONArray("detail");
                                if(detail.length()>0){

                                    for(int i=0;i<detail.length();i++){
                                        JSONObject jsonObject1 = detail.getJSONObject(i);
                                        String name = jsonObject1.getString("name");
                                        String mtd = jsonObject1.getString("mtd");
                                        String target = jsonObject1.getString("target");
                                        String image = jsonObject1.getString("image");

                                        // AreaYearModel takes name, mtd, target and image, in that
                                        // order; AreaModel takes target, mtd and image.
                                        AreaYearModel model = new AreaYearModel(name,mtd,target,image);
                                        yearModel.add(model);
                                    }
                                    // As with the monthly brand list, the layout manager and
                                    // adapter are attached only after a non-empty Success reply.
                                    recycler_year.setLayoutManager(new LinearLayoutManager(Area_Personal.this, LinearLayoutManager.VERTICAL, false));
                                    recycler_year.setAdapter(yearAdapter);
                                    yearAdapter.notifyDataSetChanged();
                                }
                                else {
                                    Toast.makeText(Area_Personal.this,"No Record found",Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    }catch (JSONException e) {
                            // Shows the exception text to the user and closes the dialog, as
                            // getAreaBrandData does.
                            Toast.makeText(Area_Personal.this, "Exception: " + e, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Area_Personal.this, "Opps Something went wrong !!", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back always opens Dashboard as a new activity instead of returning to whatever started
        // this screen.
        Intent intent=new Intent(getApplicationContext(),Dashboard.class);
        startActivity(intent);
        finish();
        // super.onBackPressed also finishes the activity. finish has already been called above, so
        // the result is the same.
        super.onBackPressed();
    }

}
