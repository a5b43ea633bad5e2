/*
 * Checks the order history list. Orders are created through the app's own order provider against
 * the StubServer. The list must then show ten per page, load the rest on scroll, and filter by the
 * status tabs. row() joins the first visible row's four texts with |, so one assertion covers
 * type, price, status and payment details.
 */
package com.mellavik.order;

import androidx.recyclerview.widget.RecyclerView;

import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.core.entity.PayReqData;
import com.mellavik.host.Phone;
import com.mellavik.host.SeededUser;
import com.mellavik.order.provider.OrderProviderImp;
import com.mellavik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My orders: the tabs filter by status, the list pages, each row shows what its order is. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    private Phone phone;

    @Before
    public void setUp() {
        StubServer.start(18080);
        phone = SeededUser.logIn(SeededUser.start().tap("我的").tap("登录/注册"));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** An order placed earlier, through the app's own order client. */
    private void order(int id, String method, String table, String money) {
        new OrderProviderImp().create(id, method, table, money, new IResCallBack<PayReqData>() {
            @Override
            public void onSuccess(PayReqData data, String msg) {
            }

            @Override
            public void onError(int code, String msg) {
                // Turns a failed create into an assertion error that carries the server's message.
                throw new AssertionError(msg);
            }
        });
        // Gives the create request time to finish before the next step runs.
        phone.settle(100);
    }

    private String row() {
        return phone.text("tv_type_name") + "|" + phone.text("tv_price") + "|" + phone.text("tv_status") + "|" + phone.text("tv_desc");
    }

    @Test
    public void tabsFilterByStatusAndTheListPages() {
        order(106, "balance", "cms_content", "50");
        for (int i = 0; i < 10; i++) order(1, "alipay_app", "user", "30");
        order(105, "wechat_app", "reward", "5");
        phone.tap("item_order");
        RecyclerView list = (RecyclerView) phone.find("recyclerview");
        // Twelve orders exist (1 + 10 + 1), but the first page holds 10, with the last created,
        // the WeChat reward, on top.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("文章打赏|￥5|等待付款|支付时间：\n支付方式：微信支付", row());
        phone.scroll();
        assertEquals(12, list.getAdapter().getItemCount());

        phone.tap("交易成功");
        assertEquals(1, list.getAdapter().getItemCount());
        // Only order 106, paid by balance, is successful: its price has no ￥, and its pay time is
        // filled with a year-first date.
        assertTrue(row(), row().matches("文章兑换\\|50\\|交易成功\\|支付时间：\\d{4}-.*\n支付方式：经验值"));
        phone.tap("交易失败");
        assertEquals(0, list.getAdapter().getItemCount());
        phone.tap("全部");
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
