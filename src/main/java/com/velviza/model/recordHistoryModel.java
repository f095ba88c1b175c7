/*
 * Holds the same two string fields as RowItem, but private, so other classes can change them only
 * through the setters.
 */
package com.velviza.model;

public class recordHistoryModel {

    private String sno;
    private String plu;

    public recordHistoryModel(String sno, String plu) {
        this.sno = sno;
        this.plu = plu;
    }

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getPlu() {
        return plu;
    }

    public void setPlu(String plu) {
        this.plu = plu;
    }
}
