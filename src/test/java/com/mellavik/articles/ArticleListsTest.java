/*
 * Robolectric tests of the article lists reached from the home screen, run through the Phone host
 * against a stub server and a seeded user. They cover the home feed tabs, paging with a failed
 * load, deep report tabs and their column, event groups, private-fund news with banner and groups,
 * and knowledge cards with an empty list. Each test ends by checking which activity is on top or
 * which article title an opened row shows.
 */
package com.mellavik.articles;

import android.widget.TextView;

import com.mellavik.articles.ui.activity.ArticleDetailActivity;
import com.mellavik.articles.ui.activity.DeepActivity;
import com.mellavik.articles.ui.activity.DeepListActivity;
import com.mellavik.articles.ui.activity.EventActivity;
import com.mellavik.articles.ui.activity.EventListActivity;
import com.mellavik.articles.ui.activity.KnowledgeListActivity;
import com.mellavik.articles.ui.activity.PrivateActivity;
import com.mellavik.articles.ui.activity.PrivateListActivity;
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

/** Article lists from the home screen: the home feeds, deep reports, events, private-fund news, knowledge. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListsTest {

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

    /** The title of the article the phone shows. */
    private String title() {
        // Fails with a screen dump unless the detail screen is on top, then reads its title view.
        assertTrue(phone.screen(), phone.top() instanceof ArticleDetailActivity);
        return ((TextView) phone.find("tv_title")).getText().toString();
    }

    /**
     * Taps a tab of the home feeds and looks at the screen: the pager's page slides in as frames
     * are drawn, which the host's settle does not do by itself.
     */
    private void tab(String name) {
        phone.tap(name).screenshot(new File("target/screens/articles"));
        phone.settle(300);
    }

    @Test
    public void homeFeedsShowTheirArticlesAndARowOpensIt() {
        // The first home tab is already showing this feed before any tab is tapped.
        assertNotNull(phone.screen(), phone.find("两市成交额回升"));
        tab("测评");
        assertNotNull(phone.screen(), phone.find("理财产品存续统计"));
        tab("快讯");
        assertNotNull(phone.screen(), phone.find("两市成交额回升"));
        tab("行业");
        phone.tap("公募基金月度数据");
        assertEquals("公募基金月度数据", title());
    }

    @Test
    public void aListPagesOnAndAFailedLoadKeepsItsPage() {
        phone.tap("基金快讯");
        assertTrue(phone.screen(), phone.top() instanceof PrivateListActivity);
        assertNotNull(phone.find("理财产品存续统计"));
        // With the server down, a scroll fails to load the next page: a toast appears and the next
        // page's article is not added.
        StubServer.stop();
        phone.scroll();
        assertNotNull(Phone.toast());
        assertNull(phone.find("新规规范基金销售"));
        // After restarting on the same port, the next scroll asks for that page again and gets it.
        // One more scroll at the end must not add it twice: its first and last index in the screen
        // dump are equal.
        StubServer.start(18080);
        phone.scroll();
        assertNotNull(phone.screen(), phone.find("新规规范基金销售"));
        String end = phone.scroll().screen();
        assertEquals(end, end.indexOf("新规规范基金销售"), end.lastIndexOf("新规规范基金销售"));
        phone.tap("新规规范基金销售");
        assertEquals("新规规范基金销售", title());
    }

    @Test
    public void deepReportTabsSwitchTheCasesAndMoreOpensTheColumn() {
        phone.tap("深度");
        assertTrue(phone.top() instanceof DeepActivity);
        assertNotNull(phone.screen(), phone.find("网贷平台爆雷复盘"));
        assertNotNull(phone.find("公募基金月度数据"));
        // Switching the deep report tab to scam cases replaces the earlier case list, so the
        // earlier case is gone from the screen.
        phone.tap("骗局揭秘");
        assertNull(phone.screen(), phone.find("网贷平台爆雷复盘"));
        phone.tap("tv_more");
        assertTrue(phone.screen(), phone.top() instanceof DeepListActivity);
        phone.tap("养老投资诈骗案例");
        assertEquals("养老投资诈骗案例", title());
    }

    @Test
    public void eventGroupsAndTheirMoreList() {
        phone.tap("大事记");
        assertTrue(phone.top() instanceof EventActivity);
        assertNotNull(phone.screen(), phone.find("2024年"));
        // The more list for events is a separate screen; the checked event from the groups screen
        // is not in it.
        phone.tap("查看更多");
        assertTrue(phone.screen(), phone.top() instanceof EventListActivity);
        assertNull(phone.find("个人养老金全面实施"));
        phone.tap("全面实行注册制");
        assertEquals("全面实行注册制", title());
    }

    @Test
    public void privateNewsBannerAndFlagGroupsOpenTheFlagList() {
        phone.tap("私募");
        assertTrue(phone.top() instanceof PrivateActivity);
        assertNotNull(phone.screen(), phone.find("私募观察"));
        // The banner and the flag group's more link both open PrivateListActivity, each with
        // different articles.
        phone.tap("banner_image");
        assertTrue(phone.screen(), phone.top() instanceof PrivateListActivity);
        assertNotNull(phone.find("私募管理规模统计"));
        phone.back().tap("更多");
        assertTrue(phone.screen(), phone.top() instanceof PrivateListActivity);
        assertNotNull(phone.find("私募备案数据公布"));
    }

    @Test
    public void knowledgeCardsOpenTheirListAndAnEmptyOneSaysSo() {
        // Knowledge cards open KnowledgeListActivity. One that has no articles shows the empty
        // message; another opens an article from its list.
        phone.tap("投资者保护").scroll().tap("投资法规");
        assertTrue(phone.screen(), phone.top() instanceof KnowledgeListActivity);
        assertNotNull(phone.find("好像什么都没有找到也~"));
        phone.back().tap("风险识别").tap("识别非法荐股的信号");
        assertEquals("识别非法荐股的信号", title());
    }
}
