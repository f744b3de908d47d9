package com.selnolin.meitong.utils.data;

/**
 * 描述：登录状态变化 Event（1 注销，2 登录）
 */
public class LoginEventBean {

    private byte type;

    public LoginEventBean(byte type) {
        this.type = type;
    }
}
