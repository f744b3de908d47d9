/*
 * One user entry attached to an order: author, text, images, product details and specifications,
 * and whether a follow-up is allowed.
 */
package com.selnolin.meitong.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 订单推荐
 */
public class Recommend implements Serializable {

    public String U_logo;

    public String oid;

    public String U_id;

    public String U_nick;

    public String info;

    public String pro_left;

    public String pro_right;

    public String date;

    public List<String> imgs;

    public String pro_logo;

    public String pro_title;

    public String pro_Price;

    public String specifications;

    public String Is_ZhuiPing;//是否可追评 0可以追评1已经不可追评

    /**
     * isShow, hasZhui and pj_count start as false, false and 0 on each new instance.
     */
    public boolean isShow; //用于辅助刷新界面的

    public boolean hasZhui; //用于辅助刷新界面的

    public int pj_count; //用于中间变量加星星的

}
