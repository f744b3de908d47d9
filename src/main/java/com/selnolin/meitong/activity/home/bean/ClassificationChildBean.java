/*
 * Plain holder with one getter and one setter per field; nothing is checked, so each value stays
 * null until it is set.
 */
package com.selnolin.meitong.activity.home.bean;

/**
 * One brand of the classification page: id, logo and name.
 */
public class ClassificationChildBean {

    /**
     * The id is kept as text; no parsing or range check happens here.
     */
    private String brand_id;
    private String brand_logo;
    private String brand_name;

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }
}
