/*
 * Pairs two strings in a mutable record. The constructor sets both, and the getters and setters
 * then read or replace each one independently.
 */
package com.velviza.model;

public class RowItem { 
    String sno;
    String plu;
    
    public RowItem(String sno, String plu) {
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

    public void setValue(String s) {

    }
}
