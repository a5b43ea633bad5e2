/*
 * Checks LoginInterceptor through the real screens, with a StubServer and a seeded user started
 * fresh for each test. For a -2 route, the requested page opens after login. For a -1 route, login
 * opens and the user lands back on the tabs. A page asked for before one login is not reopened by
 * a later login. The helper logOutAndInAgain logs out and opens the login screen directly, then
 * asserts that only the tabs are shown afterwards.
 */
package com.mellavik.core.account;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.core.ui.activity.LoginActivity;
import com.mellavik.core.ui.activity.TabActivity;
import com.mellavik.core.utils.UserManager;
import com.mellavik.host.Phone;
import com.mellavik.host.SeededUser;
import com.mellavik.my.ui.activity.CollectActivity;
import com.mellavik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The login gate (LoginInterceptor): route extra -1 asks for login and stops, -2 goes on after it. */
@RunWith(RobolectricTestRunner.class)
public class LoginGateTest {

    private Phone phone;

    @Before
    public void setUp() {
        StubServer.start(18080);
        phone = SeededUser.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void gatedPageFromTheMyTabOpensLoginThenGoesOnToIt() {
        // Collect is asked for while logged out, so the gate opens login first.
        phone.tap("我的").tap("收藏");
        assertTrue(phone.screen(), phone.top() instanceof LoginActivity);
        SeededUser.logIn(phone);
        assertTrue(phone.screen(), phone.top() instanceof CollectActivity);
        phone.back();
        // Back from Collect reaches the tabs, so the login screen did not stay on the stack under
        // it.
        assertTrue(phone.screen(), phone.top() instanceof TabActivity);
    }

    @Test
    public void loginOnlyPageOpensLoginAndStopsThere() {
        ARouter.getInstance().build("/pay/reward").navigation(phone.top());
        phone.settle(1000);
        assertTrue(phone.screen(), phone.top() instanceof LoginActivity);
        SeededUser.logIn(phone);
        // Ends on the tabs, not the reward page.
        assertTrue(phone.screen(), phone.top() instanceof TabActivity);
    }

    @Test
    public void aLaterLoginReplaysNoPageAskedForEarlier() {
        // The first request is replayed once after login. The later logOutAndInAgain calls check
        // that it is not replayed a second time.
        ARouter.getInstance().build("/my/collect").navigation(phone.top());
        SeededUser.logIn(phone.settle(1000));
        assertTrue(phone.screen(), phone.top() instanceof CollectActivity);
        phone.back();
        logOutAndInAgain();
        ARouter.getInstance().build("/my/collect").navigation(phone.top());
        phone.settle(1000);
        assertTrue("logged in, the gate lets through", phone.top() instanceof CollectActivity);
        phone.back();
        logOutAndInAgain();
    }

    private void logOutAndInAgain() {
        UserManager.exit();
        // greenChannel skips the interceptors, so the login screen opens without any page being
        // recorded to open after it.
        ARouter.getInstance().build("/core/login").greenChannel().navigation(phone.top());
        SeededUser.logIn(phone.settle(1000));
        // Landing on the tabs after this login shows that no earlier page was replayed.
        assertTrue(phone.screen(), phone.top() instanceof TabActivity);
    }
}
