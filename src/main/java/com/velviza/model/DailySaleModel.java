package com.velviza.model;

/**
 * One brand of the daily sale log, with the brand id that Next sends.
 */
public class DailySaleModel extends QtyValueModel {

    String id;

    public DailySaleModel(String name, String id, String qty, String value) {
        super(name, qty, value);
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
