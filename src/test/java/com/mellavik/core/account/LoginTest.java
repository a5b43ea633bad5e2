/*
 * Exercises the login screen with a fresh StubServer and seeded user for each test, opening
 * /core/login before each one. The tests check the stored tokens after a password login, the
 * server's message on a wrong password, local input checks that block the request, switching
 * between the password and SMS pages, and the SMS countdown followed by login. The pager only
 * moves when a frame is drawn, so the frame helper draws one after each switch.
 */
package com.mellavik.core.account;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.core.ui.activity.LoginActivity;
import com.mellavik.core.ui.activity.TabActivity;
import com.mellavik.core.utils.UserManager;
import com.mellavik.host.Phone;
import com.mellavik.host.SeededUser;
import com.mellavik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login screen (/core/login): password login, SMS login and switching between the two. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Phone phone;

    @Before
    public void openLogin() {
        StubServer.start(18080);
        phone = SeededUser.start();
        ARouter.getInstance().build("/core/login").navigation(phone.top());
        phone.settle(1000);
        // Every test starts on the login screen. This fails early if the route did not reach it.
        assertTrue(phone.screen(), phone.top() instanceof LoginActivity);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void passwordLoginStoresTheTokensAndCloses() {
        SeededUser.logIn(phone);
        assertEquals("登录成功", Phone.toast());
        assertTrue(phone.screen(), phone.top() instanceof TabActivity);
        assertTrue(UserManager.isLogin());
        assertFalse(UserManager.getUserToken().isEmpty());
        assertFalse(UserManager.getRefreshToken().isEmpty());
        // The expiry is in seconds, so it is compared with the current time divided by 1000 and
        // must lie in the future.
        assertTrue(UserManager.getUserTokenExp() > System.currentTimeMillis() / 1000);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        SeededUser.waitWhileLoading(phone.type("et_username", SeededUser.MOBILE).type("et_pwd", "wrong1").tap("btn_login"));
        assertEquals(phone.screen(), "手机号或密码错误", Phone.toast());
        assertTrue(phone.top() instanceof LoginActivity);
        // After a failed login, no session is stored.
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void inputIsCheckedBeforeAskingTheServer() {
        // A 10-digit number is rejected as a phone number before any request is sent.
        phone.type("et_username", "2380000000").type("et_pwd", SeededUser.PASSWORD).tap("btn_login");
        assertEquals("请输入手机号", Phone.toast());
        phone.type("et_username", SeededUser.MOBILE).type("et_pwd", "").tap("btn_login");
        assertEquals("请输入密码", Phone.toast());
        // A password containing a space is rejected with the same message as an empty one.
        phone.type("et_pwd", "abc 123").tap("btn_login");
        assertEquals("请输入密码", Phone.toast());
        assertTrue(phone.top() instanceof LoginActivity);
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void switchingFlipsBetweenThePasswordAndSmsPages() {
        phone.tap("短信快捷登录");
        // Without a drawn frame, the pager's page change does not take effect, and the fields of
        // the previous page would still be found.
        frame();
        assertNotNull(phone.find("et_captcha"));
        assertNull(phone.find("et_pwd"));
        assertNull(phone.find("tv_reset_pwd"));
        phone.tap("账号密码登录");
        frame();
        assertNotNull(phone.find("et_pwd"));
        assertNull(phone.find("et_captcha"));
        assertNotNull(phone.find("tv_reset_pwd"));
    }

    @Test
    public void smsLoginSendsACodeCountsDownAndLogsIn() {
        phone.tap("短信快捷登录");
        frame();
        phone.type("et_username", SeededUser.MOBILE).tap("btn_send");
        assertEquals("验证码已发送", Phone.toast());
        View send = phone.find("btn_send");
        // During the countdown the send button is disabled, and its text ends with the
        // seconds-left suffix.
        assertFalse(send.isEnabled());
        assertTrue(((android.widget.TextView) send).getText().toString().endsWith("秒后重新发送"));
        // StubServer.smsCode returns the code the server issued for this number, so the test types
        // the real code.
        SeededUser.waitWhileLoading(phone.type("et_captcha", StubServer.smsCode(SeededUser.MOBILE)).tap("btn_login"));
        assertTrue(phone.screen(), phone.top() instanceof TabActivity);
        assertTrue(UserManager.isLogin());
        assertFalse(UserManager.getUserToken().isEmpty());
    }

    /** The display draws a frame: the pager's page change, an animation, moves on only there. */
    private void frame() {
        // The 1x1 bitmap only gives the draw call a target; drawing the decor view is what
        // advances the pending animation.
        phone.top().getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    }
}
