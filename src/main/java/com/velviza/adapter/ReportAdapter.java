/*
 * Binds each RowItem to a serial-number button and an editable PLU field from the
 * item_report_outofstock layout, and copies every change in the field back into that RowItem. The
 * text is stored exactly as typed, with no number formatting, so after editing the caller's list
 * holds the current entries.
 */
package com.velviza.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.velviza.R;
import com.velviza.model.RowItem;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {

    Context context;
    /**
     * Held by reference from the constructor, so the RowItems the watchers update are the caller's
     * own objects.
     */
    private List<RowItem> model;


    public ReportAdapter(Context context, List<RowItem> model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public ReportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same layout as the record-history rows and leaves the attaching to
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_report_outofstock, parent, false);
        ReportAdapter.ViewHolder viewHolder = new ReportAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ReportAdapter.ViewHolder holder, final int position) {
        RowItem model_data=model.get(position);
        // et_plu shows the row's own PLU, so a recycled field does not keep another row's text.
        holder.btn_sno.setText(model_data.getSno());
        holder.et_plu.setText(model_data.getPlu());


        // Copies every edit into the RowItem the holder shows at the time (a recycled holder keeps
        // the watchers of its earlier binds), so the list holds the latest typed text.
        holder.et_plu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The whole current text is stored on each change, including an empty string when
                // the field is cleared.
                String plu = String.valueOf(editable);
              model.get(holder.getAdapterPosition()).setPlu(plu);


            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per RowItem.
        return model.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        Button btn_sno;
        EditText et_plu;

        public ViewHolder(View view) {
            super(view);

            // Looked up once for each inflated view; binds reuse these references.
            btn_sno = view.findViewById(R.id.btn_sno);
            et_plu = view.findViewById(R.id.et_plu);

        }
    }
}
