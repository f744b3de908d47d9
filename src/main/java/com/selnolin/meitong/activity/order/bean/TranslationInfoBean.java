package com.selnolin.meitong.activity.order.bean;

import java.util.List;

/**
 * The logistics query's answer (read by Gson in TranslationInfoActivity): its state, the tracking number
 * and the tracking steps, newest first.
 */
public class TranslationInfoBean {

    private String state;
    private String nu;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public String getNu() {
        return nu;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String ftime;
        private String context;

        public String getFtime() {
            return ftime;
        }

        public String getContext() {
            return context;
        }
    }
}
