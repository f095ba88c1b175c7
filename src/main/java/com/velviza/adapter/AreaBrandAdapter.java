/*
 * Binds AreaModel rows that compare a target with a done figure. Each row shows both figures, the
 * remaining gap, the amount needed per remaining day of the current month, and the percentage
 * reached. Values are parsed from strings as floats on every bind, and the day count comes from
 * the device clock at bind time, so the same row can show a different per-day figure on a later
 * day.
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
import com.velviza.model.AreaModel;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class AreaBrandAdapter extends RecyclerView.Adapter<AreaBrandAdapter.ViewHolder> {
    Context context;
    private List<AreaModel> model;
    /**
     * point drops fractions and adds grouping, while formatter keeps two decimals; each derived
     * figure below uses point when it is whole and formatter otherwise.
     */
    DecimalFormat point = new DecimalFormat("#,###,###");
    DecimalFormat formatter = new DecimalFormat("#,##0.00");

    public AreaBrandAdapter(Context context, List<AreaModel> model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public AreaBrandAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_areapersonal_brand, parent, false);
        return new AreaBrandAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // When the image is null the load is skipped, and a recycled row drops the previous row's
        // load and picture.
        if (model.get(position).getImage() != null) {
            Picasso.with(context).load(model.get(position).getImage()).resize(100, 100).
                    into(holder.img_area_brandimage);
        } else {
            Picasso.with(context).cancelRequest(holder.img_area_brandimage);
            holder.img_area_brandimage.setImageDrawable(null);
        }
        // There is no null or format check: a missing or non-numeric value throws and stops the
        // bind.
        Float target = Float.parseFloat(model.get(position).getTarget());
        Float done = Float.parseFloat(model.get(position).getDone());

        holder.btn_brand_target.setText(point.format(target));
        holder.btn_brand_mtd.setText(point.format(done));
        // Negative when done exceeds target; for example, target 1000 and done 1200 give -200.
        Float lessvalue = (target - done);
        if ((lessvalue % 1) == 0) {
            holder.btn_area_lessvalue.setText(point.format(lessvalue));
        } else {
            holder.btn_area_lessvalue.setText(formatter.format(lessvalue));
        }
        //get number of days in current month
        Calendar calendar = Calendar.getInstance();
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        Calendar now = Calendar.getInstance();
        int today = Integer.parseInt(sdf.format(now.getTime()));
        // Counts today as a remaining day, so the value runs from the month length on the 1st down
        // to 1 on the last day and is never zero. Example: in a 30-day month on the 11th it gives
        // 30 - 10 = 20.
        int remain_days = daysInMonth - (today - 1);
        // Example: target 1000 and done 400 leave 600; over 20 remaining days that is 30.0 per
        // day, which point prints as 30.
        Float perday = lessvalue / remain_days;
        if ((perday % 1) == 0) {

            holder.btn_area_perday.setText(point.format(perday));
        } else {
            holder.btn_area_perday.setText(formatter.format(perday));
        }

        // A zero target gives Infinity or NaN; both fail the whole-number test, and NaN also fails
        // the sign test, so it is shown in red.
        Float percent_done = (done * 100 / target);
        if ((percent_done % 1) == 0) {
            if (percent_done >= 0) {
                // Non-negative percentages use the colour resource named green, and negative ones
                // use red.
                holder.btn_brand_trend.setTextColor(context.getResources().getColor(R.color.green));
                String percentDone = point.format(percent_done);
                holder.btn_brand_trend.setText(percentDone + "%");
            } else {
                holder.btn_brand_trend.setTextColor(Color.RED);
                String percentDone = point.format(percent_done);
                holder.btn_brand_trend.setText(percentDone + "%");
            }
        } else {
            if (percent_done >= 0) {
                holder.btn_brand_trend.setTextColor(context.getResources().getColor(R.color.green));
                String percentDone = formatter.format(percent_done);
                holder.btn_brand_trend.setText(percentDone + "%");
            } else {
                holder.btn_brand_trend.setTextColor(Color.RED);
                String percentDone = formatter.format(percent_done);
                holder.btn_brand_trend.setText(percentDone + "%");
            }
        }
    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        Button btn_brand_target, btn_brand_mtd, btn_area_lessvalue, btn_area_perday, btn_brand_trend;
        ImageView img_area_brandimage;

        public ViewHolder(View itemView) {
            super(itemView);

            btn_brand_target = itemView.findViewById(R.id.btn_brand_target);
            btn_brand_mtd = itemView.findViewById(R.id.btn_brand_mtd);
            btn_area_lessvalue = itemView.findViewById(R.id.btn_area_lessvalue);
            btn_area_perday = itemView.findViewById(R.id.btn_area_perday);
            img_area_brandimage = itemView.findViewById(R.id.img_area_brandimage);
            btn_brand_trend = itemView.findViewById(R.id.btn_brand_trend);
        }
    }

}
