package com.mellavik.component_webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.base_lib.utils.SharedHelper;
import com.mellavik.core.H5;
import com.mellavik.core.ui.activity.TokenInvalidActivity;
import com.mellavik.core.ui.activity.WebActivity;
import com.mellavik.core.utils.ActionManager;
import com.mellavik.host.Phone;
import com.mellavik.my.ui.activity.ConfigActivity;
import com.mellavik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In-app web pages: opened from the app's links and actions, the link entry. */
@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {

    private Phone phone;

    @Before
    public void setUp() {
        StubServer.start(18080);
        // The flag is stored before launch so the app starts with it already in place.
        SharedHelper.putBoolean(RuntimeEnvironment.getApplication(), "PRE_APP_IS_FIRST_LAUNCH", false);
        phone = new Phone().launch().settle(1500);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private WebView web() {
        // Casts the top activity, so a test fails right here if the top screen is not a
        // WebActivity.
        return ((WebActivity) phone.top()).mBridgeWebView;
    }

    @Test
    public void privacyItemOpensThePageAndBackCloses() {
        ARouter.getInstance().build("/my/setting").navigation(phone.top());
        phone.settle(500).tap("item_private");
        // The shadow reports the last URL handed to loadUrl, so this compares the exact address
        // the page opened.
        assertEquals(H5.PRIVACY_URL(), shadowOf(web()).getLastLoadedUrl());
        phone.back();
        // Back is expected to close the web screen and return to settings.
        assertTrue(phone.top() instanceof ConfigActivity);
    }

    @Test
    public void pageLoadGetsTheBridgeScriptAndA401AsksForAuthorization() {
        // A web address given as an action is expected to open WebActivity on it.
        ActionManager.handle(H5.MEMBER_URL());
        phone.settle(500);
        // Robolectric's WebView runs the page callbacks only for loads after this; the page loads again
        shadowOf(web()).performSuccessfulPageLoadClientCallbacks();
        web().loadUrl(H5.MEMBER_URL());
        phone.settle(300);
        // The page load is expected to evaluate the bridge script that defines window.Xk.
        assertTrue(shadowOf(web()).getLastEvaluatedJavascript().contains("window.Xk = {"));
        // the page's own request answered 401 while logged out: the session is over
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(H5.MEMBER_URL()); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // Calls the client's HTTP-error callback directly with a 401, as if the page's request had
        // been refused.
        shadowOf(web()).getWebViewClient().onReceivedHttpError(web(), request,
                new WebResourceResponse("text/html", "utf-8", 401, "Unauthorized", null, null));
        phone.settle(1500);
        assertTrue(phone.top() instanceof TokenInvalidActivity);
    }

    @Test
    public void linkGivenToTheAppOpensTheRouteItNames() {
        phone.top().startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("tf://m.mellavik.com/core/activity/web?url=" + Uri.encode(H5.SERVICE_URL()))));
        phone.settle(1500);
        assertEquals(H5.SERVICE_URL(), shadowOf(web()).getLastLoadedUrl());
    }

    @Test
    public void actionsOtherThanWebAddressesRouteByUriOrAreDropped() {
        ActionManager.handle("tf://m.mellavik.com/my/setting");
        phone.settle(1000);
        assertTrue(phone.top() instanceof ConfigActivity);
        ActionManager.handle("/core/activity/web");
        // A bare route path and a javascript: URI must open nothing.
        ActionManager.handle("javascript:alert(1)");
        phone.settle(1000);
        // assertSame on the class means the top screen is still exactly ConfigActivity, not a new
        // screen.
        assertSame(ConfigActivity.class, phone.top().getClass());
    }
}
