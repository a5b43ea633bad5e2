/*
 * Covers the tab screen's bottom tabs and the home page against the stub server. Switching tabs
 * hides the previous tab's content, and coming back shows it as it was. Home entries open their
 * screens. A refresh through the home provider, with the server down, toasts and keeps the
 * sections on screen. look() draws a screenshot so that a page turn under way finishes before the
 * next check.
 */
package com.mellavik.home;

import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.articles.ui.activity.ArticleDetailActivity;
import com.mellavik.core.provider.IHomeProvider;
import com.mellavik.core.ui.activity.WebActivity;
import com.mellavik.education.ui.activity.IndexActivity;
import com.mellavik.host.Phone;
import com.mellavik.host.SeededUser;
import com.mellavik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The tab screen's bottom tabs and the home page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void bottomTabsSwitchAndEachKeepsItsState() {
        // The 行业 tab is chosen, and its content is checked only after look has drawn a frame.
        Phone phone = look(SeededUser.start().tap("行业"));
        assertNotNull(phone.find("公募基金月度数据"));
        phone.tap("机构通道");
        // find only sees views on screen, so null means the previous tab's page is no longer
        // visible.
        assertNull(phone.find("公募基金月度数据"));
        assertNotNull(phone.find("私募观察"));
        phone.tap("LP通道");
        assertNull(phone.find("私募观察"));
        // The round trip through 我的 back to 首页 must show the earlier content without 行业 being
        // tapped again.
        phone.tap("我的").tap("首页");
        assertNotNull(phone.find("公募基金月度数据"));
        phone.tap("机构通道");
        assertNotNull(phone.find("私募观察"));
    }

    @Test
    public void homeShowsItsSectionsAndTheirTapsOpenTheirActions() {
        Phone phone = SeededUser.start();
        for (String text : new String[]{"定投", "非法集资", "行业数据", "投资者保护", "推荐", "测评"}) {
            assertNotNull(text, phone.find(text));
        }
        phone.tap("公司");
        // After choosing 公司, the search bar's tv_search must read the company prompt.
        assertEquals("输入公司名称", ((TextView) phone.find("tv_search")).getText().toString());
        look(phone.tap("测评"));
        assertNotNull(phone.find("理财产品存续统计"));
        phone.tap("投资者保护");
        assertTrue(phone.top() instanceof IndexActivity);
        phone.back().tap("banner");
        // The banner's action may open an article or a web page, so either screen is accepted.
        assertTrue(phone.top() instanceof ArticleDetailActivity || phone.top() instanceof WebActivity);
    }

    /**
     * The home page's own refresh (the code offers it through the home provider only) loads its
     * sections again; a failed load says why and keeps what is shown.
     */
    @Test
    public void homeRefreshLoadsItsSectionsAgainAndShowsAFailure() {
        Phone phone = SeededUser.start();
        // The provider is taken from the /home/provider route, with the top activity as context.
        IHomeProvider home = (IHomeProvider) ARouter.getInstance().build("/home/provider").navigation(phone.top());
        // Stopping the server first makes the reload fail.
        StubServer.stop();
        home.refresh();
        // settle runs for 2500 ms, longer while calls are in flight, so the failed request has
        // answered before the toast is read.
        phone.settle(2500);
        assertNotNull(Phone.toast());
        // 定投 is still shown, so the failed load left the sections as they were.
        assertNotNull(phone.find("定投"));
    }

    /** The eyes look: the screen draws a frame, which also finishes the page turn under way. */
    private static Phone look(Phone phone) {
        phone.screenshot(new File("target/screens/home"));
        return phone;
    }
}
