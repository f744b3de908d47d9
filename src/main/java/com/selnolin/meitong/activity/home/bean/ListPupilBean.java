package com.selnolin.meitong.activity.home.bean;

/**
 * One card of the swipe-card popup: poster, title, price, goods id and whether it is collected
 * (issc 1) or not (0).
 */
public class ListPupilBean {

    private String poster;
    private String price;
    private String title;
    private String shopid;
    private int issc;

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public int getIssc() {
        return issc;
    }

    public void setIssc(int issc) {
        this.issc = issc;
    }
}
