/*
 * Holds one goods review: reviewer name and avatar, star rating, time, specification text,
 * comment, and a list of comment images.
 */
package com.selnolin.meitong.activity.home.bean;

import java.util.List;

public class GoodsEvaluationBean {
//    star_level : 5
//    evaluation_specifications :
//    evaluation_time : 2017-09-15 12:55:57
//    comment_content : 啊吧啊吧啊吧

    public String head_portrait;
    public String nick_name;
    public String evaluation_specifications;
    public String evaluation_time;
    public String comment_content;
    public int star_level;
    public List<String> comment_img;

}
