/*
 * Event that UserLoginBiz.updataSuccess posts on EventBus with true, after the updated user info
 * has been saved.
 */
package com.selnolin.meitong.utils.data;

/**
 * 描述：用户信息更新Event
 */
public class UpdataUserEvent {

    private boolean updata = false;

    public UpdataUserEvent(boolean updata) {
        super();
        this.updata = updata;
    }

    public boolean isUpdata() {
        return updata;
    }

    public void setUpdata(boolean updata) {
        this.updata = updata;
    }

}
