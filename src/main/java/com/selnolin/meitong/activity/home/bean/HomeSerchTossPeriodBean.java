package com.selnolin.meitong.activity.home.bean;

/**
 * One local category entry of the classification page: a title and an image resource id.
 */
public class HomeSerchTossPeriodBean {

    private String title;
    private int img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}
