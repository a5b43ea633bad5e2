/*
 * Covers the settings screens. A 3 MB file written into the cache before the run must show as
 * 3.xxMB. The push switch must still be on after leaving and re-entering, and clearing the cache
 * must toast and drop the MB figure. A second test opens subscription, reaches the wallet only
 * through the router, and follows its experience row.
 */
package com.mellavik.my;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.core.ui.activity.WebActivity;
import com.mellavik.host.Phone;
import com.mellavik.my.ui.activity.ExpHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Settings (/my/setting) with about, and the subscription and wallet screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends MyScreens {

    @Test
    public void pushIsKeptCacheIsShownAndClearedPagesAndAboutOpen() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "x.bin"))) {
            // Writes 3 × 1024 × 1024 zero bytes, so the cache row must read 3, two decimals and
            // MB, for example 3.00MB.
            out.write(new byte[3 * 1024 * 1024]);
        }
        phone.scroll().tap("item_config").tap("switch_push");
        // The pattern needs exactly two decimals after the 3; a value such as 3.1MB would fail it.
        assertTrue(row("item_cache"), row("item_cache").matches("3\\.\\d\\dMB"));
        phone.back().scroll().tap("item_config");
        assertTrue(((CompoundButton) phone.find("switch_push")).isChecked());
        phone.tap("item_cache").tap("确定");
        assertEquals("缓存已清空", Phone.toast());
        assertFalse(row("item_cache"), row("item_cache").endsWith("MB"));
        phone.tap("item_cache").tap("确定"); // the cache can be cleared again on the same screen
        phone.tap("item_contract");
        assertTrue(phone.screen(), phone.top() instanceof WebActivity);
        phone.back().tap("item_about");
        assertEquals("Version 1.0.0", ((TextView) phone.find("tv_version")).getText().toString());
    }

    @Test
    public void subscriptionAndWalletOpenWithWhatTheirCodeFills() {
        phone.tap("ll_subscription");
        assertNotNull(phone.screen(), phone.find("你还没有订阅任何内容"));
        phone.back();
        ARouter.getInstance().build("/my/wallet").navigation(phone.top()); // nothing in the app leads here
        // navigation returns before the screen shows, so settle(1000) lets the wallet appear
        // before its title is looked for.
        phone.settle(1000);
        assertNotNull(phone.find("我的钱包"));
        phone.tap("ll_exp");
        assertTrue(phone.screen(), phone.top() instanceof ExpHistoryActivity);
    }
}
