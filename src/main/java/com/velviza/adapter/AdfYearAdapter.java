/*
 * Binds AreaYearModel rows that show a logo, the target, the mtd value and the percentage reached.
 * Both figures are parsed from strings as floats on each bind; the percentage is coloured by its
 * sign and shown with no decimals when whole, or with two decimals otherwise.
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
import com.velviza.model.AreaYearModel;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class AdfYearAdapter extends RecyclerView.Adapter<AdfYearAdapter.ViewHolder> {
    Context context;
    private List<AreaYearModel> model;
    /**
     * point prints whole numbers with grouping, for example 1234567 becomes 1,234,567, and rounds
     * any fraction away; formatter always keeps two decimals, so 1234.5 becomes 1,234.50.
     */
    DecimalFormat point = new DecimalFormat("#,###,###");
    DecimalFormat formatter = new DecimalFormat("#,##0.00");

    public AdfYearAdapter(Context context, List<AreaYearModel> model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public AdfYearAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_brand, parent, false);
        return new AdfYearAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        Picasso.with(context).load(model.get(position).getImage())
                .resize(100, 100).into(holder.img_logo);

        // A null target or mtd throws NullPointerException, and non-numeric text throws
        // NumberFormatException, which aborts the bind.
        Float target = Float.parseFloat(model.get(position).getTarget());
        Float done = Float.parseFloat(model.get(position).getMtd());

        holder.btn_target.setText(point.format(target));

        holder.btn_mysale.setText(point.format(done));

        // Float division, so a target of zero gives Infinity or NaN instead of throwing. Example:
        // mtd 750 with target 1000 gives 75.0, a whole value, which point prints as 75%.
        Float percent_done = (done * 100 / target);
        // x % 1 is zero only for whole numbers; NaN and Infinity fail this test and take the
        // two-decimal branch. Example: 333 of 1000 gives 33.3, printed as 33.30%.
        if ((percent_done % 1) == 0) {
            // Zero or above gets the fixed hex text colour, and anything below zero is red; NaN
            // fails this comparison too, so it is shown in red.
            if (percent_done >= 0) {
                holder.btn_trend.setTextColor(Color.parseColor("#145a32"));
                String strperdone = point.format(percent_done);
                holder.btn_trend.setText(strperdone + "%");
            } else {
                holder.btn_trend.setTextColor(Color.RED);
                String strperdone = point.format(percent_done);
                holder.btn_trend.setText(strperdone + "%");
            }

        } else {
            if (percent_done >= 0) {
                holder.btn_trend.setTextColor(Color.parseColor("#145a32"));
                String strperdone = formatter.format(percent_done);
                holder.btn_trend.setText(strperdone + "%");
            } else {
                holder.btn_trend.setTextColor(Color.RED);
                String strperdone = formatter.format(percent_done);
                holder.btn_trend.setText(strperdone + "%");
            }

        }

    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private Button btn_target, btn_mysale;
        ImageView img_logo;
        private Button btn_trend;

        public ViewHolder(View itemView) {
            super(itemView);
            btn_target = itemView.findViewById(R.id.btn_target);
            btn_mysale = itemView.findViewById(R.id.btn_mysale);
            btn_trend = itemView.findViewById(R.id.btn_trend);
            img_logo = itemView.findViewById(R.id.img_logo);
        }
    }

}
