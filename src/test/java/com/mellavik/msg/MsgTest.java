/*
 * Drives the message centre on a Robolectric phone against a stub server that is started on port
 * 18080 before each test and stopped after it, so every test begins from the same seeded messages.
 * Setup starts the app as a returning user and stops on the My tab; open() logs in from there and
 * taps the messages button. look() forces a frame so a tab switch settles before any assertion,
 * and unread() counts the unread markers in the top window.
 */
package com.mellavik.msg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mellavik.articles.ui.activity.ArticleDetailActivity;
import com.mellavik.core.ui.activity.LoginActivity;
import com.mellavik.education.ui.activity.CourseDetailActivity;
import com.mellavik.host.Phone;
import com.mellavik.host.SeededUser;
import com.mellavik.msg.ui.activity.MsgActivity;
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

/** The message centre on the messages the stand-in server holds (seeded: one read, two unread). */
@RunWith(RobolectricTestRunner.class)
public class MsgTest {

    private static final String ARTICLE_MSG = "《三分钟看懂基金季报》已上线。", COURSE_MSG = "《基金投资入门》开课了。",
            NOTICE = "请注意防范投资风险。", EMPTY = "好像什么都没有找到也~";
    private Phone phone;

    @Before
    public void setUp() {
        StubServer.start(18080);
        phone = SeededUser.start().tap("我的");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private Phone open() {
        // Logs in from the My tab's login entry and waits a second before the messages button is
        // tapped.
        SeededUser.logIn(phone.tap("登录/注册")).settle(1000);
        return phone.tap("btn_msg");
    }

    /** The eyes look: a phone draws a frame, which also finishes a page turn under way. */
    private void look() {
        // Takes the top activity's decor view, so the frame drawn is of whichever screen is in
        // front now.
        View d = phone.top().getWindow().getDecorView();
        d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private int unread() {
        int n = 0;
        for (View v : Phone.all(phone.top().getWindow().getDecorView())) {
            // isShown() also checks every ancestor, so markers inside hidden rows or pages are not
            // counted.
            if (v.getId() == R.id.tv_read && v.isShown()) n++;
        }
        return n;
    }

    @Test
    public void loggedOutOpensLoginFirstThenTheTabsSwitch() {
        // Tapped while logged out, the messages button must lead to the login screen, and logging
        // in must land on the message list.
        phone.tap("btn_msg");
        assertTrue(phone.top() instanceof LoginActivity);
        SeededUser.logIn(phone);
        assertTrue(phone.screen(), phone.top() instanceof MsgActivity);
        assertNotNull(phone.find(NOTICE));
        // Neither of these tabs holds a message for the seeded user, so each shows the empty text
        // and not the notice.
        for (String tab : new String[]{"互动消息", "会员消息"}) {
            phone.tap(tab);
            look();
            assertNull(tab, phone.find(NOTICE));
            assertNotNull(tab, phone.find(EMPTY));
        }
        phone.tap("系统通知");
        look();
        assertNotNull(phone.find(NOTICE));
    }

    @Test
    public void holdMarksReadOrDeletesAfterConfirmAndTheServerKeepsIt() {
        open();
        // The seed holds two unread messages: marking the article one read leaves 1, and deleting
        // the unread course one leaves 0.
        assertEquals(2, unread());
        phone.hold(ARTICLE_MSG).tap("标记已读");
        assertEquals(1, unread());
        phone.hold(COURSE_MSG).tap("删除");
        assertNotNull(phone.find("是否要删除此通知？"));
        // Cancelling the confirm dialog must keep the message in the list.
        phone.tap("取消");
        assertNotNull(phone.find(COURSE_MSG));
        phone.hold(COURSE_MSG).tap("删除").tap("确定");
        assertNull(phone.find(COURSE_MSG));

        // Reloads from the server, so the deletion and the read mark are checked as stored rather
        // than only as drawn.
        phone.refresh();
        assertNull(phone.find(COURSE_MSG));
        assertNotNull(phone.find(ARTICLE_MSG));
        assertEquals(0, unread());
    }

    @Test
    public void readAllMarksEveryPageAndReloadsTheList() {
        // Twelve more notices plus the three seeded ones make 15, so the first page holds 10 and
        // scrolling loads the remaining 5.
        for (int i = 1; i <= 12; i++) StubServer.notice(1, "通知" + i);
        open();
        RecyclerView list = (RecyclerView) phone.find("listView");
        assertEquals(10, list.getAdapter().getItemCount());
        phone.scroll();
        assertEquals(15, list.getAdapter().getItemCount());
        phone.tap("全部已读");
        assertEquals("reloaded from the first page", 10, list.getAdapter().getItemCount());
        assertEquals(0, unread());
    }

    @Test
    public void tapOpensWhatTheMessageTypePointsTo() {
        open().tap(NOTICE);
        // A plain notice has no target, so tapping it leaves the message list on top.
        assertTrue("a plain notice opens nothing", phone.top() instanceof MsgActivity);
        phone.tap(ARTICLE_MSG);
        assertTrue(phone.top() instanceof ArticleDetailActivity);
        assertNotNull(phone.find("三分钟看懂基金季报"));
        phone.back().tap(COURSE_MSG);
        assertTrue(phone.top() instanceof CourseDetailActivity);
        assertNotNull(phone.find("基金投资入门"));
    }
}
