/*
 * Holds five String fields for one purchased item offered when publishing a note; nothing here
 * converts or checks them.
 */
package com.selnolin.meitong.domain;

/**
 * 发布笔记时可选的已购商品（ParseProtocol.parseDiscoveryBuyShopInfo）
 */
public class DiscoveryBuyShopInfo {

    private String id;
    private String title;
    private String logo;
    /**
     * Prices stay Strings as given, so any arithmetic must parse them first. The two names differ
     * in case, newprice and oldPrice, and their accessors follow that.
     */
    private String newprice;
    private String oldPrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNewprice() {
        return newprice;
    }

    public void setNewprice(String newprice) {
        this.newprice = newprice;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }
}
