package com.selnolin.meitong.activity.order.bean;

import java.util.List;

/**
 * The logistics query's answer (read by Gson in TranslationInfoActivity): its state, the tracking number
 * and the tracking steps, newest first.
 */
public class TranslationInfoBean {

    private String message;
    private String state;
    private String nu;
    private String com;
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public String getState() {
        return state;
    }

    public String getNu() {
        return nu;
    }

    public String getCom() {
        return com;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String time;
        private String ftime;
        private String context;

        public String getTime() {
            return time;
        }

        public String getFtime() {
            return ftime;
        }

        public String getContext() {
            return context;
        }
    }
}
