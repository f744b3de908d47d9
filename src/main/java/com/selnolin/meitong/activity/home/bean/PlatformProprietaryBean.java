/*
 * A flat record of one product with five String fields, named in lower case here, unlike the Pro_
 * prefixed fields elsewhere. Its accessors only store and return them.
 */
package com.selnolin.meitong.activity.home.bean;

public class PlatformProprietaryBean {


    private String pro_title;
    /**
     * Both prices are Strings and null until set, so they need parsing before any numeric use,
     * such as comparing pro_newprice with pro_oldprice.
     */
    private String pro_newprice;
    private String pro_oldprice;
    private String pro_logo;
    private String pro_id;

    public String getPro_title() {
        return pro_title;
    }

    public void setPro_title(String pro_title) {
        this.pro_title = pro_title;
    }

    public String getPro_id() {
        return pro_id;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public String getPro_logo() {
        return pro_logo;
    }

    public void setPro_logo(String pro_logo) {
        this.pro_logo = pro_logo;
    }

    public String getPro_newprice() {
        return pro_newprice;
    }

    public void setPro_newprice(String pro_newprice) {
        this.pro_newprice = pro_newprice;
    }

    public String getPro_oldprice() {
        return pro_oldprice;
    }

    public void setPro_oldprice(String pro_oldprice) {
        this.pro_oldprice = pro_oldprice;
    }
}
