/*
 * Read-only RecyclerView adapter: it inflates item_area_insentive for each holder, and the holder
 * looks up three Buttons once. onBindViewHolder then copies the name, quantity and value of the
 * model at that position into them.
 */
package com.velviza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velviza.R;
import com.velviza.model.AreaInsentiveModel;

import java.util.List;

/**
 * One row per AreaInsentiveModel: the insentive's name, quantity and value.
 */
public class AreaInsentiveAdapter extends RecyclerView.Adapter<AreaInsentiveAdapter.ViewHolder> {

    Context context;
    /**
     * The caller's list is kept as is, so the row count follows that list. It must not be null,
     * since getItemCount calls size().
     */
    private List<AreaInsentiveModel> model;

    public AreaInsentiveAdapter(Context context, List<AreaInsentiveModel> model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public AreaInsentiveAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed so the layout's params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_insentive, parent, false);
        return new AreaInsentiveAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AreaInsentiveAdapter.ViewHolder holder, int position) {
        AreaInsentiveModel model_data = model.get(position);
        holder.btn_name.setText(model_data.getInsantiveName());
        holder.btn_qty.setText(model_data.getInsentiveQty());
        holder.btn_value.setText(model_data.getInsentiveValue());
    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These Buttons only ever get text set, and they are looked up once per holder so binding
         * does no view search.
         */
        Button btn_name, btn_qty, btn_value;

        public ViewHolder(View view) {
            super(view);
            btn_name = view.findViewById(R.id.btn_name);
            btn_qty = view.findViewById(R.id.btn_qty);
            btn_value = view.findViewById(R.id.btn_value);
        }
    }
}
