/*
 * Holds the detail data for one discovery post: title, linked product fields prefixed Q_, view,
 * like, comment and share counters, image and body lists, video cover and link, comments, and the
 * follow and favorite flags. Most fields are private behind getter and setter pairs, but imgList,
 * body and CommentList are also public, so they can be read or replaced either directly or through
 * their accessors with the same effect. Accessors store and return references as given, so a list
 * obtained from a getter is the live list held by this object.
 */
package com.selnolin.meitong.domain;

import java.util.List;

public class DiscoveryDetailsInfo {

    private String title;
    private String FoundId;
    private String uid;
    private String Q_title;
    private String Q_Old_price;
    private String Q_New_price;
    private String Q_logo;
    /**
     * Counters and flags are ints, so any that are never set read as 0.
     */
    private int LooksCount;
    private int IsFocus;
    private int Sccount;
    private int Ccount;
    private int ShareCount;
    public List<String> imgList;
    public List<BodyBean> body;
    private String Video_Head;
    private String Video_Url;
    private String info;
    /**
     * setType stores whatever int arrives; nothing limits it to particular values.
     */
    private int Type;
    public List<CommentListBean> CommentList;
    /**
     * pid is a String here but an int in the video detail class, so copying it between the two
     * needs a conversion.
     */
    private String pid;
    private int Iscollection;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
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

    public int getIscollection() {
        return Iscollection;
    }

    public void setIscollection(int iscollection) {
        Iscollection = iscollection;
    }

    public List<String> getImgList() {
        return imgList;
    }

    /**
     * Stores the caller's list itself; later changes to that list show through getImgList and the
     * public field.
     */
    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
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

    public void setType(int type) {
        Type = type;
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

    public List<CommentListBean> getCommentList() {
        return CommentList;
    }

    public void setCommentList(List<CommentListBean> commentList) {
        CommentList = commentList;
    }

    /**
     * One block of the post body, pairing an image and a text segment with size values.
     */
    public static class BodyBean {
        /**
         * eachBodyImg : 图片
         * eachBodyText : 文字
         */

        public String eachBodyImg;
        public String eachBodyText;
        /**
         * height and width are strings, so code that sizes the image must parse them as numbers
         * first.
         */
        public String height;
        public String width;

        public String getEachBodyImg() {
            return eachBodyImg;
        }

        public void setEachBodyImg(String eachBodyImg) {
            this.eachBodyImg = eachBodyImg;
        }

        public String getEachBodyText() {
            return eachBodyText;
        }

        public void setEachBodyText(String eachBodyText) {
            this.eachBodyText = eachBodyText;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }
}
