/*
 * Holds one category menu entry, which carries only its display name.
 */
package com.selnolin.meitong.activity.home.bean;

public class ClassificationMenuBean {

    /**
     * cate_name : 美容护理
     */

    private String cate_name;

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }
}
