/*
 * Holds one related goods entry, with its name, picture, price and goods id, all as strings.
 */
package com.selnolin.meitong.activity.home.bean;

public class GoodsEverybodyWatchingBean {
//    "everybody_watching": [
//    watching_name : 美宝莲-超完美3D炫彩气垫奢华透亮丝滑粉底80g
//    watching_price : 79.00
//    goodId : 554
    public String watching_name;
    public String watching_picture;
    public String watching_price;
    public String goodId;
}
