/*
 * Holds the home brand pavilion data: a list of brands, each with a name, logo and id and its own
 * list of goods. Every value, ids and prices included, is a string reached through getters and
 * setters.
 */
package com.selnolin.meitong.activity.home.bean;

import java.util.List;

public class HomeBrankPavilionBean {


    /**
     * The list is null until set, and the getter returns this same list, so callers share it with
     * the bean.
     */
    private List<BrandBean> brand;

    public List<BrandBean> getBrand() {
        return brand;
    }

    public void setBrand(List<BrandBean> brand) {
        this.brand = brand;
    }

    /**
     * One brand. brand_good nests its goods, so the data runs from the brand list to a brand to
     * its goods list to a single product.
     */
    public static class BrandBean {
        /**
         * brand_Name : 美宝莲
         * brand_id : 3
         */

        private String brand_Name;
        private String brand_Logo;
        private String brand_id;
        private List<BrandGoodBean> brand_good;

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getBrand_Name() {
            return brand_Name;
        }

        public void setBrand_Name(String brand_Name) {
            this.brand_Name = brand_Name;
        }

        public String getBrand_Logo() {
            return brand_Logo;
        }

        public void setBrand_Logo(String brand_Logo) {
            this.brand_Logo = brand_Logo;
        }

        public List<BrandGoodBean> getBrand_good() {
            return brand_good;
        }

        public void setBrand_good(List<BrandGoodBean> brand_good) {
            this.brand_good = brand_good;
        }

        /**
         * One product under a brand. Both prices are decimal strings that must be parsed for
         * arithmetic, and the id is also a string, so it can go into intent extras without
         * conversion.
         */
        public static class BrandGoodBean {
            /**
             * Pro_Title : 美宝莲
             * Pro_ID : 2
             * Pro_oldPrice : 0.00
             * Pro_newPrice : 0.00
             */

            private String Pro_Title;
            private String Pro_ID;
            /**
             * Pro_logo is the only field without a sample value in the comment above; it holds
             * whatever string is set.
             */
            private String Pro_logo;
            private String Pro_oldPrice;
            private String Pro_newPrice;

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
}
