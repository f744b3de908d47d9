/*
 * Holds one fan's uid, ulogo and uname as Strings, plus the isFocus int.
 */
package com.selnolin.meitong.domain;

/**
 * 粉丝（ParseProtocol.parseDiscaveryFensiInfo）；isFocus 为 0 表示未回关
 */
public class DiscaveryFensiInfo {

    /**
     * uid is a String here, not an int as in DiscaveryCollectionInfo.
     */
    private String uid;
    private String ulogo;
    private String uname;
    /**
     * An instance whose setter never ran reads 0, the same as an explicit 0.
     */
    private int isFocus;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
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

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }
}
