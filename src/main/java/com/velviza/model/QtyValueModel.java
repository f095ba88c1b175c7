package com.velviza.model;

/**
 * A named row with an editable quantity and value, both kept as the text typed.
 */
public class QtyValueModel {

    String name, qty, value;

    public QtyValueModel(String name, String qty, String value) {
        this.name = name;
        this.qty = qty;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
