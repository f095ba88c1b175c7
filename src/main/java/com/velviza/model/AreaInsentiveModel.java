/*
 * Holds three strings as one mutable record. The constructor sets all of them together, and
 * afterwards each is read or replaced on its own through its getter and setter.
 */
package com.velviza.model;

public class AreaInsentiveModel {

   /**
    * All three fields are stored as text, even the quantity and value, so callers must do any
    * number parsing. Nothing is checked, so a null passed in is stored and returned unchanged.
    */
   String insantiveName,insentiveQty,insentiveValue;

    public AreaInsentiveModel(String insantiveName, String insentiveQty, String insentiveValue) {
        this.insantiveName = insantiveName;
        this.insentiveQty = insentiveQty;
        this.insentiveValue = insentiveValue;
    }

    public String getInsantiveName() {
        return insantiveName;
    }

    public void setInsantiveName(String insantiveName) {
        this.insantiveName = insantiveName;
    }

    public String getInsentiveQty() {
        return insentiveQty;
    }

    public void setInsentiveQty(String insentiveQty) {
        this.insentiveQty = insentiveQty;
    }

    public String getInsentiveValue() {
        return insentiveValue;
    }

    public void setInsentiveValue(String insentiveValue) {
        this.insentiveValue = insentiveValue;
    }
}
