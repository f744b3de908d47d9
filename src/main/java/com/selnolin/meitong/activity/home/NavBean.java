package com.selnolin.meitong.activity.home;

/**
 * One icon of the home page navigation grid: image URL and title.
 */
public class NavBean {

    private String img;
    private String title;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
