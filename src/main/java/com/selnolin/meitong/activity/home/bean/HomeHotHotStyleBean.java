/*
 * Holds the home hot product list. Each entry carries a product title, id, logo, new and old
 * price, and a section title and context line. The field names start in lower case, unlike the
 * capitalised Pro_ fields in other beans, matching the lower-case keys in the sample at the end of
 * this class.
 */
package com.selnolin.meitong.activity.home.bean;

import java.util.List;

public class HomeHotHotStyleBean {


    /**
     * Maps the body object of the response, not the outer wrapper that holds errcode and errmsg;
     * the body's hotProduct array fills this list.
     */
    private List<HotProductBean> hotProduct;

    public List<HotProductBean> getHotProduct() {
        return hotProduct;
    }

    public void setHotProduct(List<HotProductBean> hotProduct) {
        this.hotProduct = hotProduct;
    }

    /**
     * Each entry repeats title and context, so the section heading travels with every product
     * rather than once for the whole list.
     */
    public static class HotProductBean {

        /**
         * pro_Title : 美瞳Japan
         * pro_ID : 480
         * pro_newPrice : 150.00
         * pro_oldPrice : 0.00
         * title : 人气推荐
         * context : 潮流来啦
         */

        private String pro_Title;
        private String pro_ID;
        private String pro_logo;
        private String pro_newPrice;
        /**
         * Both prices stay strings; parse them before any comparison or arithmetic.
         */
        private String pro_oldPrice;
        private String title;
        private String context;

        public String getPro_Title() {
            return pro_Title;
        }

        public void setPro_Title(String pro_Title) {
            this.pro_Title = pro_Title;
        }

        public String getPro_ID() {
            return pro_ID;
        }

        public void setPro_ID(String pro_ID) {
            this.pro_ID = pro_ID;
        }

        public String getPro_logo() {
            return pro_logo;
        }

        public void setPro_logo(String pro_logo) {
            this.pro_logo = pro_logo;
        }

        public String getPro_newPrice() {
            return pro_newPrice;
        }

        public void setPro_newPrice(String pro_newPrice) {
            this.pro_newPrice = pro_newPrice;
        }

        public String getPro_oldPrice() {
            return pro_oldPrice;
        }

        public void setPro_oldPrice(String pro_oldPrice) {
            this.pro_oldPrice = pro_oldPrice;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }
    }

//    {"errcode":1,
//            "errmsg":"数据返回成功",
//            "body":{
//        "hotProduct":[
//        {
//            "title": "人气推荐",
//                    "context": "潮流来啦",
//            "pro_ID": "480",
//                "pro_Title": "美瞳Japan",
//                "pro_newPrice": "150.00",
//                "pro_oldPrice": "0.00"
//        }
//  ]
//    }
//    }
}
