/*
 * Holds one order for display: ids, status text, amount and postage, address and contact, courier
 * details, timestamps for each step, return and refund status, shop name and id, and the order's
 * goods as GoodsItem entries. Every field except orderGoods is a public String, so money and times
 * need parsing before any arithmetic.
 */
package com.selnolin.meitong.domain;

import java.util.List;

public class OrderItem {
    public String O_order_id;

    public String O_status_show;

    public String O_order_num;

    public String O_money;

    public String O_youfei;

    public String address;

    public String O_fa_kdnum;

    public String O_fa_kdname;

    public String kdnum;

    public String bid;

    public String Api_kdname;

    public String O_add_time;

    public String O_fahuo_time;

    public String O_desc;

    public String O_pay_time;

    public String O_cancel_time;

    public String O_status;

    public String O_real_shouhuo_time;

    public String O_yuji_shouhuo_time;

    public String GuanBi_time;

    public String O_pay_way;

    public String user_CourierName;

    public String user_CourierNum;

    public String O_tel;

    public String T_addTime;

    public String O_name;

    public String T_Tui_type;

    public String ju_tui_time;

    public String W_TuiKuan_Show;

    public String O_status_Tui;

    public String ShioId;

    public String ShopName;

    public String User_faHuo_Time;
    
    public String Tid;
    
    public String allCount;
    
    public String T_Shop_Allow_Time;

    public List<GoodsItem> orderGoods;
}
