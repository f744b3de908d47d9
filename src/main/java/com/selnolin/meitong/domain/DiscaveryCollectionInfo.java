/*
 * A plain holder of six fields for one collected item: three ints (id, uid, type) that default to
 * 0 and three Strings that default to null.
 */
package com.selnolin.meitong.domain;

/**
 * 我收藏的笔记（ParseProtocol.parseDiscaveryCollectionInfo）
 */
public class DiscaveryCollectionInfo {

    /**
     * id and uid are ints here, whereas DiscaveryFensiInfo and DiscaveryGuanzhuInfo keep uid as a
     * String, so comparing uids across them needs a conversion.
     */
    private int id;
    private int uid;
    private int type;
    private String logo;
    private String date;
    private String uname;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
