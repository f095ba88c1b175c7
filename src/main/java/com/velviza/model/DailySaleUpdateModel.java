package com.velviza.model;

/**
 * One brand row of a saved daily sale log, edited before Update.
 */
public class DailySaleUpdateModel extends QtyValueModel {

    public DailySaleUpdateModel(String name, String qty, String value) {
        super(name, qty, value);
    }
}
