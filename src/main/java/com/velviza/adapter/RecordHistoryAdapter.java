/*
 * Binds each recordHistoryModel row to a serial-number button and an editable PLU field, and
 * writes the user's edits back into the same model list. The PLU is shown as a grouped whole
 * number. The watcher strips the grouping separator again before storing, so the list holds plain
 * digits for code that reads it after editing.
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
import com.velviza.model.recordHistoryModel;

import java.text.DecimalFormat;
import java.util.List;

public class RecordHistoryAdapter extends RecyclerView.Adapter<RecordHistoryAdapter.ViewHolder> {

    Context context;
    private List<recordHistoryModel> model;
    /**
     * Grouped whole numbers with any fraction rounded, e.g. 1234.6 as "1,235".
     */
    DecimalFormat formatter = new DecimalFormat("#,###,###");

    /**
     * The list is kept by reference, so the edits the watchers store are visible to whoever passed
     * it in.
     */
    public RecordHistoryAdapter(Context context, List<recordHistoryModel> model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public RecordHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_report_outofstock, parent, false);
        RecordHistoryAdapter.ViewHolder viewHolder = new RecordHistoryAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecordHistoryAdapter.ViewHolder holder, final int position) {
        recordHistoryModel model_data=model.get(position);
        holder.btn_sno.setText(model_data.getSno());
        holder.et_plu.setText(model_data.getPlu());

        // Non-empty PLU text is parsed and shown formatted, replacing the raw text set just above;
        // non-numeric text throws NumberFormatException.
        if (!model_data.getPlu().isEmpty()) {
            float quantity = Float.parseFloat(model_data.getPlu());
            holder.et_plu.setText(formatter.format(quantity));
        } else {
            holder.et_plu.setText(model_data.getPlu());
        }


        // Copies each edit into the model the holder shows at the time (a recycled holder keeps the
        // watchers of its earlier binds), without the grouping separators, which would split the
        // entry in the bracketed list that Update sends.
        holder.et_plu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The separator comes from the formatter's symbols for the default locale, so it
                // matches what the display added; e.g. "1,235" is stored as "1235".
                String plu = String.valueOf(editable).replace(String.valueOf(formatter.getDecimalFormatSymbols().getGroupingSeparator()), "");
                model.get(holder.getAdapterPosition()).setPlu(plu);


            }
        });

    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private Button btn_sno;
        EditText et_plu;

        public ViewHolder(View view) {
            super(view);

            // Both views are looked up once for each inflated layout and reused across binds.
            btn_sno = view.findViewById(R.id.btn_sno);
            et_plu = view.findViewById(R.id.et_plu);

        }
    }
}
