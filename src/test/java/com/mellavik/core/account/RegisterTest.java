/*
 * Registers a new number from the login screen against a fresh StubServer. The flow sends an SMS
 * code, then shows that the register button stays off until the agreement box is ticked, then
 * registers. Registering logs the user in and lands on the tabs, closing the login screen too.
 * Finally the same number and password log in through the normal login screen.
 */
package com.mellavik.core.account;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.core.ui.activity.LoginActivity;
import com.mellavik.core.ui.activity.RegisterActivity;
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
import static org.junit.Assert.assertTrue;

/** Registering from the login screen (/core/register): SMS code, agreement, then logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void registerWithAnSmsCodeLogsInAndClosesTheLoginScreen() {
        String mobile = "13712345678", pwd = "pass1234";
        Phone phone = SeededUser.start();
        ARouter.getInstance().build("/core/login").navigation(phone.top());
        phone.settle(1000).tap("立即注册");
        assertTrue(phone.screen(), phone.top() instanceof RegisterActivity);
        // The send button is tapped with both number and password filled in. The code is then read
        // back from the server.
        SeededUser.waitWhileLoading(phone.type("et_username", mobile).type("et_pwd", pwd).tap("btn_send"));
        assertEquals("验证码已发送", Phone.toast());
        assertFalse(phone.find("btn_send").isEnabled());
        phone.type("et_captcha", StubServer.smsCode(mobile));
        // All three fields are filled, yet the button stays disabled while the agreement is
        // unticked.
        assertFalse("register is open without the agreement", phone.find("btn_register").isEnabled());
        SeededUser.waitWhileLoading(phone.tap("checkbox").tap("btn_register"));
        // The login screen is closed along with registration, so the tabs are on top.
        assertTrue(phone.screen(), phone.top() instanceof TabActivity);
        assertTrue(UserManager.isLogin());
        assertFalse(UserManager.getUserToken().isEmpty());
        // The new number logs in with the password it was registered with.
        ARouter.getInstance().build("/core/login").navigation(phone.top());
        SeededUser.waitWhileLoading(phone.settle(1000).type("et_username", mobile).type("et_pwd", pwd).tap("btn_login"));
        assertEquals("登录成功", Phone.toast());
        // A successful login closes the login screen.
        assertFalse(phone.top() instanceof LoginActivity);
    }
}
