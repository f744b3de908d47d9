/*
 * Holds three Strings for one followed user, the same as DiscaveryFensiInfo minus isFocus; each
 * stays null until set.
 */
package com.selnolin.meitong.domain;

/**
 * 我的关注（ParseProtocol.parseDiscaveryGuanzhuInfo）
 */
public class DiscaveryGuanzhuInfo {

    /**
     * uid is a String, so compare it with equals, not ==.
     */
    private String uid;
    private String ulogo;
    private String uname;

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
}
