/*
 * Binds each GlobalBrandModel row to a card showing the brand image, the target option, the
 * target, achieved and last-year figures, the gap between target and achieved, and a forecast with
 * a trend against last year. Every bind first recomputes shared date fields: the day of the month,
 * the days in the month, the days since the current quarter began and the days since the last 1
 * July. The forecast scales the achieved figure from the elapsed days up to a whole month, quarter
 * or year, chosen by the MTD, QTY or FYTD option. The trend is the forecast's percentage change on
 * last year's sale.
 */
package com.velviza.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.velviza.R;
import com.velviza.model.GlobalBrandModel;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The date fields below are shared instance state, not per-row data: each bind rewrites them
 * through the helper methods and then reads them for its own forecast.
 */
public class GlobalBrandAdapter extends RecyclerView.Adapter<GlobalBrandAdapter.ViewHolder> {

    Context context;
    String Currentdate;
    private List<GlobalBrandModel> model;
    String strDate;
    int numDays;
    /**
     * Length of the current month, 28 to 31, used as the MTD forecast horizon.
     */
    int TotalDaysInMonth;
    /**
     * Whole days since the current quarter began and since the last 1 July; each is zero on that
     * first day, which the forecast shows as NA.
     */
    float daysBetweenForQuater, daysBetweenForyear;
    int YearValueOfLastYear;
    String CurrentdateQuater;

    /**
     * Fixed lengths the QTY and FYTD forecasts scale to, used in place of the actual lengths of
     * the quarter or year.
     */
    double TotalQuarterDays = 91.5;
    double TotalYearDays = 365.5;
    float daysBetween;
    float quartercurrentdate;
    float quarterdays;
    String currentYear = "";
    int mtdcurrentdate;

    /**
     * formatter always shows two decimals, e.g. 1234.5 as "1,234.50"; point shows grouped whole
     * numbers and rounds any fraction. Binds use point for whole values and formatter otherwise,
     * except for the target, achieved and last-year figures, which always use point.
     */
    DecimalFormat formatter = new DecimalFormat("#,##0.00");
    DecimalFormat point = new DecimalFormat("#,###,###");

    /**
     * Keeps a reference to the given list, not a copy; binds and getItemCount read it directly.
     */
    public GlobalBrandAdapter(Context context, List<GlobalBrandModel> model) {
        this.context = context;
        this.model = model;
    }


