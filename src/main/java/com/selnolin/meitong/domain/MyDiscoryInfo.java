/*
 * Holds a user's own discovery profile: id, name, avatar, an IdNum string, the FocusCount,
 * FunsCount, collectCount and praise counts, and the user's posts as ListBean entries. Fields are
 * private behind getter and setter pairs except list, which is also public and shares its
 * reference with getList and setList. Each ListBean mirrors the list summary of one post, with
 * cover, title, id, counts, post type and date, but without author data.
 */
package com.selnolin.meitong.domain;

import java.util.List;

public class MyDiscoryInfo {
    
    private String uid;
    private String uname;
    /**
     * The field is uLogo while its accessors say ULogo.
     */
    private String uLogo;
    private String IdNum;
    private int FocusCount;
    private int FunsCount;
    private int collectCount;
    private int praise;
    /**
     * Null until set; getList returns this same reference, so callers that add posts change this
     * object's list.
     */
    public List<ListBean> list;
    
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getULogo() {
        return uLogo;
    }

    public void setULogo(String ULogo) {
        this.uLogo = ULogo;
    }

    public String getIdNum() {
        return IdNum;
    }

    /**
     * IdNum is a String, so leading zeros and non-digit characters are kept unchanged.
     */
    public void setIdNum(String IdNum) {
        this.IdNum = IdNum;
    }

    public int getFocusCount() {
        return FocusCount;
    }

    public void setFocusCount(int FocusCount) {
        this.FocusCount = FocusCount;
    }

    public int getFunsCount() {
        return FunsCount;
    }

    public void setFunsCount(int FunsCount) {
        this.FunsCount = FunsCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Post summary for the profile list; unlike DiscoveryInfo it adds LooksCount and drops the
     * author id, name, avatar and follow flag.
     */
    public static class ListBean {
        
        private String FengMian;
        /**
         * FengMianType is text, while ID, the counts, Iscollection and type are ints that read 0
         * until set.
         */
        private String FengMianType;
        private String Title;
        private int ID;
        private int Ccount;
        private int Zan;
        private int LooksCount;
        private int Iscollection;
        private int type;
        private String Date;

        public String getFengMian() {
            return FengMian;
        }

        public void setFengMian(String FengMian) {
            this.FengMian = FengMian;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getCcount() {
            return Ccount;
        }

        public void setCcount(int Ccount) {
            this.Ccount = Ccount;
        }

        public int getZan() {
            return Zan;
        }

        public void setZan(int Zan) {
            this.Zan = Zan;
        }

        public int getLooksCount() {
            return LooksCount;
        }

        public void setLooksCount(int LooksCount) {
            this.LooksCount = LooksCount;
        }

        public int getIscollection() {
            return Iscollection;
        }

        /**
         * Stores any int; nothing limits the flag to particular values.
         */
        public void setIscollection(int Iscollection) {
            this.Iscollection = Iscollection;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDate() {
            return Date;
        }

        public void setDate(String Date) {
            this.Date = Date;
        }

        public String getFengMianType() {
            return FengMianType;
        }

        public void setFengMianType(String fengMianType) {
            FengMianType = fengMianType;
        }
    }
}
