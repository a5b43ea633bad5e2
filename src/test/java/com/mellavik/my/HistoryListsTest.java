/*
 * Checks the user's lists reached from the My tab, logged in by the base class. Favourites and
 * comments come from the server's rows and open their article. The favourites list must keep its
 * page when a load fails. Browsing history can delete one entry or all of them, and the deletion
 * is checked on the server. The experience list shows seeded points with their scene.
 */
package com.mellavik.my;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.articles.ui.activity.ArticleDetailActivity;
import com.mellavik.host.Phone;
import com.mellavik.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The user's lists from the My tab: favourites, comments, browsing, experience history. */
@RunWith(RobolectricTestRunner.class)
public class HistoryListsTest extends MyScreens {

    @Test
    public void favouritesAndCommentsListTheServersRowsAndOpenTheirArticle() {
        // Favourites an article from the home tab, then returns to the My tab, whose count must
        // read 1.
        phone.tap("首页").tap("两市成交额回升").tap("ib_collect").back().tap("我的");
        assertEquals("1", phone.text("tv_collection"));
        phone.tap("收藏").tap("两市成交额回升");
        assertTrue(phone.screen(), phone.top() instanceof ArticleDetailActivity);
        // The first back leaves the article, the second the favourites list.
        phone.back().back().tap("评论");
        assertNotNull(phone.find("还要看持续性。"));
        // Each comment row links to its article by the title shown in 《》.
        phone.tap("《两市成交额回升》");
        assertTrue(phone.screen(), phone.top() instanceof ArticleDetailActivity);
    }

    @Test
    public void favouritesPageOnAndAFailedLoadKeepsItsPage() throws Exception {
        // Adds eleven favourites (ids 101 to 111) through the server, enough for the list to need
        // a second page.
        for (int id = 101; id <= 111; id++) api("POST", "v1/favorites", "content_id=" + id);
        phone.tap("收藏");
        assertNotNull(phone.screen(), phone.find("网贷平台爆雷复盘"));
        StubServer.unavailable(true);
        // This scroll's load fails, so the next page's entry must not show.
        phone.scroll();
        assertNull(phone.find("央行开展逆回购操作"));
        StubServer.unavailable(false);
        // With the server back, the same scroll must load the page that failed.
        phone.scroll();
        assertNotNull(phone.screen(), phone.find("央行开展逆回购操作"));
    }

    @Test
    public void browsingHistoryDeletesOneThenAllOnTheServer() {
        phone.tap("首页").tap("两市成交额回升").back();
        // Opens article 105 directly through its route to add a second history entry, then waits
        // for it to load.
        ARouter.getInstance().build("/articles/detail").withInt("id", 105).navigation(phone.top());
        phone.settle(1500).back().tap("我的").tap("item_history");
        phone.tap("三分钟看懂基金季报");
        assertTrue(phone.screen(), phone.top() instanceof ArticleDetailActivity);
        // A long press on an entry asks before deleting it.
        phone.back().hold("两市成交额回升");
        assertNotNull(phone.find("是否删除本条记录？"));
        phone.tap("确定");
        assertEquals("删除成功", Phone.toast());
        assertNull(phone.find("两市成交额回升"));
        // Clears every entry, then reopens the list to check that the server holds none.
        phone.tap("action_clear").tap("确定");
        assertNull(phone.find("三分钟看懂基金季报"));
        phone.back().tap("item_history");
        assertNotNull(phone.screen(), phone.find("什么都没找到哦！"));
    }

    @Test
    public void experienceHistoryShowsThePointsWithTheirScene() {
        // The seeded registration reward must show its title, points and scene.
        phone.tap("item_exp");
        assertNotNull(phone.find("新用户注册"));
        assertNotNull(phone.find("+200"));
        assertNotNull(phone.find("注册奖励"));
    }
}
