/*
 * One shop with its sales and favorite counts, postage, star count, three featured product logo
 * and id pairs, its goods, two ad lists, and cart selection and favorite flags. The class is
 * Serializable; its lists hold GoodsItem and AdBean elements.
 */
package com.selnolin.meitong.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺
 */
public class Store implements Serializable {
    public String shopProPrice;

    public String storeName;

    public String img;

    public String productLogo1;

    public String productLogo2;

    public String productLogo3;

    public String productId1;

    public String productId2;

    public String productId3;

    public String saleCount;

    public String collectionCount;

    public String shopYoufei;

    public int starCount;

    public List<GoodsItem> goods;

    public List<AdBean> ad1;

    public List<AdBean> ad2;

    public boolean isChecked;

    public boolean isCollect;

    public String cid;

    public String shopID;

    public String id;

    public String ProCount;

    public String ShopAllPrice;

    public String Shop_story;
}
