/*
 * Checks social sign-in against the stub server. A social login whose sign-in is cancelled leaves
 * the login screen untouched. A social identity handed in by intent extras is bound either to a
 * new phone account or to an existing one. The bind test writes saved preferences before building
 * each screen. It drives the bind-phone screen, then on a second pass the has-phone screen it
 * opens, and reads the results back from the server's users table.
 */
package com.selnolin.meitong.activity.home.login;

import android.content.Intent;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.server.StubServer;

import static com.selnolin.meitong.activity.home.login.LoginTest.click;
import static com.selnolin.meitong.activity.home.login.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Social sign-in (the sign-in service answers "cancelled") and the two bind screens for a social account. */
public class SocialLoginTest extends ServerTest {

    /**
     * Returns the first user row whose tel matches, or null when none does.
     */
    private Map<String, Object> user(String tel) {
        for (Map<String, Object> u : server.table("users")) if (tel.equals(u.get("tel"))) return u;
        return null;
    }

    @Test
    public void cancelledSocialSignInStaysOnTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.ll_login_wx);
        waitFor(() -> "取消授权".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // No screen was started, so nothing moved on to the tabs or a bind screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("0", MyApplication.uId);
    }

    @Test
    public void socialAccountIsBoundToANewPhoneOrToAnExistingAccount() {
        // The value is written before the screen is built, so it is in place when the screen
        // starts.
        SpUtils.putData(RuntimeEnvironment.getApplication(), "auth_open_type", "1");
        // The extras carry the social identity. The new account must come out with this openId and
        // nickname.
        Intent open = new Intent().putExtra("openId", "wx_new").putExtra("nickname", "微信用户")
                .putExtra("userhead", "/img/wx.png").putExtra("loginFlag", "2");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, open).setup().get();
        type(bind, R.id.et_phone, "13900000077");
        click(bind, R.id.tv_getcode);
        waitFor(() -> !bind.findViewById(R.id.tv_getcode).isEnabled());
        type(bind, R.id.et_code, StubServer.smsCode("13900000077"));
        type(bind, R.id.et_pwd, "wxpw12");
        type(bind, R.id.et_repwd, "wxpw12");
        click(bind, R.id.btn_bind_phone);
        waitFor(bind::isFinishing);
        Map<String, Object> created = user("13900000077");
        assertEquals("wx_new", created.get("openid"));
        assertEquals("微信用户", created.get("U_nick"));
        assertEquals(created.get("id"), MyApplication.uId);

        // The second pass reuses the same intent, whose openId is wx_new, but stores wx_old in
        // preferences. The existing account ends up with wx_old, so here the bound id comes from
        // preferences.
        SpUtils.putData(RuntimeEnvironment.getApplication(), "auth_open_id", "wx_old");
        BindPhoneActivity again = Robolectric.buildActivity(BindPhoneActivity.class, open).setup().get();
        click(again, R.id.tv_has_phone);
        BindHasPhoneActivity has = Robolectric.buildActivity(BindHasPhoneActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        type(has, R.id.et_bind_hasphone_phone, "13800000001");
        click(has, R.id.tv_bind_hasphone_getcode);
        waitFor(() -> !has.findViewById(R.id.tv_bind_hasphone_getcode).isEnabled());
        type(has, R.id.et_bind_hasphone_code, StubServer.smsCode("13800000001"));
        click(has, R.id.btn_bind_hasphone_phone);
        waitFor(has::isFinishing);
        assertEquals("wx_old", user("13800000001").get("openid"));
        assertEquals("1", MyApplication.uId);
        // The bind-phone screen that opened the has-phone screen also finishes once binding is
        // done.
        waitFor(again::isFinishing);
    }
}
