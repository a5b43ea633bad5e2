/*
 * Logs the seeded user in before each test, against a fresh StubServer. With the user token
 * expired on the server, the My tab's request either refreshes the token and retries, or, if the
 * refresh token is refused, ends the session on TokenInvalidActivity, which leads to login.
 * Logging out from settings clears the token and puts gated pages behind login again.
 */
package com.mellavik.core.account;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.core.ui.activity.LoginActivity;
import com.mellavik.core.ui.activity.TabActivity;
import com.mellavik.core.ui.activity.TokenInvalidActivity;
import com.mellavik.core.utils.UserManager;
import com.mellavik.host.Phone;
import com.mellavik.host.SeededUser;
import com.mellavik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A logged-in session: its user token expiring (refresh, or the token-invalid screen) and logout. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private Phone phone;

    @Before
    public void logIn() {
        StubServer.start(18080);
        phone = SeededUser.start();
        ARouter.getInstance().build("/core/login").navigation(phone.top());
        SeededUser.logIn(phone.settle(1000));
        assertTrue(phone.screen(), UserManager.isLogin());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void expiredUserTokenIsRefreshedAndTheRequestRetried() {
        String old = UserManager.getUserToken();
        // The server now refuses the current user token. Opening My must refresh it and retry, so
        // the nick appears and the stored token changes.
        StubServer.expireUserTokens();
        phone.tap("我的");
        assertNotNull(phone.screen(), phone.find("测试用户"));
        assertNotEquals(old, UserManager.getUserToken());
        assertTrue(UserManager.isLogin());
    }

    @Test
    public void failedRefreshOpensTheTokenInvalidScreenThatLeadsToLogin() {
        StubServer.expireUserTokens();
        // A refresh token the server will not accept makes the refresh fail, which ends the
        // session.
        UserManager.setRefreshToken("stale");
        phone.tap("我的");
        assertTrue(phone.screen(), phone.top() instanceof TokenInvalidActivity);
        assertNotNull(phone.find("登录已失效，请重新登录"));
        assertFalse(UserManager.isLogin());
        phone.tap("重新登录");
        assertTrue(phone.screen(), phone.top() instanceof LoginActivity);
    }

    @Test
    public void logoutFromSettingsEndsTheSessionAndGatedPagesAskAgain() {
        ARouter.getInstance().build("/my/setting").navigation(phone.top());
        phone.settle(1000).tap("退出登录");
        assertNotNull(phone.find("确定要退出登录吗？"));
        // Logging out asks for confirmation first; only confirming clears the session.
        phone.tap("确定");
        assertTrue(phone.screen(), phone.top() instanceof TabActivity);
        assertFalse(UserManager.isLogin());
        assertTrue(TextUtils.isEmpty(UserManager.getUserToken()));
        phone.tap("我的");
        assertNotNull(phone.find("登录/注册"));
        // After logout, Collect is gated again and opens login.
        phone.tap("收藏");
        assertTrue(phone.screen(), phone.top() instanceof LoginActivity);
    }
}
