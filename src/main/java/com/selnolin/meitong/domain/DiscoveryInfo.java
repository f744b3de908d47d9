/*
 * Holds the summary of one discovery post as shown in a list: author id, name and avatar, follow
 * flag, cover image and cover type, title, id, comment and like counts, date, post type and
 * favorite flag. All fields are private with getter and setter pairs. The one-argument constructor
 * fills only uname, leaving the other strings null and the numbers 0.
 */
package com.selnolin.meitong.domain;

public class DiscoveryInfo {
    
    /**
     * uid : 用户id
     * uname : 用户名
     * ULogo : 头像
     * IsFocus : 是否关注1 没关注 2已关注
     * FengMian : 封面
     * FengMianType : 封面类型 1长图  2方图  3宽图
     * Title : 标题
     * ID : id
     * Ccount : 评论数量
     * Zan : 点赞数量
     * Date : 时间
     * type : 当前类型 1美文 2美图 3视频
     * Iscollection : 是否收藏当前发现 0未收藏1已收藏
     */
    
    private String uid;
    private String uname;
    /**
     * The field is spelled uLogo while its accessors use ULogo, the spelling of the documented key
     * above.
     */
    private String uLogo;
    private int IsFocus;
    private String FengMian;
    /**
     * FengMianType is a String even though the documented cover types are numbers, so compare it
     * as text.
     */
    private String FengMianType;
    private String Title;
    /**
     * ID and the counts are ints and read 0 until set.
     */
    private int ID;
    private int Ccount;
    private int Zan;
    private String Date;
    private int type;
    private int Iscollection;

    public DiscoveryInfo() {
    }

    public DiscoveryInfo(String uname) {
        this.uname = uname;
    }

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

    public int getIsFocus() {
        return IsFocus;
    }

    public void setIsFocus(int IsFocus) {
        this.IsFocus = IsFocus;
    }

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

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIscollection() {
        return Iscollection;
    }

    public void setIscollection(int iscollection) {
        Iscollection = iscollection;
    }

    public String getFengMianType() {
        return FengMianType;
    }

    public void setFengMianType(String fengMianType) {
        FengMianType = fengMianType;
    }
}
