package com.velviza.model;

/**
 * One brand row of the area target tab: the month's target, what is done and the brand image.
 */
public class AreaModel {

    String target, done, image;

    public AreaModel(String target, String done, String image) {
        this.target = target;
        this.done = done;
        this.image = image;
    }

    public String getTarget() {
        return target;
    }

    public String getDone() {
        return done;
    }

    public String getImage() {
        return image;
    }
}
