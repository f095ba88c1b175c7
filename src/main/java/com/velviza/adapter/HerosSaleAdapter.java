/*
 * Binds each HerosSaleModel row to a line with a serial number, a user name, a quantity and a
 * value, and shows quantity and value as grouped whole numbers.
 */
package com.velviza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velviza.R;
import com.velviza.model.HerosSaleModel;

import java.text.DecimalFormat;
import java.util.List;

public class HerosSaleAdapter extends RecyclerView.Adapter<HerosSaleAdapter.ViewHolder> {

    Context context;
    private List<HerosSaleModel> model;
    /**
     * Groups thousands and rounds away any fraction, e.g. 12345.6 becomes "12,346".
     */
    DecimalFormat formatter = new DecimalFormat("#,###,###");

    /**
     * Keeps a reference to the caller's list; binds and getItemCount read it directly.
     */
    public HerosSaleAdapter(Context context, List<HerosSaleModel> model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public HerosSaleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_heroes without attaching it and leaves the attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_heroes, parent, false);
        HerosSaleAdapter.ViewHolder viewHolder = new HerosSaleAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HerosSaleAdapter.ViewHolder holder, final int position) {
        HerosSaleModel model_data=model.get(position);
        holder.btn_sno.setText(model_data.getSno());
        holder.btn_username.setText(model_data.getUsername());
        //quantity
        if (!model_data.getQuantity().isEmpty()) {
            // Only a non-empty string is parsed; an empty one is shown as it is, so the field
            // stays blank, and non-numeric text throws NumberFormatException.
            float quantity = Float.parseFloat(model_data.getQuantity());
            holder.btn_qty.setText(formatter.format(quantity));
        } else {
            holder.btn_qty.setText(model_data.getQuantity());
        }
        //value
        if (!model_data.getValue().isEmpty()) {
            // Same rule as for quantity: the value is parsed, rounded and grouped when present.
            float value_amt = Float.parseFloat(model_data.getValue());
            holder.btn_value.setText(formatter.format(value_amt));
        } else {
            holder.btn_value.setText(model_data.getValue());
        }


    }

    /**
     * One line per list entry.
     */
    @Override
    public int getItemCount() {
        return model.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView btn_sno,btn_username,btn_qty,btn_value;

        public ViewHolder(View view) {
            super(view);

            btn_sno = view.findViewById(R.id.btn_sno);
            btn_username = view.findViewById(R.id.btn_username);
            btn_qty = view.findViewById(R.id.btn_qty);
            btn_value = view.findViewById(R.id.btn_value);

        }
    }
}
