/*
 * Walks the payment screens for an article, a membership bought from the member web page, and a
 * reward, with a logged-in user. The Alipay PayTask answers with its static resultStatus, 4000 by
 * default. Payments therefore stay unpaid unless a test sets 9000 or 6001, and the teardown puts
 * 4000 back. After each attempt, firstOrder() opens the order history from the My tab to check the
 * created order's row.
 */
package com.mellavik.pay;


import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.mellavik.articles.ui.activity.ArticleDetailActivity;
import com.mellavik.core.ui.activity.WebActivity;
import com.mellavik.host.Phone;
import com.mellavik.host.SeededUser;
import com.mellavik.order.ui.activity.OrderListActivity;
import com.mellavik.pay.ui.activity.PayActivity;
import com.mellavik.pay.ui.activity.RewardActivity;
import com.mellavik.pay.ui.adapter.PayWayAdapter;
import com.mellavik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying for an article, a membership and a reward: no payment completes, the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private Phone phone;

    @Before
    public void setUp() {
        StubServer.start(18080);
        phone = SeededUser.logIn(SeededUser.start().tap("我的").tap("登录/注册"));
    }

    @After
    public void tearDown() {
        // resultStatus is static and outlives the test, so a 6001 or 9000 set by one test must not
        // leak into the next.
        PayTask.resultStatus = "4000";
        StubServer.stop();
    }

    /** Opens an article's detail as a message or link does; its page finishes loading. */
    public static void openArticle(Phone phone, int id) {
        // Routes straight to the detail screen with the article id as an extra. settle(2000) waits
        // for the page to load before its buy or reward button is tapped.
        ARouter.getInstance().build("/articles/detail").withInt("id", id).navigation(phone.top());
        phone.settle(2000);
    }

    /** The first row of the order history. */
    private String firstOrder() {
        phone.tap("我的").tap("item_order");
        assertTrue(phone.top() instanceof OrderListActivity);
        // Joins the first row's type, title, price and status with |, for example
        // 文章购买|基金定投的三个误区|￥9.9|等待付款.
        return phone.text("tv_type_name") + "|" + phone.text("tv_title") + "|" + phone.text("tv_price") + "|" + phone.text("tv_status");
    }

    @Test
    public void articlePayShowsTheItemAndMethodsAndAlipayLeavesTheOrderUnpaid() {
        openArticle(phone, 106);
        phone.tap("购买解锁全文");
        assertTrue(phone.screen(), phone.top() instanceof PayActivity);
        assertEquals("基金定投的三个误区", phone.text("tv_title"));
        assertEquals("￥9.9", phone.text("tv_cost"));
        assertEquals("9.9元", phone.text("tv_amount"));
        assertNotNull(phone.find("微信支付"));
        // The first pay way, 支付宝, starts checked, so tapping 立即支付 without choosing takes the
        // Alipay path.
        assertEquals(0, ((PayWayAdapter) ((RecyclerView) phone.find("recyclerview")).getAdapter()).getCheckedPosition());
        assertEquals("支付宝", ((PayWayAdapter) ((RecyclerView) phone.find("recyclerview")).getAdapter()).getDatas().get(0).title);
        phone.tap("item_coupon");
        assertEquals("暂无优惠券", Phone.toast());

        phone.tap("立即支付");
        // This text is the memo PayTask returns for status 4000, and the pay screen must stay
        // open.
        assertEquals("支付宝不可用，订单未支付", Phone.toast());
        assertTrue(phone.top() instanceof PayActivity);
        // A single window means the loading dialog shown during payment has been dismissed.
        assertEquals("the loading ends", 1, phone.windows().size());
        phone.back().back();
        assertEquals("文章购买|基金定投的三个误区|￥9.9|等待付款", firstOrder());
    }

    @Test
    public void membershipFromTheMemberPageAndWeChatNotInstalled() throws Exception {
        phone.tap("开通会员");
        assertTrue(phone.top() instanceof WebActivity);
        // The member page's 开通 button: Xk.callHandler('appPayment', member) through the bridge.
        Object bridge = shadowOf(((WebActivity) phone.top()).mBridgeWebView).getJavascriptInterface("XkNative");
        // The message names the appPayment handler and carries the member item as a JSON string
        // inside JSON, hence the double escaping.
        bridge.getClass().getMethod("send", String.class).invoke(bridge, "{\"handlerName\":\"appPayment\",\"callbackId\":\"cb1\","
                + "\"data\":\"{\\\"id\\\":2,\\\"type\\\":\\\"user\\\",\\\"title\\\":\\\"年度会员\\\",\\\"amount\\\":\\\"298\\\"}\"}");
        phone.settle(1500);
        assertTrue(phone.screen(), phone.top() instanceof PayActivity);
        assertEquals("年度会员", phone.text("tv_title"));
        assertEquals("￥298", phone.text("tv_cost"));
        assertEquals("298元", phone.text("tv_amount"));

        phone.tap("微信支付").tap("立即支付");
        // Choosing WeChat must end in this toast, and the order must still exist unpaid, as the
        // history row below shows.
        assertEquals("未安装微信或者微信版本过低", Phone.toast());
        assertEquals("the loading ends", 1, phone.windows().size());
        phone.back().back();
        assertEquals("会员充值|年度会员|￥298|等待付款", firstOrder());
        assertTrue(phone.text("tv_desc").startsWith("有效期："));
    }

    @Test
    public void alipayCancelKeepsTheScreenAndPaidClosesIt() {
        openArticle(phone, 106);
        phone.tap("购买解锁全文");
        // 6001 is the cancel status: the pay screen stays open and toasts 取消了支付.
        PayTask.resultStatus = "6001";
        phone.tap("立即支付");
        assertEquals("取消了支付", Phone.toast());
        assertTrue(phone.top() instanceof PayActivity);
        assertEquals(1, phone.windows().size());

        // 9000 is the paid status: the pay screen closes and leaves the article on top.
        PayTask.resultStatus = "9000";
        phone.tap("立即支付");
        assertTrue("paid: back on the article", phone.top() instanceof ArticleDetailActivity);
    }

    @Test
    public void rewardTakesTheChosenAmountAndStaysUnpaid() {
        openArticle(phone, 105);
        phone.tap("打赏");
        assertTrue(phone.top() instanceof RewardActivity);
        // 2元 starts chosen until 10元 is tapped.
        assertEquals("2元", phone.text("tv_amount"));
        phone.tap("10元");
        assertEquals("10元", phone.text("tv_amount"));
        // A touch that is cancelled (the finger slides away into a scroll) chooses nothing.
        View five = phone.find("5元");
        long t = SystemClock.uptimeMillis();
        // Sends DOWN, then CANCEL, at (1,1) with no UP, so no click fires and 10元 stays chosen.
        five.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        five.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertEquals("10元", phone.text("tv_amount"));
        phone.tap("确认打赏");
        assertEquals("支付宝不可用，订单未支付", Phone.toast());
        assertEquals(1, phone.windows().size());
        phone.back().back();
        assertEquals("文章打赏|三分钟看懂基金季报|￥10|等待付款", firstOrder());
    }
}
