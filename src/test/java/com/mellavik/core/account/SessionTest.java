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

import static org.junit.Assert.assertEquals;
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
        StubServer.expireUserTokens();
        phone.tap("我的");
        assertNotNull(phone.screen(), phone.find("测试用户"));
        assertNotEquals(old, UserManager.getUserToken());
        assertTrue(UserManager.isLogin());
    }

    @Test
    public void failedRefreshOpensTheTokenInvalidScreenThatLeadsToLogin() {
        StubServer.expireUserTokens();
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
        System.out.println("DBG0 " + phone.screen());
        phone.tap("我的");
        System.out.println("DBG1 " + phone.screen());
        android.view.View ic = phone.find("item_config");
        android.graphics.Rect r = new android.graphics.Rect();
        System.out.println("DBGIC " + ic + " " + (ic == null ? "" : ic.getGlobalVisibleRect(r) + " " + r + " clickable=" + ic.isClickable()));
        phone.tap("item_config");
        System.out.println("DBG " + phone.screen() + " stack=" + com.mellavik.base_lib.utils.ActivityStackManager.initialized().getCurrentActivity());
        phone.tap("退出登录");
        assertNotNull(phone.find("确定要退出登录吗？"));
        phone.tap("确定");
        assertTrue(phone.screen(), phone.top() instanceof TabActivity);
        assertFalse(UserManager.isLogin());
        assertTrue(TextUtils.isEmpty(UserManager.getUserToken()));
        assertEquals("登录/注册", ((android.widget.TextView) phone.find("tv_name")).getText().toString());
        phone.tap("收藏");
        assertTrue(phone.screen(), phone.top() instanceof LoginActivity);
    }
}
