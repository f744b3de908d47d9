/*
 * Holds the detail data for one video discovery post, combining the video cover and link, the
 * description, linked product fields, counters, the follow and favorite flags and the comment
 * list. Every field except CommentList is private behind a getter and setter pair. CommentList is
 * public, and its accessors share the same reference. Unlike the non-video detail class, it has no
 * image or body lists and stores pid as an int.
 */
package com.selnolin.meitong.domain;

import java.util.List;

/**
 * 发现详情______视频模块对象
 */

public class DiscoveryDetailsVideoInfo {

    /**
     * title : 标题
     * Video_Head : 视频封面
     * Video_Url : 视频连接
     * info : 详情描述
     * Type : 类型 1 美文 2美图 3视频
     * pid : 关联商品id
     * LooksCount : 浏览量
     * IsFocus : 是否关注作者  0--未关注。  1--已关注     isFocus  关注状态 0代表未关注作者 1代表已关注作者
     * Sccount : 点赞数量
     * Ccount : 评论数量
     * ShareCount : 分享数量
     * Iscollection : 是否收藏（0未收藏  1已收藏）
     * FoundId : 发现的id
     * uid : 发布者id
     */

    private String title;
    private String Video_Head;
    private String Video_Url;
    private String info;
    private int Type;
    public List<CommentListBean> CommentList;
    /**
     * Prices are strings, so arithmetic or comparison on them needs parsing first.
     */
    private String Q_New_price;
    private String Q_Old_price;
    private String Q_title;
    private String Q_logo;

    /**
     * Because pid is an int, an unset pid reads as 0, which cannot be told apart from a real id of
     * 0.
     */
    private int pid;
    /**
     * Counters default to 0 until set; the setters accept any int, including negatives, without
     * checking.
     */
    private int LooksCount;
    private int IsFocus;
    private int Sccount;
    private int Ccount;
    private int ShareCount;
    private String FoundId;
    private String uid;
    private int Iscollection;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo_Head() {
        return Video_Head;
    }

    public void setVideo_Head(String video_Head) {
        this.Video_Head = video_Head;
    }

    public String getVideo_Url() {
        return Video_Url;
    }

    public void setVideo_Url(String video_Url) {
        this.Video_Url = video_Url;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getType() {
        return Type;
    }

    /**
     * Stores any int; values outside those documented above pass through unchanged.
     */
    public void setType(int type) {
        Type = type;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getLooksCount() {
        return LooksCount;
    }

    public void setLooksCount(int LooksCount) {
        this.LooksCount = LooksCount;
    }

    public int getIsFocus() {
        return IsFocus;
    }

    public void setIsFocus(int IsFocus) {
        this.IsFocus = IsFocus;
    }

    public int getSccount() {
        return Sccount;
    }

    public void setSccount(int sccount) {
        Sccount = sccount;
    }

    public int getCcount() {
        return Ccount;
    }

    public void setCcount(int ccount) {
        Ccount = ccount;
    }

    public int getShareCount() {
        return ShareCount;
    }

    public void setShareCount(int ShareCount) {
        this.ShareCount = ShareCount;
    }

    public String getFoundId() {
        return FoundId;
    }

    public void setFoundId(String foundId) {
        FoundId = foundId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getQ_title() {
        return Q_title;
    }

    public void setQ_title(String q_title) {
        this.Q_title = q_title;
    }

    public String getQ_Old_price() {
        return Q_Old_price;
    }

    public void setQ_Old_price(String q_Old_price) {
        this.Q_Old_price = q_Old_price;
    }

    public String getQ_New_price() {
        return Q_New_price;
    }

    public void setQ_New_price(String q_New_price) {
        this.Q_New_price = q_New_price;
    }

    public String getQ_logo() {
        return Q_logo;
    }

    public void setQ_logo(String q_logo) {
        this.Q_logo = q_logo;
    }

    public List<CommentListBean> getCommentList() {
        return CommentList;
    }

    /**
     * Keeps the given list reference, so the public field and getCommentList return the same
     * object.
     */
    public void setCommentList(List<CommentListBean> commentList) {
        CommentList = commentList;
    }

    public int getIscollection() {
        return Iscollection;
    }

    public void setIscollection(int iscollection) {
        Iscollection = iscollection;
    }
}
