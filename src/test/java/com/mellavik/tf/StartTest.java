/*
 * Launches the app as the launcher would and checks the first-run consent flow. The consent dialog
 * must color both titles. Agreeing leads to the tab screen with its four tabs and clears the
 * first-launch flag. A stored false flag skips the dialog, and disagreeing toasts and closes the
 * app.
 */
package com.mellavik.tf;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.mellavik.base_lib.utils.SharedHelper;
import com.mellavik.core.ui.activity.TabActivity;
import com.mellavik.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's start from the launcher: consent on first launch, then the tab screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchAsksConsentAndAgreeLeadsToTheTabs() {
        Phone phone = new Phone().launch();
        assertTrue(phone.top() instanceof SplashActivity);
        assertNotNull(phone.find("用户服务协议与隐私政策"));
        Spanned consent = (Spanned) ((TextView) phone.find("tv_content")).getText();
        // Counts the ForegroundColorSpans over the whole consent text; 2 means each title got its
        // own color span.
        assertEquals("both titles in the theme colour", 2, consent.getSpans(0, consent.length(), ForegroundColorSpan.class).length);
        phone.tap("我同意").settle(1500);
        assertTrue(phone.top() instanceof TabActivity);
        for (String tab : new String[]{"首页", "机构通道", "LP通道", "我的"}) {
            assertNotNull(tab, phone.find(tab));
        }
        // The default here is true, so the assertion holds only if agreeing stored false under
        // PRE_APP_IS_FIRST_LAUNCH.
        assertFalse(SharedHelper.getBoolean(RuntimeEnvironment.getApplication(), "PRE_APP_IS_FIRST_LAUNCH", true));
    }

    @Test
    public void laterLaunchGoesStraightToTheTabs() {
        // Storing false before the launch makes the app treat this as a later start.
        SharedHelper.putBoolean(RuntimeEnvironment.getApplication(), "PRE_APP_IS_FIRST_LAUNCH", false);
        Phone phone = new Phone().launch();
        assertNull(phone.find("我同意"));
        phone.settle(1500);
        assertTrue(phone.top() instanceof TabActivity);
    }

    @Test
    public void disagreeClosesTheApp() {
        Phone phone = new Phone().launch();
        phone.tap("不同意");
        assertEquals("即将退出应用", Phone.toast());
        // settle(2000) gives the exit time to run after the toast, before closed() is checked.
        phone.settle(2000);
        assertTrue(phone.closed());
    }
}
