/*
 * Holds flash sale data: one qianglog string and a list of sale items, each with ids, title, logo,
 * prices and count as public string fields.
 */
package com.selnolin.meitong.activity.home.bean;

import java.util.List;

public class HomeFlashSaleNewBean {


    private String qianglog;
    private List<QiangBean> qiang;

    public String getQianglog() {
        return qianglog;
    }

    public void setQianglog(String qianglog) {
        this.qianglog = qianglog;
    }

    public List<QiangBean> getQiang() {
        return qiang;
    }

    public void setQiang(List<QiangBean> qiang) {
        this.qiang = qiang;
    }

    public static class QiangBean {

        /**
         * Both times are ints stored on each item, so every sale item carries its own copy of the
         * current time.
         */
        public int Nowtime;
        public int Q_endtime;

        public String Q_id;
        public String Q_pid;
        public String Q_title;
        public String Q_logo;
        public String Q_price;
        public String Q_old_price;
        public String Q_count;


    }
}
