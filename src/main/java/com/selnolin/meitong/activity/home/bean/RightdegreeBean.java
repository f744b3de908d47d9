package com.selnolin.meitong.activity.home.bean;

/**
 * One degree the goods is sold in for the right eye: its name and id.
 */
public class RightdegreeBean {

    private String degree;
    private String degree_id;

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getDegree_id() {
        return degree_id;
    }

    public void setDegree_id(String degree_id) {
        this.degree_id = degree_id;
    }
}
