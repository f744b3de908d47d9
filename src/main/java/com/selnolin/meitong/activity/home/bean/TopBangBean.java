/*
 * Holds one entry with an id, a link type, a link id, an is_qing value and an image string. It
 * implements Serializable so instances can go through Java object serialization, which works
 * because each of its fields is an int or a String.
 */
package com.selnolin.meitong.activity.home.bean;

import java.io.Serializable;

public class TopBangBean implements Serializable{
    private int t_id;
    private int t_link_type;
    private String t_link_id;
    /**
     * is_qing is an int here but a String in both AdListBean classes.
     */
    private int is_qing;
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getT_id() {
        return t_id;
    }

    public void setT_id(int t_id) {
        this.t_id = t_id;
    }

    public int getT_link_type() {
        return t_link_type;
    }

    public void setT_link_type(int t_link_type) {
        this.t_link_type = t_link_type;
    }

    public int getIs_qing() {
        return is_qing;
    }

    public void setIs_qing(int is_qing) {
        this.is_qing = is_qing;
    }

    public String getT_link_id() {
        return t_link_id;
    }

    public void setT_link_id(String t_link_id) {
        this.t_link_id = t_link_id;
    }
}
