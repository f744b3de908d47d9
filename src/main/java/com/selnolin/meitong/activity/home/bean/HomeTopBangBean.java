package com.selnolin.meitong.activity.home.bean;

/**
 * One entry of the home page ranking block: its picture and goods id.
 */
public class HomeTopBangBean {

    private String img;
    private String t_id;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }
}
