/*
 * Checks that UserLoginBiz stores a logged-in user bean and clears it on logout, after both
 * singletons are reset so they are built on this test's application.
 */
package com.selnolin.meitong.utils.data;

import com.selnolin.meitong.activity.home.bean.HomePageBean;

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
@Config(application = android.app.Application.class)
public class UserLoginBizTest {

    @Test
    public void userLoginBizKeepsTheUserThroughSpUtil() {
        UserLoginBiz.instance = null;   // an earlier test's application may still be held
        SpSaveClass.instance = null;
        UserLoginBiz biz = UserLoginBiz.getInstance(RuntimeEnvironment.getApplication());
        HomePageBean bean = new HomePageBean();
        bean.setHotbrand("brand");
        // The bean read back keeps its fields, shown by the hot brand value.
        biz.loginSuccess(bean);
        assertTrue(biz.detectUserLoginStatus());
        assertEquals("brand", biz.readUserInfo().getHotbrand());
        // After logout the status is false and readUserInfo gives null.
        biz.logout();
        assertFalse(biz.detectUserLoginStatus());
        assertNull(biz.readUserInfo());
    }
}
