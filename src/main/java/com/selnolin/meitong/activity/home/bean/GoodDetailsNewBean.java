/*
 * Holds the data for one goods details page: price, stock and sales figures, store details, share
 * text, and lists of banners, coupons, services, specifications, reviews and related goods. Most
 * fields are public and set directly; only the coupon list also has a getter and setter.
 */
package com.selnolin.meitong.activity.home.bean;

import java.util.List;

public class GoodDetailsNewBean {

    /**
     * Both times are ints, so they can be subtracted directly, but as ints they cannot hold values
     * above 2147483647.
     */
    public int Q_endtime;
    public int Nowtime;
    /**
     * CarCount is a string while the other counts here are ints, so it must be parsed before any
     * arithmetic.
     */
    public String CarCount;
    public int isQiang;
    public int issc;
    public int evaluation_number;
    public int sales_number;
    public int sccount;
    public int shop_id;
    public int store_score;
    public String p_sheet;
    public String store_ratings;
    public String share_logo;
    public String goods_details;
    public int store_collection;
    public int store_sales;
    public String store_name;
    public String store_logo;
    /**
     * Prices and stock are strings, so they must be parsed before comparing or summing them.
     */
    public String price;
    public String old_price;
    public String kucun;
    public String sharText;
    public String name;
    public String dialog_img;
    public String dialog_inventory;
    public String dialog_type;
    /**
     * List fields stay null until they are assigned, so check them before iterating.
     */
    public List<QuanBean> quan;
    public List<String> goods_service;
    public List<String> banner;
    public List<String> chanpingshuxi;
    public List<String> coupon;
    public List<String> sales_promotion;
    public List<GoodsEverybodyWatchingBean> everybody_watching;
    public List<GuigeSxBean> specification;
    public List<GoodsEvaluationBean> goods_evaluation;
    public List<LeftdegreeBean> leftdegree;
    public List<RightdegreeBean> rightdegree;


    /**
     * One coupon entry. All seven fields are strings, so the amount and codes such as status and
     * type must be parsed before numeric use.
     */
    public static class QuanBean {
        /**
         * C_Id : 108
         * C_Title : 凑满30减5
         * C_ViceTitle : 券1
         * C_Amount : 5.00
         * C_UseTime : 有效期：2017.08.25 - 2017.08.25
         * C_Status : 0
         * C_Type : 1
         */

        private String C_Id;
        private String C_Title;
        private String C_ViceTitle;
        private String C_Amount;
        private String C_UseTime;
        private String C_Status;
        private String C_Type;

        public String getC_Id() {
            return C_Id;
        }

        public void setC_Id(String C_Id) {
            this.C_Id = C_Id;
        }

        public String getC_Title() {
            return C_Title;
        }

        public void setC_Title(String C_Title) {
            this.C_Title = C_Title;
        }

        public String getC_ViceTitle() {
            return C_ViceTitle;
        }

        public void setC_ViceTitle(String C_ViceTitle) {
            this.C_ViceTitle = C_ViceTitle;
        }

        public String getC_Amount() {
            return C_Amount;
        }

        public void setC_Amount(String C_Amount) {
            this.C_Amount = C_Amount;
        }

        public String getC_UseTime() {
            return C_UseTime;
        }

        public void setC_UseTime(String C_UseTime) {
            this.C_UseTime = C_UseTime;
        }

        public String getC_Status() {
            return C_Status;
        }

        public void setC_Status(String C_Status) {
            this.C_Status = C_Status;
        }

        public String getC_Type() {
            return C_Type;
        }

        public void setC_Type(String C_Type) {
            this.C_Type = C_Type;
        }
    }

    /**
     * This is the only getter and setter pair on the outer class; it reads and writes the same
     * public quan field.
     */
    public List<QuanBean> getQuan() {
        return quan;
    }

    public void setQuan(List<QuanBean> quan) {
        this.quan = quan;
    }
}
