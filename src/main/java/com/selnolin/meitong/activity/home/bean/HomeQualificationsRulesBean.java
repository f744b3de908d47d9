package com.selnolin.meitong.activity.home.bean;

/**
 * One row of the qualifications and rules list: its title.
 */
public class HomeQualificationsRulesBean {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
