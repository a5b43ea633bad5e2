/*
 * Robolectric tests of the article detail screen, driven through the Phone host against a stub
 * server on port 18080, with a seeded user that logs in on demand. Each test opens an article id
 * by route, then checks what is shown, acts on the screen, and checks again: parts and a related
 * article, unlocking with points, comments and replies, likes and favourites kept across
 * reopening, sharing, and the video player's full screen.
 */
package com.mellavik.articles;

import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.articles.ui.activity.ArticleDetailActivity;
import com.mellavik.core.ui.activity.LoginActivity;
import com.mellavik.core.widget.MxVideo;
import com.mellavik.host.Phone;
import com.mellavik.host.SeededUser;
import com.mellavik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article detail (/articles/detail, extra id) and what a reader does there. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    private Phone phone;

    @Before
    public void setUp() {
        // The stub server has to be up before SeededUser.start, since the phone loads from it at
        // once; stopping it after each test frees the port for the next one.
        StubServer.start(18080);
        phone = SeededUser.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Opens an article the way the app's lists do. */
    private void open(int id) {
        // Navigates from whatever activity is on top and waits 1500 ms. On failure the assertion
        // message is the phone's screen dump.
        ARouter.getInstance().build("/articles/detail").withInt("id", id).navigation(phone.top());
        phone.settle(1500);
        assertTrue(phone.screen(), phone.top() instanceof ArticleDetailActivity);
    }

    /** The HTML the article's page shows. */
    private String body() {
        // Returns the data of the last loadDataWithBaseURL on the first WebView found, or null
        // when the page has no WebView.
        for (View v : Phone.all(phone.top().getWindow().getDecorView())) {
            if (v instanceof WebView) return shadowOf((WebView) v).getLastLoadDataWithBaseURL().data;
        }
        return null;
    }

    @Test
    public void articleShowsItsPartsAndARelatedOneOpens() {
        open(105);
        assertEquals("三分钟看懂基金季报", phone.text("tv_title"));
        assertEquals("2024-05-17 08:00:00", phone.text("tv_date"));
        assertEquals("投教中心", phone.text("tv_author"));
        assertTrue(body(), body().contains("<b>投资策略</b>"));
        // An unlocked article has no points-unlock button.
        assertNull(phone.find("使用经验值兑换"));
        phone.tap("基金定投的三个误区");
        assertEquals("基金定投的三个误区", phone.text("tv_title"));
    }

    @Test
    public void lockedArticleShowsItsIntroAndPointsUnlockIt() {
        open(106);
        // Locked article 106 shows only its intro: its later text is absent until it is unlocked.
        assertTrue(body(), body().contains("定投不是稳赚") && !body().contains("误区"));
        // The unlock flow while logged out goes to login first. After login it asks to confirm a
        // cost of 50 points, then shows the full body and drops the button.
        phone.tap("使用经验值兑换");
        assertTrue(phone.screen(), phone.top() instanceof LoginActivity);
        SeededUser.logIn(phone);
        phone.tap("使用经验值兑换");
        assertNotNull(phone.screen(), phone.find("兑换需要50经验值，是否继续？"));
        phone.tap("确定");
        assertNotNull(phone.screen(), phone.find("兑换成功"));
        assertTrue(body(), body().contains("误区"));
        assertNull(phone.find("使用经验值兑换"));
        // Back twice leaves the unlocked article, then article 112 costs more points than the user
        // has, so a toast gives the shortfall and the button stays.
        phone.back().back();
        open(112);
        phone.tap("使用经验值兑换").tap("确定");
        assertEquals("经验值不足，还差350", Phone.toast());
        assertNotNull(phone.find("使用经验值兑换"));
    }

    @Test
    public void commentsListAndWritingOneOrAReply() {
        open(102);
        phone.tap("ib_comment");
        assertNotNull(phone.screen(), phone.find("成交回暖是好事。"));
        assertNotNull(phone.find("回复 理财小白：还要看持续性。"));
        // Writing a comment also needs a login. An empty post is refused with a toast, and a post
        // that succeeds adds 5 points and shows the new comment.
        phone.tap("写评论...");
        assertTrue(phone.screen(), phone.top() instanceof LoginActivity);
        SeededUser.logIn(phone);
        phone.tap("写评论...").tap("发布");
        assertEquals("评论内容不能为空", Phone.toast());
        phone.type("et_comment_content", "说得好").tap("发布");
        assertEquals("评论成功\n获得经验值+5", Phone.toast());
        assertNotNull(phone.screen(), phone.find("说得好"));
        // Tapping an existing comment turns the editor into a reply to its author, and the posted
        // reply is listed with that author's name.
        phone.tap("ib_comment").tap("成交回暖是好事。");
        assertNotNull(phone.screen(), phone.find("回复：理财小白"));
        phone.type("et_comment_content", "同意").tap("发布");
        assertNotNull(phone.screen(), phone.find("回复 理财小白：同意"));
    }

    @Test
    public void likeAndFavouriteToggleOnTheServer() {
        open(102);
        // Liking needs a login. The count is still there after closing and reopening the article,
        // and so is the unlike, so the state comes from the server, not the screen.
        phone.tap("ib_like");
        assertTrue(phone.screen(), phone.top() instanceof LoginActivity);
        SeededUser.logIn(phone);
        phone.tap("ib_like");
        assertEquals("赞(1)", phone.text("tv_single_likes"));
        phone.back();
        open(102);
        assertEquals("赞(1)", phone.text("tv_single_likes"));
        phone.tap("ib_like");
        assertEquals("赞", phone.text("tv_single_likes"));
        phone.tap("ib_collect");
        assertEquals("收藏成功", Phone.toast());
        phone.tap("ib_collect");
        assertEquals("取消收藏", Phone.toast());
        phone.back();
        open(102);
        assertEquals("赞", phone.text("tv_single_likes"));
        phone.tap("ib_collect");
        assertEquals("收藏成功", Phone.toast());
    }

    @Test
    public void shareGoesToWeChatWhichIsNotInstalled() {
        open(102);
        // Robolectric has no WeChat app installed, so sharing to a friend only shows the
        // not-installed toast.
        phone.tap("ib_share").tap("rl_friend");
        assertEquals("您的设备未安装微信客户端", Phone.toast());
    }

    @Test
    public void videoArticleShowsThePlayerAndBackLeavesFullScreenFirst() {
        open(115);
        // Full screen adds a second visible player, so the count goes from 1 to 2. The first back
        // only leaves full screen and stays on the article; the second leaves the article.
        assertEquals(1, players());
        View full = null;
        for (View v : Phone.all(phone.top().getWindow().getDecorView())) {
            if ("全屏".equals(v.getContentDescription()) && v.isShown()) full = v;
        }
        full.performClick();
        phone.settle(500);
        assertEquals(2, players());
        phone.back();
        assertTrue(phone.top() instanceof ArticleDetailActivity);
        assertEquals(1, players());
        phone.back();
        assertNull(phone.find("tv_lock_mark"));
        assertTrue(phone.screen(), !(phone.top() instanceof ArticleDetailActivity));
    }

    /**
     * Counts MxVideo views that are shown, so a player that exists but is hidden is not counted.
     */
    private int players() {
        int n = 0;
        for (View v : Phone.all(phone.top().getWindow().getDecorView())) {
            if (v instanceof MxVideo && v.isShown()) n++;
        }
        return n;
    }
}
