/*
 * Holds one set of home-screen data as a tree of plain objects: the top object keeps two strings,
 * a QtimeBean and several lists, and each list element is one of the static nested classes below.
 * Nothing here validates, copies or computes. Every setter stores the reference it is given and
 * every getter returns that same reference, so a caller that edits a returned list changes the
 * state inside this object. Each field stays null until its setter runs, so readers must check a
 * list for null before iterating it.
 */
package com.selnolin.meitong.activity.home.bean;

import java.util.List;

public class HomePageBean {

    /**
     * hotbrand and coser are single strings, not lists like the sections below.
     */
    private String hotbrand;
    private String coser;
    /**
     * Each list may be null, empty or hold any number of entries, in the order the setter received
     * them; nothing here sorts them or removes duplicates.
     */
    private List<AdListBean> adList;
    private List<QiangBean> qiang;
    private List<HotProductBean> hotProduct;
    /**
     * Unlike its neighbours this field starts with a capital letter, while its accessors are still
     * getHalf and setHalf.
     */
    private List<HalfBean> Half;
    private List<NewProductsBean> new_products;
    /**
     * A single object, not a list, of this class's own QtimeBean with int fields; it is a
     * different type from the QtimeBean with String fields in HomePageDataNewBean.
     */
    private QtimeBean qtime;

    /**
     * Two independent string lists: nothing keeps their sizes equal, so code that reads entry i
     * from both must check both sizes first.
     */
    private List<String> menu_name_list;
    private List<String> menu_icon_list;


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

    public List<HalfBean> getHalf() {
        return Half;
    }

    public void setHalf(List<HalfBean> Half) {
        this.Half = Half;
    }

    public List<NewProductsBean> getNew_products() {
        return new_products;
    }

    public void setNew_products(List<NewProductsBean> new_products) {
        this.new_products = new_products;
    }

    /**
     * One entry of adList, with five String fields; is_qing is a String here, while TopBangBean
     * keeps its is_qing as an int, so values from the two classes need converting before they are
     * compared.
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
     * One entry of qiang in which every field is a String, the prices and count included, so any
     * comparison or arithmetic on Q_price, Q_old_price or Q_count needs parsing first and must
     * handle null or non-numeric text.
     */
    public static class QiangBean {

        private String Q_logo;

        private String Q_old_price;

        private String Q_count;
        private String Q_pid;

        private String Q_id;
        private String Q_price;

        private String Q_title;

        public String getQ_title() {
            return Q_title;
        }

        /**
         * These setters need no this. prefix because the lower-case q_ parameters do not shadow
         * the upper-case Q_ fields.
         */
        public void setQ_title(String q_title) {
            Q_title = q_title;
        }

        public String getQ_id() {
            return Q_id;
        }

        public void setQ_id(String q_id) {
            Q_id = q_id;
        }

        public String getQ_price() {
            return Q_price;
        }

        public void setQ_price(String q_price) {
            Q_price = q_price;
        }

        public String getQ_old_price() {
            return Q_old_price;
        }

        public void setQ_old_price(String q_old_price) {
            Q_old_price = q_old_price;
        }

        public String getQ_logo() {
            return Q_logo;
        }

        public void setQ_logo(String q_logo) {
            Q_logo = q_logo;
        }

        public String getQ_count() {
            return Q_count;
        }

        public void setQ_count(String q_count) {
            Q_count = q_count;
        }

        public String getQ_pid() {
            return Q_pid;
        }

        public void setQ_pid(String q_pid) {
            Q_pid = q_pid;
        }
    }

    /**
     * One entry of hotProduct. It has the same five String fields as NewProductsBean but is a
     * separate type, so a list of one cannot be assigned to a field expecting the other.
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

        /**
         * Here the parameter has the field's name, so this. is required; without it the assignment
         * would only overwrite the parameter.
         */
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

    /**
     * One entry of Half; it has no Pro_oldPrice, unlike HotProductBean and NewProductsBean.
     */
    public static class HalfBean {

        private String Pro_ID;
        private String Pro_logo;

        private String Pro_Title;
        private String Pro_newPrice;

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

        public String getPro_Title() {
            return Pro_Title;
        }

        public void setPro_Title(String Pro_Title) {
            this.Pro_Title = Pro_Title;
        }

        public String getPro_newPrice() {
            return Pro_newPrice;
        }

        public void setPro_newPrice(String Pro_newPrice) {
            this.Pro_newPrice = Pro_newPrice;
        }
    }

    /**
     * One entry of new_products, with the same String fields as HotProductBean.
     */
    public static class NewProductsBean {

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

    /**
     * Nowtime and Q_endtime are ints, so an unset value reads as 0 rather than null and cannot be
     * told apart from a real zero.
     */
    public static class QtimeBean {
        private int Nowtime;
        private int Q_endtime;

        public int getQ_endtime() {
            return Q_endtime;
        }

        public void setQ_endtime(int q_endtime) {
            Q_endtime = q_endtime;
        }

        public int getNowtime() {
            return Nowtime;
        }

        public void setNowtime(int nowtime) {
            Nowtime = nowtime;
        }
    }

    /**
     * These menu accessors belong to HomePageBean itself, not to the nested class above, and
     * return the stored lists themselves.
     */
    public List<String> getMenu_name_list() {
        return menu_name_list;
    }

    public void setMenu_name_list(List<String> menu_name_list) {
        this.menu_name_list = menu_name_list;
    }

    public List<String> getMenu_icon_list() {
        return menu_icon_list;
    }

    public void setMenu_icon_list(List<String> menu_icon_list) {
        this.menu_icon_list = menu_icon_list;
    }
}
