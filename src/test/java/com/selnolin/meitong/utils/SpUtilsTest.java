package com.selnolin.meitong.utils;

import android.app.Application;

import com.selnolin.meitong.activity.home.bean.HomePageBean;
import com.selnolin.meitong.utils.data.UserLoginBiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpUtilsTest {

    @Test
    public void savedLoginIsReadBackAcrossContextsAndClearedOnLogout() {
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.putData(app, "appid", "a1");
        SpUtils.putData(app.getApplicationContext(), "user_id", "42");
        assertEquals("a1", SpUtils.getString(app.getBaseContext(), "appid", ""));
        assertEquals("42", SpUtils.getString(app, "user_id", "0"));
        SpUtils.clearData(app);
        assertEquals("0", SpUtils.getString(app, "user_id", "0"));
    }

    @Test
    public void userLoginBizKeepsTheUserThroughSpUtil() {
        UserLoginBiz biz = UserLoginBiz.getInstance(RuntimeEnvironment.getApplication());
        HomePageBean bean = new HomePageBean();
        bean.setHotbrand("brand");
        biz.loginSuccess(bean);
        assertTrue(biz.detectUserLoginStatus());
        assertEquals("brand", biz.readUserInfo().getHotbrand());
        biz.logout();
        assertFalse(biz.detectUserLoginStatus());
        assertNull(biz.readUserInfo());
    }
}
