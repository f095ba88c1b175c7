/*
 * Editable row adapter extended by the daily sale, sale update and daily insentive adapters. Each
 * holder inflates item_daily_sale, shows a model's name, quantity and value, and attaches two
 * Writers that push edits into the same model objects. The list held is the caller's own, so its
 * models change in place.
 */
package com.velviza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.velviza.R;
import com.velviza.model.QtyValueModel;

import java.util.List;

/**
 * Rows of a name with editable quantity and value fields; every edit is written back into the
 * row's model, where the save buttons read it.
 */
public class QtyValueAdapter extends RecyclerView.Adapter<QtyValueAdapter.ViewHolder> {

    Context context;
    /**
     * The wildcard lets each subclass pass its own model list; all reads and setters go through
     * QtyValueModel.
     */
    private List<? extends QtyValueModel> model;

    public QtyValueAdapter(Context context, List<? extends QtyValueModel> model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public QtyValueAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_sale, parent, false);
        return new QtyValueAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QtyValueAdapter.ViewHolder holder, int position) {
        QtyValueModel model_data = model.get(position);
        holder.btn_name.setText(model_data.getName());
        // setText also fires the row's Writers, which write only when the holder has an adapter
        // position.
        holder.et_qty.setText(model_data.getQty());
        holder.et_value.setText(model_data.getValue());
    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        Button btn_name;
        EditText et_qty, et_value;

        public ViewHolder(View view) {
            super(view);
            btn_name = view.findViewById(R.id.btn_name);
            et_qty = view.findViewById(R.id.et_qty);
            et_value = view.findViewById(R.id.et_value);
            // The watchers are added once per holder, not on each bind, so a recycled holder never
            // gathers extra listeners.
            et_qty.addTextChangedListener(new Writer(this, true));
            et_value.addTextChangedListener(new Writer(this, false));
        }
    }

    /**
     * Copies a field's text into the model of the row that the holder shows at the time.
     */
    class Writer implements TextWatcher {
        ViewHolder holder;
        /**
         * true for the quantity field, false for the value field.
         */
        boolean qty;

        Writer(ViewHolder holder, boolean qty) {
            this.holder = holder;
            this.qty = qty;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The position is read at edit time rather than stored, because a recycled holder
            // shows a different row than when its Writer was made.
            int position = holder.getAdapterPosition();
            // NO_POSITION means the holder is not tied to a row at the moment, so the edit is
            // dropped.
            if (position == RecyclerView.NO_POSITION) return;
            // The text is stored as typed, with no trimming or number check.
            if (qty) model.get(position).setQty(String.valueOf(editable));
            else model.get(position).setValue(String.valueOf(editable));
        }
    }
}
