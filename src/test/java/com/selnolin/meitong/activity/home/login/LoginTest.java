/*
 * Exercises password login, registration with an SMS code and the password reset against the stub
 * server. Text goes into the screens' custom input widgets, and clicks go through a helper that
 * first advances the main looper's clock. Each test builds the screens in order and hands the
 * intent started by one screen to the next. It then checks both the app's saved login state and
 * the server's tables. Registration first proves a wrong code is refused, and the reset is proven
 * by logging in with the new password.
 */
package com.selnolin.meitong.activity.home.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.activity.MainActivity;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.widget.EditTextLinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, registration and the forgotten-password reset, through their screens. */
public class LoginTest extends ServerTest {

    /**
     * Text is set through the custom input widget, so the id must name an EditTextLinearLayout or
     * the cast throws.
     */
    public static void type(Activity a, int id, String text) {
        ((EditTextLinearLayout) a.findViewById(id)).setText(text);
    }

    /** Clicks a view; time moves on first so the screens' double-tap guard lets it through. */
    public static void click(Activity a, int id) {
        // Idling for this long also runs any main-thread work posted and due before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.findViewById(id).performClick();
    }

    /**
     * Builds a fresh login screen, fills in phone and password and presses the password-login
     * button. The caller waits for the outcome.
     */
    private LoginActivity logIn(String tel, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, tel);
        type(login, R.id.et_login_pwd, pwd);
        click(login, R.id.btn_pwd_login);
        return login;
    }

    @Test
    public void loginSavesTheAnswerAndOpensTheTabs() {
        LoginActivity login = logIn("13800000001", "123456");
        // The login answer arrives asynchronously, and the screen finishing is the sign it was
        // handled.
        waitFor(login::isFinishing);
        assertEquals("1", MyApplication.uId);
        // The saved user id reads 0 when absent, so 1 shows it was written.
        assertEquals("1", SpUtils.getString(login, "user_id", "0"));
        assertEquals("app1001", SpUtils.getString(login, "appid", ""));
        assertEquals("s3cr3t1001", SpUtils.getString(login, "appsecret", ""));
        assertEquals("im_u1", SpUtils.getString(login, "U_token", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // After the tabs open, a further request is expected to leave a row in the server's
        // posters_seen table.
        waitFor(() -> !server.table("posters_seen").isEmpty());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        LoginActivity login = logIn("13800000001", "1234567");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // The global user id stays at 0, so a refused login leaves no signed-in state.
        assertEquals("0", MyApplication.uId);
    }

    @Test
    public void registerShowsTheAgreementChecksTheSmsCodeAndHandsTheLoginBack() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_login_register);
        Intent open = shadowOf(login).getNextStartedActivity();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();
        // The agreement screen is built from the intent the register screen started. Its web view
        // must load the text the server holds under S_RegContent.
        click(reg, R.id.tv_register_protocol);
        RegistProtocolActivity protocol = Robolectric.buildActivity(RegistProtocolActivity.class,
                shadowOf(reg).getNextStartedActivity()).setup().get();
        waitFor(() -> String.valueOf(shadowOf((android.webkit.WebView) protocol.findViewById(R.id.web_agreement))
                .getLastLoadDataWithBaseURL().data).contains((String) server.info().get("S_RegContent")));
        type(reg, R.id.et_register_phone, "13900000009");
        click(reg, R.id.tv_register_getcode);
        // The get-code button turning disabled is taken as the sign the code was issued. The
        // used-phone test shows it stays enabled after a refusal.
        waitFor(() -> !reg.findViewById(R.id.tv_register_getcode).isEnabled());
        String code = StubServer.smsCode("13900000009");
        // Picks a code that surely differs from the issued one: 000000, or 111111 when the server
        // issued exactly 000000.
        type(reg, R.id.et_register_code, code.equals("000000") ? "111111" : "000000");
        type(reg, R.id.et_register_pwd, "abc123");
        type(reg, R.id.et_register_pwd_two, "abc123");
        click(reg, R.id.iv_register_agree);
        click(reg, R.id.btn_register_register);
        // The wrong code is refused with a toast and the screen stays open. The same screen is
        // then reused with the right code.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());

        type(reg, R.id.et_register_code, code);
        click(reg, R.id.btn_register_register);
        waitFor(reg::isFinishing);
        Map<String, Object> user = null;
        // Finds the new user by phone in the server's users table. The last match wins; if there
        // is none, user stays null and the next line throws.
        for (Map<String, Object> u : server.table("users")) if ("13900000009".equals(u.get("tel"))) user = u;
        assertEquals("abc123", user.get("pwd"));

        // The built activities are not linked, so the register result is delivered to the login
        // screen by hand, with the intent that opened it. Login then finishes under the new user's
        // id.
        shadowOf(login).receiveResult(open, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        waitFor(login::isFinishing);
        assertEquals(user.get("id"), MyApplication.uId);
    }

    @Test
    public void registeringAUsedPhoneIsRefused() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_register_phone, "13800000001");
        click(reg, R.id.tv_register_getcode);
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // The button stays enabled after the refusal, so another request can be made.
        assertTrue(reg.findViewById(R.id.tv_register_getcode).isEnabled());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_login_forget_pwd);
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(forget, R.id.et_phone, "13800000002");
        click(forget, R.id.tv_send_yzm);
        waitFor(() -> !forget.findViewById(R.id.tv_send_yzm).isEnabled());
        type(forget, R.id.et_yzm, StubServer.smsCode("13800000002"));
        type(forget, R.id.et_pwd, "newpw1");
        type(forget, R.id.et_pwd_two, "newpw1");
        click(forget, R.id.btn_commit);
        waitFor(forget::isFinishing);
        // Once the reset has used the code, the server no longer holds one for that phone.
        assertNull(StubServer.smsCode("13800000002"));

        // Logging in with the new password shows the reset reached the users table. User 2 owns
        // that phone.
        LoginActivity again = logIn("13800000002", "newpw1");
        waitFor(again::isFinishing);
        assertEquals("2", MyApplication.uId);
    }
}
