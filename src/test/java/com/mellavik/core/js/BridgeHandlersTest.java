/*
 * Drives the native side of the JS bridge as a page would. Each test starts the StubServer, stores
 * the first-launch flag as false and launches the app. openMemberPage then opens WebActivity on
 * the member page and keeps its bridge view. call builds a bridge message, invokes send on the
 * view's XkNative interface, and waits for native to load a javascript: reply URL. It unquotes and
 * parses that reply, checks the reply's id, and returns the parsed responseData. It returns null
 * when no reply load happens.
 */
package com.mellavik.core.js;

import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellavik.base_lib.utils.SharedHelper;
import com.mellavik.core.H5;
import com.mellavik.core.ui.activity.LoginActivity;
import com.mellavik.core.ui.activity.WebActivity;
import com.mellavik.host.Phone;
import com.mellavik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page calling native through the JS bridge, as the page's script does: XkNative.send(message). */
@RunWith(RobolectricTestRunner.class)
public class BridgeHandlersTest {

    private Phone phone;
    private WebView web;
    /**
     * Counts calls within one test, so every message gets a new callback id.
     */
    private int callbacks;

    @Before
    public void setUp() {
        StubServer.start(18080);
        SharedHelper.putBoolean(RuntimeEnvironment.getApplication(), "PRE_APP_IS_FIRST_LAUNCH", false);
        phone = new Phone().launch().settle(1500);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private void login() {
        ARouter.getInstance().build("/core/login").navigation(phone.top());
        // Logs in with fixed credentials. getUserinfo and the second riskAssessment call need a
        // logged-in user.
        phone.settle(500).type("et_username", "13800000000").type("et_pwd", "abc123").tap("btn_login").settle(1500);
    }

    private void openMemberPage() {
        ARouter.getInstance().build("/core/activity/web").withString("url", H5.MEMBER_URL()).navigation(phone.top());
        phone.settle(500);
        // The field is replaced each time the page opens, so later calls talk to the newest page.
        web = ((WebActivity) phone.top()).mBridgeWebView;
    }

    /** The page sends a message (with a new callback id if asked) and reads native's answer, or null when none came. */
    private JsonObject call(String handler, String data, boolean withCallback) throws Exception {
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", handler);
        message.addProperty("data", data);
        // The counter advances even when no id is sent, so ids never repeat within a test; the
        // first is JS_CB_1.
        String callbackId = "JS_CB_" + ++callbacks;
        if (withCallback) message.addProperty("callbackId", callbackId);
        // Reached by reflection, since this test only knows the interface by the name it was
        // registered under.
        Object xkNative = shadowOf(web).getJavascriptInterface("XkNative");
        // The URL before sending lets the loop below notice the reply as a new load.
        String before = shadowOf(web).getLastLoadedUrl();
        xkNative.getClass().getMethod("send", String.class).invoke(xkNative, message.toString());
        // Settles in 500 ms steps, at most 6 times, until the loaded URL changes.
        for (int waited = 0; waited < 3000 && before.equals(shadowOf(web).getLastLoadedUrl()); waited += 500) {
            phone.settle(500);
        }
        String url = shadowOf(web).getLastLoadedUrl();
        String prefix = "javascript:Xk._handleMessageFromNative('";
        // Returns null when nothing loaded, or when the new load is not a reply, for example the
        // page that go opens.
        if (url.equals(before) || !url.startsWith(prefix)) return null;
        StringBuilder json = new StringBuilder();
        // Strips the prefix and the last three characters, assuming the reply URL ends with three
        // characters after the quoted argument.
        String quoted = url.substring(prefix.length(), url.length() - 3);
        for (int i = 0; i < quoted.length(); i++) {
            char c = quoted.charAt(i);
            // Undoes escaping: \n and \r become a newline and a carriage return, and any other
            // escaped character is kept as is, so \' becomes ' and \\ becomes \.
            if (c == '\\') {
                c = quoted.charAt(++i);
                c = c == 'n' ? '\n' : c == 'r' ? '\r' : c;
            }
            json.append(c);
        }
        JsonObject response = JsonParser.parseString(json.toString()).getAsJsonObject();
        // A reply must carry the id of the message it answers.
        assertEquals(callbackId, response.get("responseId").getAsString());
        // responseData is itself a JSON string, so it is parsed a second time.
        return JsonParser.parseString(response.get("responseData").getAsString()).getAsJsonObject();
    }

    @Test
    public void getUserinfoAnswersTheStoredUser() throws Exception {
        login();
        openMemberPage();
        JsonObject reply = call("getUserinfo", "{}", true);
        // Code 0 marks success in a handler's answer.
        assertEquals(0, reply.get("code").getAsInt());
        assertEquals("测试用户", reply.getAsJsonObject("data").get("nick").getAsString());
    }

    @Test
    public void goOpensTheAction() throws Exception {
        openMemberPage();
        // go answers nothing; it loads the given address in the web screen now on top.
        assertNull(call("go", "{\"action\":\"" + H5.PRIVACY_URL() + "\"}", true));
        assertEquals(H5.PRIVACY_URL(), shadowOf(((WebActivity) phone.top()).mBridgeWebView).getLastLoadedUrl());
    }

    @Test
    public void shareOpensTheSheetAndWithoutWeChatSaysSo() throws Exception {
        openMemberPage();
        call("share", "{\"title\":\"会员\",\"desc\":\"权益\",\"link\":\"" + H5.MEMBER_URL() + "\"}", true);
        // Under the test environment WeChat is not installed, so picking it is expected to show a
        // toast instead of sharing.
        phone.tap("微信好友");
        assertEquals("您的设备未安装微信客户端", Phone.toast());
    }

    @Test
    public void riskAssessmentLoggedOutLogsInFirstThenStoresTheAnswers() throws Exception {
        openMemberPage();
        String answers = "{\"content\":\"1:A,2:C\",\"totalpoints\":\"45\",\"type\":\"education\"}";
        // Logged out, riskAssessment sends no answer and opens login instead. The test goes back,
        // logs in and calls it again on a fresh page.
        assertNull(call("riskAssessment", answers, true));
        assertTrue(phone.top() instanceof LoginActivity);
        phone.back();
        login();
        openMemberPage();
        JsonObject reply = call("riskAssessment", answers, true);
        assertEquals(0, reply.get("code").getAsInt());
        assertEquals("C3 平衡型", reply.getAsJsonObject("data").get("grade").getAsString());
    }

    @Test
    public void getLocationWithNoStoredAreaFails() throws Exception {
        openMemberPage();
        // With no area stored, the handler answers code -1.
        assertEquals(-1, call("getLocation", "{}", true).get("code").getAsInt());
    }

    @Test
    public void closeClosesTheWebScreen() throws Exception {
        openMemberPage();
        call("close", "{}", true);
        assertFalse(phone.top() instanceof WebActivity);
    }

    @Test
    public void onlyARegisteredHandlerWithACallbackIdIsAnswered() throws Exception {
        openMemberPage();
        // An unknown handler and a message without a callback id both get no reply. Only the third
        // message, with a registered handler and an id, is answered.
        assertNull(call("noSuchHandler", "{}", true));
        assertNull(call("getLocation", "{}", false));
        assertNotNull(call("getLocation", "{}", true));
    }
}