    @Override
    public GlobalBrandAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, since RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_global, parent, false);
        GlobalBrandAdapter.ViewHolder viewHolder = new GlobalBrandAdapter.ViewHolder(view);
        return viewHolder;
    }

    /**
     * The date fields are refreshed at the top of every bind, before any of them is read, so each
     * row uses today's values.
     */
    @Override
    public void onBindViewHolder(GlobalBrandAdapter.ViewHolder holder, final int position) {


        // currentYear gives the year of the quarter start in the Quatrer_ helpers, so it must be
        // set before they run.
        currentYear = String.valueOf(Calendar.getInstance(TimeZone.getDefault()).get(Calendar.YEAR));
        // From July on, the count starts at 1 July of this year; from January to June, at 1 July
        // of last year, so in March the value is currentYear minus one.
        YearValueOfLastYear=Calendar.getInstance().get(Calendar.MONTH)>=Calendar.JULY?Integer.parseInt(currentYear):Integer.parseInt(currentYear)-1;
        // Sets strDate and TotalDaysInMonth for the MTD branch.
        getCurrentDate();
        getTotalDaysinMonth();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM", Locale.ENGLISH);
        String month_name = month_date.format(cal.getTime());
        // Month names are formatted in English, whatever the device's language, because the
        // comparisons match English names.
        if (month_name.equals("July"))
        {
            // Each month picks the helper for its quarter, which starts on 1 July, 1 October, 1
            // January or 1 April of currentYear; all twelve English month names are matched, so
            // exactly one helper runs.
            Quatrer_1st();
        }
        else if (month_name.equals("August"))
        {
            Quatrer_1st();
        }
        else if (month_name.equals("September"))
        {
            Quatrer_1st();
        }
        else if (month_name.equals("October"))
        {
            Quatrer_2nd();

        }
        else if (month_name.equals("November"))
        {
            Quatrer_2nd();

        }
        else if (month_name.equals("December"))
        {
            Quatrer_2nd();

        }

        else if (month_name.equals("January"))
        {
            Quatrer_3st();

        }
        else if (month_name.equals("February"))
        {
            Quatrer_3st();

        }
        else if (month_name.equals("March"))
        {
            Quatrer_3st();

        }
        else if (month_name.equals("April"))
        {
            Quatrer_4th();

        }
        else if (month_name.equals("May"))
        {
            Quatrer_4th();

        }


        else if (month_name.equals("June"))
        {
            Quatrer_4th();

        }

        // Counts from the last 1 July: of this year from July on, of the previous year before July.
        yeardate();



        // Picasso loads the image asynchronously and scales it to 100 by 100 pixels before setting
        // it.
        Picasso.with(context)
                .load(model.get(position).getImage())
                .resize(100, 100).into(holder.img_brand);

        // The same option text also selects the forecast branch below, compared without regard to
        // case.
        holder.btn_brand_type1.setText(model.get(position).getTarget_option());
        // These three strings must hold numbers; an empty or non-numeric string throws
        // NumberFormatException and ends the bind.
        Float target_value = Float.parseFloat(model.get(position).getTarget());
        Float type_value = Float.parseFloat(model.get(position).getType());
        Float lastyearvalue = Float.parseFloat(model.get(position).getLasty_year_sale());

        // point rounds to whole units, e.g. 1234.6 as "1,235".
        holder.btn_target2.setText(point.format(target_value));

        holder.btn_type2.setText(point.format(type_value));


        holder.btn_lastvalue2.setText(point.format(lastyearvalue));


        // Amount still needed to reach the target, negative once the achieved figure exceeds it;
        // e.g. 1000 minus 750.5 gives 249.5, shown as "249.50".
        Float val_ratio2 = target_value - type_value;
        if (val_ratio2 % 1 == 0)
        {
            holder.btn_lessvalue2.setText(point.format(val_ratio2));
        }

        else
{
    holder.btn_lessvalue2.setText(formatter.format(val_ratio2));

        }


        // MTD scales the achieved figure from completed days to the full month: on the 11th of a
        // 30-day month, 10 days are complete and an achieved 500 forecasts 500 × 30 / 10 = 1500.
        // If the option matches none of MTD, QTY and FYTD, no branch runs, and the forecast and
        // trend views keep whatever text an earlier bind left.
        if (model.get(position).getTarget_option().equalsIgnoreCase("MTD")) {
            // strDate is a two-digit day such as "05", which parses to 5; one is subtracted so
            // that only completed days count.
            mtdcurrentdate = Integer.parseInt(strDate);
            mtdcurrentdate = mtdcurrentdate - 1;

            // Computed before the zero check; float division by zero yields infinity or NaN rather
            // than an exception, and the check below shows NA in its place.
            Float forcast_value = (Float.parseFloat(model.get(position).getType()) * TotalDaysInMonth / mtdcurrentdate);


            // On the 1st no day is complete, so forecast and trend show "NA".
            if (mtdcurrentdate == 0)
            {
                holder.btn_forcast_brand.setText("NA");
            }
            else if (forcast_value % 1 == 0)
            {
                holder.btn_forcast_brand.setText(point.format(forcast_value));
            }

            else
            {
                holder.btn_forcast_brand.setText(formatter.format(forcast_value));

            }

            Float lastyr = Float.parseFloat(model.get(position).getLasty_year_sale());

            // Percentage change of the forecast on last year, e.g. a forecast of 1500 against 1200
            // gives (1500 − 1200) × 100 / 1200 = 25, shown as "25%" in green.
            Float trendcal = ((forcast_value - lastyr) * 100 / lastyr);

            if (mtdcurrentdate == 0)
            {
                holder.btn_trend2.setTextColor(Color.RED);
                holder.btn_trend2.setText("NA");
            }
            else if (trendcal % 1 == 0)
            {
                // A trend of exactly zero counts as growth and shows in green; negative trends
                // show in red.
                if (trendcal >= 0) {
                    String trendcal1 = point.format(trendcal);
                    holder.btn_trend2.setText(trendcal1 + "%");
                    holder.btn_trend2.setTextColor(context.getResources().getColor(R.color.green));
                } else {
                    holder.btn_trend2.setTextColor(Color.RED);
                    String trendcal1 = point.format(trendcal);
                    holder.btn_trend2.setText(trendcal1 + "%");
                }
            }
            else
                { if (trendcal >= 0) {
                    String trendcal1 = formatter.format(trendcal);
                    holder.btn_trend2.setText(trendcal1 + "%");
                    holder.btn_trend2.setTextColor(context.getResources().getColor(R.color.green));
                } else {
                    holder.btn_trend2.setTextColor(Color.RED);
                    String trendcal1 = formatter.format(trendcal);
                    holder.btn_trend2.setText(trendcal1 + "%");
                }
            }

        }
        else if (model.get(position).getTarget_option().equalsIgnoreCase("QTY")) {

            // QTY scales the achieved figure to a 91.5-day quarter: 46 days into the quarter, an
            // achieved 460 forecasts 460 × 91.5 / 46 = 915.
            double forcast_value = Float.parseFloat(model.get(position).getType());

            forcast_value = forcast_value * TotalQuarterDays / daysBetweenForQuater;

            // On the first day of the quarter no day is complete: "NA", as for MTD.
            if (daysBetweenForQuater == 0)
            {
                holder.btn_forcast_brand.setText("NA");
            }
            else if (forcast_value % 1 == 0)
            {
                holder.btn_forcast_brand.setText(point.format(forcast_value));
            }

            else
            {
                holder.btn_forcast_brand.setText(formatter.format(forcast_value));

            }

            double lastyr = Float.parseFloat(model.get(position).getLasty_year_sale());

            double trendcal = ((forcast_value - lastyr) * 100 / lastyr);

            if (daysBetweenForQuater == 0) {
                holder.btn_trend2.setTextColor(Color.RED);
                holder.btn_trend2.setText("NA");
            } else if (trendcal % 1 == 0) {

                if (trendcal >= 0) {
                    // Green here is a fixed color parsed from a hex string, not the R.color.green
                    // resource that the MTD branch uses.
                    holder.btn_trend2.setTextColor(Color.parseColor("#145a32"));
                    String trendcal1 = point.format(trendcal);
                    holder.btn_trend2.setText(trendcal1 + "%");

                } else {
                    holder.btn_trend2.setTextColor(Color.RED);
                    String trendcal1 = point.format(trendcal);
                    holder.btn_trend2.setText(trendcal1 + "%");

                }
            } else {
                if (trendcal >= 0) {
                    holder.btn_trend2.setTextColor(Color.parseColor("#145a32"));
                    String trendcal1 = formatter.format(trendcal);
                    holder.btn_trend2.setText(trendcal1 + "%");

                } else {
                    holder.btn_trend2.setTextColor(Color.RED);
                    String trendcal1 = formatter.format(trendcal);
                    holder.btn_trend2.setText(trendcal1 + "%");

                }
            }


            }

        else if (model.get(position).getTarget_option().equalsIgnoreCase("FYTD"))
        {

                // FYTD divides by the days since the last 1 July and multiplies by 365.5: 184 days
                // in, an achieved 920 gives 920 / 184 × 365.5 = 1827.5, shown as "1,827.50".
                double forcast_value = Float.parseFloat(model.get(position).getType()) / daysBetweenForyear;

                forcast_value = forcast_value * TotalYearDays;

                // On 1 July no day of the year is complete: "NA".
                if (daysBetweenForyear == 0)
                {
                    holder.btn_forcast_brand.setText("NA");
                }
                else if (forcast_value % 1 == 0)
                {
                    holder.btn_forcast_brand.setText(point.format(forcast_value));
                }

                else
                {
                    holder.btn_forcast_brand.setText(formatter.format(forcast_value));

                }
                double lastyr = Float.parseFloat(model.get(position).getLasty_year_sale());

                double trendcal = ((forcast_value - lastyr) * 100 / lastyr);

                if (daysBetweenForyear == 0) {
                    holder.btn_trend2.setTextColor(Color.RED);
                    holder.btn_trend2.setText("NA");
                } else if (trendcal % 1 == 0) {

                    if (trendcal >= 0) {
                        holder.btn_trend2.setTextColor(Color.parseColor("#145a32"));
                        String trendcal1 = point.format(trendcal);
                        holder.btn_trend2.setText(trendcal1 + "%");

                    } else {
                        holder.btn_trend2.setTextColor(Color.RED);
                        String trendcal1 = point.format(trendcal);
                        holder.btn_trend2.setText(trendcal1 + "%");

                    }
                } else {
                    if (trendcal >= 0) {
                        holder.btn_trend2.setTextColor(Color.parseColor("#145a32"));
                        String trendcal1 = formatter.format(trendcal);
                        holder.btn_trend2.setText(trendcal1 + "%");

                    } else {
                        holder.btn_trend2.setTextColor(Color.RED);
                        String trendcal1 = formatter.format(trendcal);
                        holder.btn_trend2.setText(trendcal1 + "%");

                    }
                }


            }


    }

    /**
     * getActualMaximum gives the real length of this month, so February has 29 days in a leap
     * year.
     */
    private void getTotalDaysinMonth() {
        Calendar mycal = Calendar.getInstance();
        TotalDaysInMonth = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Formats today's day of the month with two digits into strDate, e.g. "07", which the MTD
     * branch parses back to an int.
     */
    public void getCurrentDate() {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat currendate = new SimpleDateFormat("dd");

        strDate = currendate.format(cal.getTime());

    }


    /**
     * Counts whole days from the last 1 July to today into daysBetweenForQuater.
     */
    public void Quatrerdate() {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat currendatequater = new SimpleDateFormat("dd MM yyyy");

        // Today is formatted and then parsed back, so both dates sit at local midnight and their
        // difference is in whole days.
        String currentDateQuater = currendatequater.format(cal.getTime());


        SimpleDateFormat myFormat2 = new SimpleDateFormat("dd MM yyyy");
        // The unpadded day "1" still parses with the "dd" pattern, because SimpleDateFormat reads
        // the digits up to the space; YearValueOfLastYear must already be set.
        String inputString1 = "1 07 "+ YearValueOfLastYear;

        try {
            Date date1 = myFormat2.parse(inputString1);
            Date date2 = myFormat2.parse(currentDateQuater);
            long diff = date2.getTime() - date1.getTime();
            // Both dates are parsed at midnight; the quotient is rounded to whole days, as a clock
            // change between them makes the difference an hour off.
            daysBetweenForQuater = Math.round(diff / (1000.0 * 60 * 60 * 24));

        } catch (Exception e) {
            // On a parse failure the field keeps its value from the previous bind, or zero if no
            // bind has set it.
            e.printStackTrace();
        }
    }

    /**
     * Counts the days from 1 July of currentYear to today into daysBetweenForQuater, e.g. 0 on the
     * first of July and 30 on its last day.
     */
    public void Quatrer_1st() {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat currendatequater = new SimpleDateFormat("dd MM yyyy");

        String currentDateQuater = currendatequater.format(cal.getTime());


        SimpleDateFormat myFormat2 = new SimpleDateFormat("dd MM yyyy");
        String inputString1 = "01 07 "+ currentYear;

        try {
            Date date1 = myFormat2.parse(inputString1);
            Date date2 = myFormat2.parse(currentDateQuater);
            long diff = date2.getTime() - date1.getTime();
            daysBetweenForQuater = Math.round(diff / (1000.0 * 60 * 60 * 24));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The same count from 1 October of currentYear, for October to December.
     */
    public void Quatrer_2nd() {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat currendatequater = new SimpleDateFormat("dd MM yyyy");

        String currentDateQuater = currendatequater.format(cal.getTime());


        SimpleDateFormat myFormat2 = new SimpleDateFormat("dd MM yyyy");
        String inputString1 = "01 10 "+ currentYear;

        try {
            Date date1 = myFormat2.parse(inputString1);
            Date date2 = myFormat2.parse(currentDateQuater);
            long diff = date2.getTime() - date1.getTime();
            daysBetweenForQuater = Math.round(diff / (1000.0 * 60 * 60 * 24));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The same count from 1 January of currentYear, e.g. 31 on the first of February.
     */
    public void Quatrer_3st() {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat currendatequater = new SimpleDateFormat("dd MM yyyy");

        String currentDateQuater = currendatequater.format(cal.getTime());


        SimpleDateFormat myFormat2 = new SimpleDateFormat("dd MM yyyy");
        String inputString1 = "01 01 "+ currentYear;

        try {
            Date date1 = myFormat2.parse(inputString1);
            Date date2 = myFormat2.parse(currentDateQuater);
            long diff = date2.getTime() - date1.getTime();
            daysBetweenForQuater = Math.round(diff / (1000.0 * 60 * 60 * 24));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The same count from 1 April of currentYear, for April to June.
     */
    public void Quatrer_4th() {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat currendatequater = new SimpleDateFormat("dd MM yyyy");

        String currentDateQuater = currendatequater.format(cal.getTime());


        SimpleDateFormat myFormat2 = new SimpleDateFormat("dd MM yyyy");
        String inputString1 = "01 04 "+ currentYear;

        try {
            Date date1 = myFormat2.parse(inputString1);
            Date date2 = myFormat2.parse(currentDateQuater);
            long diff = date2.getTime() - date1.getTime();
            daysBetweenForQuater = Math.round(diff / (1000.0 * 60 * 60 * 24));

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Days since the last 1 July, stored in daysBetweenForyear for the FYTD forecast.
     */
    public void yeardate() {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat currendatequater = new SimpleDateFormat("dd MM yyyy");

        String currentDateQuater = currendatequater.format(cal.getTime());


        SimpleDateFormat myFormat2 = new SimpleDateFormat("dd MM yyyy");
        // In January to June the start is 1 July of the previous year, so the count runs on across
        // the change of year.
        String inputString1 = "01 07 "+ YearValueOfLastYear;

        try {
            Date date1 = myFormat2.parse(inputString1);
            Date date2 = myFormat2.parse(currentDateQuater);
            long diff = date2.getTime() - date1.getTime();
            daysBetweenForyear = Math.round(diff / (1000.0 * 60 * 60 * 24));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * One card per list entry.
     */
    @Override
    public int getItemCount() {
        return model.size();
    }

    /**
     * Looks up the row's views once for each inflated layout, so binds reuse them; the figures are
     * shown on Button views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        Button btn_target2;
        Button btn_type2;
        Button btn_trend2;
        Button btn_lessvalue2;
        Button btn_lastvalue2;
        ImageView img_brand;
        Button btn_brand_type1;
        Button btn_forcast_brand;



        public ViewHolder(View view) {
            super(view);

            btn_target2 = view.findViewById(R.id.btn_target2);
            btn_type2 = view.findViewById(R.id.btn_type2);
            btn_trend2 = view.findViewById(R.id.btn_trend2);
            btn_lessvalue2 = view.findViewById(R.id.btn_lessvalue2);
            btn_lastvalue2 = view.findViewById(R.id.btn_lastvalue2);
            img_brand = view.findViewById(R.id.img_brand);
            btn_brand_type1 = view.findViewById(R.id.btn_brand_type1);
            btn_forcast_brand = view.findViewById(R.id.btn_forcast_brand);
        }
    }

}
