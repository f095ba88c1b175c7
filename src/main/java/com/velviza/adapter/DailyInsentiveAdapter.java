package com.velviza.adapter;

import android.content.Context;

import com.velviza.model.DailyInsentiveModel;

import java.util.List;

/**
 * One row per DailyInsentiveModel: an insentive of the daily insentive log, with its quantity and value fields.
 */
public class DailyInsentiveAdapter extends QtyValueAdapter {

    public DailyInsentiveAdapter(Context context, List<DailyInsentiveModel> model) {
        super(context, model);
    }
}
