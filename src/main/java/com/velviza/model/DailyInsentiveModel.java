package com.velviza.model;

/**
 * One insentive of the daily insentive log, with the insentive id that Save sends.
 */
public class DailyInsentiveModel extends QtyValueModel {

    String id;

    public DailyInsentiveModel(String name, String id, String qty, String value) {
        super(name, qty, value);
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
