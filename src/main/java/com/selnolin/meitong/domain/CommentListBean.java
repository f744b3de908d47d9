/*
 * A data holder for one comment in a comment list: six scalar fields with getters and setters,
 * plus a list of replies. Unlike CommentGroupInfo, it has no id or ZanCount, and its reply type
 * keeps only four String fields.
 */
package com.selnolin.meitong.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现详情里的评论（DiscoveryDetailsInfo / DiscoveryDetailsVideoInfo 的 CommentList）
 */
public class CommentListBean {

    /**
     * uid and IsZan stay 0, and the String fields stay null, until their setters run.
     */
    private int uid;
    private String ulogo;
    private String uname;
    private String info;
    private String date;
    private int IsZan;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUlogo() {
        return ulogo;
    }

    public void setUlogo(String ulogo) {
        this.ulogo = ulogo;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIsZan() {
        return IsZan;
    }

    public void setIsZan(int IsZan) {
        this.IsZan = IsZan;
    }

    /**
     * Replies under this comment, read from "ChildComment".
     */
    public List<ChildCommentBean> ChildComment = new ArrayList<>();

    /**
     * Returns the live list, not a copy; it starts empty, so it is null only after
     * setChildComment(null).
     */
    public List<ChildCommentBean> getChildComment() {
        return ChildComment;
    }

    public void setChildComment(List<ChildCommentBean> ChildComment) {
        this.ChildComment = ChildComment;
    }

    /**
     * A reply here holds only ulogo, uname, info and date; it has no uid, id or IsZan field.
     */
    public static class ChildCommentBean {
        private String ulogo;
        private String uname;
        private String info;
        private String date;

        public String getUlogo() {
            return ulogo;
        }

        public void setUlogo(String ulogo) {
            this.ulogo = ulogo;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
