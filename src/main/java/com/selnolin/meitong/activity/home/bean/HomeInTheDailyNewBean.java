/*
 * Holds the daily new products list. Each entry has a title, id, logo, new price and old price,
 * all strings reached through getters and setters, with capitalised Pro_ field names.
 */
package com.selnolin.meitong.activity.home.bean;

import java.util.List;

public class HomeInTheDailyNewBean {


    /**
     * The list is null until set, and the getter returns this same list, so callers share it with
     * the bean.
     */
    private List<NewProductBean> newProduct;

    public List<NewProductBean> getNewProduct() {
        return newProduct;
    }

    public void setNewProduct(List<NewProductBean> newProduct) {
        this.newProduct = newProduct;
    }

    /**
     * Has the same five fields as the brand goods entry in HomeBrankPavilionBean but is a separate
     * class, so an object of one cannot be passed where the other is expected.
     */
    public static class NewProductBean {


        /**
         * Pro_Title : 美宝莲
         * Pro_ID : 2
         * Pro_newPrice : 0.00
         * Pro_oldPrice : 0.00
         */

        private String Pro_Title;
        private String Pro_ID;
        private String Pro_logo;
        private String Pro_newPrice;
        private String Pro_oldPrice;

        public String getPro_Title() {
            return Pro_Title;
        }

        public void setPro_Title(String Pro_Title) {
            this.Pro_Title = Pro_Title;
        }

        public String getPro_ID() {
            return Pro_ID;
        }

        public void setPro_ID(String Pro_ID) {
            this.Pro_ID = Pro_ID;
        }

        public String getPro_logo() {
            return Pro_logo;
        }

        public void setPro_logo(String Pro_logo) {
            this.Pro_logo = Pro_logo;
        }

        public String getPro_newPrice() {
            return Pro_newPrice;
        }

        public void setPro_newPrice(String Pro_newPrice) {
            this.Pro_newPrice = Pro_newPrice;
        }

        public String getPro_oldPrice() {
            return Pro_oldPrice;
        }

        public void setPro_oldPrice(String Pro_oldPrice) {
            this.Pro_oldPrice = Pro_oldPrice;
        }
    }
}
