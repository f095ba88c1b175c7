package com.velviza.adapter;

import android.content.Context;

import com.velviza.model.DailySaleUpdateModel;

import java.util.List;

/**
 * One row per DailySaleUpdateModel: a brand of a saved daily sale log, with its quantity and value fields.
 */
public class DailysaleUpdateAdapter extends QtyValueAdapter {

    public DailysaleUpdateAdapter(Context context, List<DailySaleUpdateModel> model) {
        super(context, model);
    }
}
