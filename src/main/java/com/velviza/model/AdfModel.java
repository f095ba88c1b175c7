package com.velviza.model;

/**
 * An ADF document: its thumbnail, the PDF's URL and its title.
 */
public class AdfModel {

    String image, pdf, pdf_title;

    public AdfModel(String image, String pdf, String pdf_title) {
        this.image = image;
        this.pdf = pdf;
        this.pdf_title = pdf_title;
    }

    public String getImage() {
        return image;
    }

    public String getPdf() {
        return pdf;
    }

    public String getPdf_title() {
        return pdf_title;
    }
}
