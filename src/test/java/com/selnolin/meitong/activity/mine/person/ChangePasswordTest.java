/*
 * A Robolectric test changes the logged-in user's password through the stub server, first with a
 * wrong old password and then with the right one. It checks the refusal toast, the screen staying
 * open and the server row keeping its password. Then it checks that the screen finishes once the
 * change is stored.
 */
package com.selnolin.meitong.activity.mine.person;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.selnolin.meitong.activity.home.login.LoginTest.click;
import static com.selnolin.meitong.activity.home.login.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Changing the password: a wrong old password is refused, the right one changes it. */
public class ChangePasswordTest extends ServerTest {

    @Test
    public void wrongOldPasswordIsRefusedAndTheRightOneChangesIt() {
        Map<String, Object> user = loginAs("13800000001");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // "000000" differs from the stored "123456", so the server refuses it and the stored `pwd`
        // stays unchanged.
        type(screen, R.id.et_old_pwd, "000000");
        type(screen, R.id.et_pwd, "abc789");
        type(screen, R.id.et_conform_pwd, "abc789");
        click(screen, R.id.btn_commit);
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("123456", user.get("pwd"));

        // Only the old-password field is retyped, while the new and confirm fields still hold
        // "abc789" from the first attempt.
        type(screen, R.id.et_old_pwd, "123456");
        click(screen, R.id.btn_commit);
        waitFor(screen::isFinishing);
        assertEquals("abc789", user.get("pwd"));
    }
}
