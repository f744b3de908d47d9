/*
 * Holds one product specification: its name in special, and its selectable values as a list of
 * BBSpecialValueBean, each carrying a value name and an id.
 */
package com.selnolin.meitong.activity.home.bean;

import java.util.List;

public class GuigeSxBean {
    /**
     * special : 容量
     * special_value : [{"sp_value_name":"150ml","sp_value_id":"146456"}]
     */

    private String special;
    private List<BBSpecialValueBean> special_value;

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    /**
     * Returns the list itself, so changes made by the caller show up in this bean.
     */
    public List<BBSpecialValueBean> getSpecial_value() {
        return special_value;
    }

    public void setSpecial_value(List<BBSpecialValueBean> special_value) {
        this.special_value = special_value;
    }

}
