package com.velviza.adapter;

import android.content.Context;

import com.velviza.model.DailySaleModel;

import java.util.List;

/**
 * One row per DailySaleModel: a brand of the daily sale log, with its quantity and value fields.
 */
public class DailysaleAdapter extends QtyValueAdapter {

    public DailysaleAdapter(Context context, List<DailySaleModel> model) {
        super(context, model);
    }
}
