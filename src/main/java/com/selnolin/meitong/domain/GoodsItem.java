/*
 * Carries one product entry used in several roles, listed by type: cart line, ordinary item,
 * recent purchase, return and ad. The shop, images and reviews are attached. It is Serializable,
 * Store and Recommend, which it holds, are Serializable as well, and the element types of its
 * lists need to be too.
 */
package com.selnolin.meitong.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 商品
 */
public class GoodsItem implements Serializable{
    //------------------------------Q_  商品   S_  店铺   O_ 订单   T_ 退货
    
    public String Opid;
    
    public String Qid;
    
    public String id;
    
    public String cid;
    
    public int type; //     1购物车商品  2普通商品  3半年内购物 4退货中 5退货完成 6广告
    
    public boolean isChecked;
    
    public boolean isCollection; //是否已收藏
    
    public boolean isTui;
    
    public String title;
    
    public String desc; //描述
    
    /**
     * Starts at 1, so a new item counts as one unit until changed.
     */
    public int count = 1; //数量
    
    public String price;
    
    public String oldPrice;
    
    public String logo;
    
    public String color;
    
    public String specifications;
    
    public String sold;
    
    public String responseCount;
    
    public String carId;
    
    public String right;
    
    public String left;
    
    /**
     * 店铺
     */
    public Store store;
    
    public List<String> imgs;
    
    public List<Recommend> recommendList;
    
    public String P_Is_Free; //是否可以包邮0不包邮1包邮
    
    /**
     * 商品广告
     */
    public boolean isAd; //是否是广告商品
    
    public String adId;
    
    public String adLogo;
    
    public String adType;
    
    public int cartCount;
    
    public String Q_pid;
    
    /**
     * nowTime and endTime are longs with no unit fixed here, so both must use the same unit when
     * compared.
     */
    public long nowTime;
    
    public long endTime;
    
    public String T_Tui_type;
    
    public String O_status_show;
    
    public String O_Tui_status;
    
    public boolean O_IsPing;
    
    public String is_qing;
    
    public String SharText;

    public String Q_count;

    public String saleCount;

    public String sccount;
}
