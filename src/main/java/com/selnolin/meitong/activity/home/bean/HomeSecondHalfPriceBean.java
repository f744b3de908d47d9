package com.selnolin.meitong.activity.home.bean;

import java.util.List;

/**
 * Data of the "second item half price" page: the top image and one page of goods.
 */
public class HomeSecondHalfPriceBean {

    private String bg_url;
    private List<ProListBean> pro_list;

    public String getBg_url() {
        return bg_url;
    }

    public List<ProListBean> getPro_list() {
        return pro_list;
    }

    /**
     * One goods entry: id, picture, title and price.
     */
    public static class ProListBean {

        private String id;
        private String logo;
        private String title;
        private String newprice;

        public String getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getTitle() {
            return title;
        }

        public String getNewprice() {
            return newprice;
        }
    }
}
