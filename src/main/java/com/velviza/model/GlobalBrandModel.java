/*
 * Carries seven string fields as one mutable record. The constructor fills them all in its
 * parameter order, and afterwards each field has a plain getter and setter. These store and return
 * the reference without checking or conversion.
 */
package com.velviza.model;

public class GlobalBrandModel {

    /**
     * These fields have package access, so other classes in com.velviza.model can change them
     * without the setters.
     */
    String target_option,target,type,lasty_year_sale,less_value,trend_vs,image;

    /**
     * Every parameter is a String and they are matched by position. Swapping two arguments still
     * compiles and silently puts values in the wrong fields, so callers must follow this exact
     * order.
     */
    public GlobalBrandModel(String target_option, String target, String type, String lasty_year_sale, String less_value, String trend_vs, String image) {
        this.target_option = target_option;
        this.target = target;
        this.type = type;
        this.lasty_year_sale = lasty_year_sale;
        this.less_value = less_value;
        this.trend_vs = trend_vs;
        this.image = image;
    }

    public String getTarget_option() {
        return target_option;
    }

    public void setTarget_option(String target_option) {
        this.target_option = target_option;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The getter and setter keep the field's underscored name, lasty_year_sale, unchanged in their
     * own names.
     */
    public String getLasty_year_sale() {
        return lasty_year_sale;
    }

    public void setLasty_year_sale(String lasty_year_sale) {
        this.lasty_year_sale = lasty_year_sale;
    }

    public String getLess_value() {
        return less_value;
    }

    public void setLess_value(String less_value) {
        this.less_value = less_value;
    }

    public String getTrend_vs() {
        return trend_vs;
    }

    public void setTrend_vs(String trend_vs) {
        this.trend_vs = trend_vs;
    }

    /**
     * image is held as text like every other field, and nothing here loads, checks or converts it.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
