package com.velviza.model;

/**
 * A business-plan document: its thumbnail, the PDF's URL and its title.
 */
public class Adf_businessModel extends AdfModel {

    public Adf_businessModel(String image, String pdf, String pdf_title) {
        super(image, pdf, pdf_title);
    }
}
