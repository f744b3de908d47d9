/*
 * Describes one shop and a list of its goods: shop_ID is an int, the name and logo are Strings,
 * and shop_good holds ShopGoodBean entries. The accessors only store and return values without
 * copying, so the list returned by getShop_good is the one held here.
 */
package com.selnolin.meitong.activity.home.bean;

import java.util.List;

public class HomePageStoreBean {

    /**
     * An unset shop_ID reads as 0, the same as a real id of 0.
     */
    private int shop_ID;
    private String shop_Name;
    private String shop_Logo;

    private List<ShopGoodBean> shop_good;


    public int getShop_ID() {
        return shop_ID;
    }

    public void setShop_ID(int shop_ID) {
        this.shop_ID = shop_ID;
    }

    public String getShop_Name() {
        return shop_Name;
    }

    public void setShop_Name(String shop_Name) {
        this.shop_Name = shop_Name;
    }

    public String getShop_Logo() {
        return shop_Logo;
    }

    public void setShop_Logo(String shop_Logo) {
        this.shop_Logo = shop_Logo;
    }

    public List<ShopGoodBean> getShop_good() {
        return shop_good;
    }

    public void setShop_good(List<ShopGoodBean> shop_good) {
        this.shop_good = shop_good;
    }

    public static class ShopGoodBean {
        /**
         * Pro_ID is an int here but a String in the home-page product classes, so matching a
         * ShopGoodBean against those needs a conversion; the prices stay Strings.
         */
        private int Pro_ID;
        private String Pro_logo;
        private String Pro_Title;
        private String Pro_oldPrice;
        private String Pro_newPrice;

        public int getPro_ID() {
            return Pro_ID;
        }

        public void setPro_ID(int Pro_ID) {
            this.Pro_ID = Pro_ID;
        }

        public String getPro_logo() {
            return Pro_logo;
        }

        public void setPro_logo(String Pro_logo) {
            this.Pro_logo = Pro_logo;
        }

        public String getPro_Title() {
            return Pro_Title;
        }

        public void setPro_Title(String Pro_Title) {
            this.Pro_Title = Pro_Title;
        }

        public String getPro_oldPrice() {
            return Pro_oldPrice;
        }

        public void setPro_oldPrice(String Pro_oldPrice) {
            this.Pro_oldPrice = Pro_oldPrice;
        }

        public String getPro_newPrice() {
            return Pro_newPrice;
        }

        public void setPro_newPrice(String Pro_newPrice) {
            this.Pro_newPrice = Pro_newPrice;
        }
    }
}
