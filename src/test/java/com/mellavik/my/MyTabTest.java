/*
 * Drives the My tab end to end against the StubServer on port 18080. It checks the logged-out
 * texts and logs in through the user-info row. It then checks the user's name, masked phone and
 * counters. Finally it changes the nickname through the profile API and expects a pull to refresh
 * to show the new name.
 */
package com.mellavik.my;

import com.mellavik.host.Phone;
import com.mellavik.host.SeededUser;
import com.mellavik.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The My tab (/my/index): logged out it invites to log in, logged in it shows the user. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    @After
    public void tearDown() {
        // Runs even when an assertion fails, so the server started inside the test never outlives
        // it.
        StubServer.stop();
    }

    @Test
    public void showsTheLoginPromptThenTheUserAndRefreshesOnPull() throws Exception {
        StubServer.start(18080);
        Phone phone = SeededUser.start().tap("我的");
        assertEquals("登录/注册", phone.text("tv_name"));
        assertEquals("登录后体验更多功能", phone.text("tv_desc"));
        assertEquals("0", phone.text("tv_comment"));
        SeededUser.logIn(phone.tap("ll_user_info")).tap("我的");
        assertEquals("测试用户", phone.text("tv_name"));
        assertEquals("138****0000", phone.text("tv_desc"));
        assertEquals("1", phone.text("tv_comment"));
        assertEquals("0", phone.text("tv_collection"));
        MyScreens.api("POST", "v1/userprofiles", "nick=%E5%B0%8F%E6%98%8E"); // 小明, from another phone
        phone.refresh();
        assertEquals("小明", phone.text("tv_name"));
    }
}
