package com.velviza.model;

/**
 * One rank of the heroes list: its number, the user's name, and the quantity and value summed.
 */
public class HerosSaleModel {

    String sno, username, quantity, value;

    public HerosSaleModel(String sno, String username, String quantity, String value) {
        this.sno = sno;
        this.username = username;
        this.quantity = quantity;
        this.value = value;
    }

    public String getSno() {
        return sno;
    }

    public String getUsername() {
        return username;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getValue() {
        return value;
    }
}
