/*
 * Adapter whose row count follows the list but whose rows carry no content: each holder wraps a
 * new empty View, and binding sets nothing.
 */
package com.velviza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velviza.model.DailySaleHistoryModel;

import java.util.List;

/**
 * Adapter over the sale history list; no list shows it, so its rows are empty views.
 */
public class DailysaleHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private List<DailySaleHistoryModel> model;

    public DailysaleHistoryAdapter(Context context, List<DailySaleHistoryModel> model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is the row count.
        return model.size();
    }
}
