package com.velviza.model;

/**
 * One brand row of the area sale tab: the year's target (its total), the sale done and the image.
 */
public class AreaYearModel {

    String name, mtd, target, image;

    public AreaYearModel(String name, String mtd, String target, String image) {
        this.name = name;
        this.mtd = mtd;
        this.target = target;
        this.image = image;
    }

    public String getTarget() {
        return target;
    }

    public String getMtd() {
        return mtd;
    }

    public String getImage() {
        return image;
    }
}
