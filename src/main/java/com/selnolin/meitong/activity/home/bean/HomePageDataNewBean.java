/*
 * Carries the same kind of home-screen data as HomePageBean but in a smaller form: two strings, a
 * QtimeBean and three lists, with no Half, new_products or menu lists. Its nested classes reuse
 * the names from HomePageBean but are separate types, so an object of one cannot be passed where
 * the other is expected, and values must be copied field by field. As in HomePageBean, setters
 * keep the given reference and getters return it without copying or checks. Every field is null
 * until it is set.
 */
package com.selnolin.meitong.activity.home.bean;

import java.util.List;

public class HomePageDataNewBean {
    private String hotbrand;
    private String coser;
    /**
     * Each list may be null or empty and keeps the order it was set with.
     */
    private List<AdListBean> adList;
    private List<QiangBean> qiang;
    private List<HotProductBean> hotProduct;
    private QtimeBean qtime;

    public QtimeBean getQtime() {
        return qtime;
    }

    public void setQtime(QtimeBean qtime) {
        this.qtime = qtime;
    }

    public String getHotbrand() {
        return hotbrand;
    }

    public void setHotbrand(String hotbrand) {
        this.hotbrand = hotbrand;
    }

    public String getCoser() {
        return coser;
    }

    public void setCoser(String coser) {
        this.coser = coser;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in later calls.
     */
    public List<AdListBean> getAdList() {
        return adList;
    }

    public void setAdList(List<AdListBean> adList) {
        this.adList = adList;
    }

    public List<QiangBean> getQiang() {
        return qiang;
    }

    public void setQiang(List<QiangBean> qiang) {
        this.qiang = qiang;
    }

    public List<HotProductBean> getHotProduct() {
        return hotProduct;
    }

    public void setHotProduct(List<HotProductBean> hotProduct) {
        this.hotProduct = hotProduct;
    }


    /**
     * Here both times are Strings, unlike the ints in HomePageBean.QtimeBean. They are null when
     * unset and must be parsed before any comparison or subtraction, and that parse can fail on
     * empty or non-numeric text.
     */
    public static class QtimeBean {

        private String Q_endtime;
        private String Nowtime;

        public String getQ_endtime() {
            return Q_endtime;
        }

        /**
         * The field and the parameter share the name Q_endtime, so this. is what makes the
         * assignment reach the field.
         */
        public void setQ_endtime(String Q_endtime) {
            this.Q_endtime = Q_endtime;
        }

        public String getNowtime() {
            return Nowtime;
        }

        public void setNowtime(String Nowtime) {
            this.Nowtime = Nowtime;
        }
    }
    /**
     * Has the same five String fields as HomePageBean.AdListBean; is_qing stays a String.
     */
    public static class AdListBean {

        private String is_qing;
        private String ad_logo;
        private String ad_id;
        private String ad_link_type;
        private String ad_link_id;

        public String getAd_id() {
            return ad_id;
        }

        public void setAd_id(String ad_id) {
            this.ad_id = ad_id;
        }

        public String getAd_logo() {
            return ad_logo;
        }

        public void setAd_logo(String ad_logo) {
            this.ad_logo = ad_logo;
        }

        public String getAd_link_type() {
            return ad_link_type;
        }

        public void setAd_link_type(String ad_link_type) {
            this.ad_link_type = ad_link_type;
        }

        public String getIs_qing() {
            return is_qing;
        }

        public void setIs_qing(String is_qing) {
            this.is_qing = is_qing;
        }

        public String getAd_link_id() {
            return ad_link_id;
        }

        public void setAd_link_id(String ad_link_id) {
            this.ad_link_id = ad_link_id;
        }
    }

    /**
     * An entry of qiang with seven Strings; Q_price, Q_old_price and Q_count need parsing before
     * any numeric use.
     */
    public static class QiangBean {

        private String Q_logo;
        private String Q_old_price;
        private String Q_count;
        private String Q_pid;
        private String Q_price;
        private String Q_id;
        private String Q_title;

        public String getQ_title() {
            return Q_title;
        }

        public void setQ_title(String Q_title) {
            this.Q_title = Q_title;
        }

        public String getQ_id() {
            return Q_id;
        }

        public void setQ_id(String Q_id) {
            this.Q_id = Q_id;
        }

        public String getQ_price() {
            return Q_price;
        }

        public void setQ_price(String Q_price) {
            this.Q_price = Q_price;
        }

        public String getQ_old_price() {
            return Q_old_price;
        }

        public void setQ_old_price(String Q_old_price) {
            this.Q_old_price = Q_old_price;
        }

        public String getQ_logo() {
            return Q_logo;
        }

        public void setQ_logo(String Q_logo) {
            this.Q_logo = Q_logo;
        }

        public String getQ_count() {
            return Q_count;
        }

        public void setQ_count(String Q_count) {
            this.Q_count = Q_count;
        }

        public String getQ_pid() {
            return Q_pid;
        }

        public void setQ_pid(String Q_pid) {
            this.Q_pid = Q_pid;
        }
    }

    /**
     * An entry of hotProduct with the same fields as HomePageBean.HotProductBean. Its Pro_ID is a
     * String, while HomePageStoreBean.ShopGoodBean keeps Pro_ID as an int.
     */
    public static class HotProductBean {

        private String Pro_ID;
        private String Pro_oldPrice;
        private String Pro_newPrice;
        private String Pro_logo;
        private String Pro_Title;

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
