/*
 * Holds a list of coupon entries, each a plain set of string fields with matching getters and
 * setters. Nothing is validated or converted, so amounts, times, statuses and types stay as
 * whatever text they were set to.
 */
package com.selnolin.meitong.activity.mine.bean;

import java.util.List;

public class ReceiveCouponsBean {
    /**
     * Public and also exposed through the accessors below, so callers may read or replace it
     * either way; it stays null until something assigns it.
     */
    public List<CouponsBean> coupons;

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponsBean> coupons) {
        this.coupons = coupons;
    }

    /**
     * A static nested class, so entries can be created without an outer ReceiveCouponsBean
     * instance.
     */
    public static class CouponsBean {
        private String C_Id;
        private String C_Title;
        /**
         * Kept as a String like every other field here, so any arithmetic or comparison needs
         * parsing by the caller; each field is null until its setter runs.
         */
        private String C_Amount;
        private String C_UseTime;
        private String C_Status;
        private String C_Type;
        private String C_ViceTitle;
        private String titleType;
        private String userType;

        public String getC_Id() {
            return C_Id;
        }

        public void setC_Id(String value) {
            this.C_Id = value;
        }

        public String getC_Title() {
            return C_Title;
        }

        public void setC_Title(String value) {
            this.C_Title = value;
        }

        public String getC_Amount() {
            return C_Amount;
        }

        public void setC_Amount(String value) {
            this.C_Amount = value;
        }

        public String getC_UseTime() {
            return C_UseTime;
        }

        public void setC_UseTime(String value) {
            this.C_UseTime = value;
        }

        public String getC_Status() {
            return C_Status;
        }

        public void setC_Status(String value) {
            this.C_Status = value;
        }

        public String getC_Type() {
            return C_Type;
        }

        public void setC_Type(String value) {
            this.C_Type = value;
        }

        public String getC_ViceTitle() {
            return C_ViceTitle;
        }

        public void setC_ViceTitle(String value) {
            this.C_ViceTitle = value;
        }

        public String getTitleType() {
            return titleType;
        }

        public void setTitleType(String titleType) {
            this.titleType = titleType;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }
    }
}
