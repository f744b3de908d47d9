/*
 * Holds one selectable value of a product specification, its display name and its id, both as
 * strings; GuigeSxBean lists these under a specification name.
 */
package com.selnolin.meitong.activity.home.bean;

public class BBSpecialValueBean {
    private String sp_value_name;
    private String sp_value_id;

    public String getSp_value_name() {
        return sp_value_name;
    }

    public void setSp_value_name(String sp_value_name) {
        this.sp_value_name = sp_value_name;
    }

    public String getSp_value_id() {
        return sp_value_id;
    }

    public void setSp_value_id(String sp_value_id) {
        this.sp_value_id = sp_value_id;
    }
}
