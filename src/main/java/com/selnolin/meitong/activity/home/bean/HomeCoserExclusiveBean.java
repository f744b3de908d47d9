package com.selnolin.meitong.activity.home.bean;

import java.util.List;

/**
 * Data of the exclusive-zone page ("coser"): the banner image and one page of goods.
 */
public class HomeCoserExclusiveBean {

    private String banner_logo;
    private List<BrandListBean> brand_list;

    public String getBanner_logo() {
        return banner_logo;
    }

    public List<BrandListBean> getBrand_list() {
        return brand_list;
    }

    /**
     * One goods entry: its id, picture, text and label.
     */
    public static class BrandListBean {

        private String pro_id;
        private String pro_logo;
        private String context;
        private String lable;

        public String getPro_id() {
            return pro_id;
        }

        public String getPro_logo() {
            return pro_logo;
        }

        public String getContext() {
            return context;
        }

        public String getLable() {
            return lable;
        }
    }
}
