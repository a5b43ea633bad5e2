/*
 * Runs the networking layer against StubServer on port 18080 under Robolectric, with the server
 * started once for the whole class. Answer is the callback each test hands to a request. It
 * records the code, message and data, and whether it ran on the main looper. Answer.await and
 * keptAppToken both poll by sleeping and then draining the main looper, because callbacks and
 * startup work arrive there. The tests cover the app token kept from startup, error codes and
 * messages, token refetch on expiry, network failure, the disabled-account dialog, and posting a
 * comment through the article provider.
 */
package com.mellavik.component_net;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.component_net.utils.HttpUtils;
import com.mellavik.core.Api;
import com.mellavik.core.api.ConfigService;
import com.mellavik.core.entity.Comment;
import com.mellavik.core.entity.Page;
import com.mellavik.core.entity.TfConfig;
import com.mellavik.core.entity.UserToken;
import com.mellavik.core.provider.IArticleProvider;
import com.mellavik.core.provider.UcProviderImp;
import com.mellavik.core.utils.UserManager;
import com.mellavik.host.Phone;
import com.mellavik.host.SeededUser;
import com.mellavik.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The network contract of component_net (HttpUtils, RetrofitHelper, IResCallBack) against the
 * stand-in server, and what Core.init leaves in place: the app token and the 401/403 handlers.
 */
@RunWith(RobolectricTestRunner.class)
public class NetContractTest {

    /** The server runs before the app starts (each test's TfApp runs Core.init against it). */
    @BeforeClass
    public static void serverUp() {
        // Started once per class rather than around each test as the other test classes do, so it
        // must be up before the first test's app starts.
        StubServer.start(18080);
    }

    @AfterClass
    public static void serverDown() {
        StubServer.stop();
    }

    /** What a screen's callback receives, and whether it came on the main thread. */
    static class Answer<T> extends IResCallBack<T> {
        /**
         * The fields stay null or false until a callback arrives. A null code is how await tells
         * that no answer has come yet.
         */
        T data;
        Integer code;
        String msg;
        boolean onMain;

        @Override
        public void onSuccess(T data, String msg) {
            this.data = data;
            // A success is stored as code 200, so tests read one code field for both outcomes.
            answer(200, msg);
        }

        @Override
        public void onError(int code, String msg) {
            answer(code, msg);
        }

        private void answer(int code, String msg) {
            this.code = code;
            this.msg = msg;
            // This records the thread the callback ran on; several tests assert delivery on the
            // main thread.
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        /**
         * Enqueues the call with a fresh Answer and blocks until it is answered, returning it for
         * the assertions.
         */
        static <T> Answer<T> to(Call<BaseResp<T>> call) {
            Answer<T> answer = new Answer<>();
            call.enqueue(answer);
            return answer.await();
        }

        Answer<T> await() {
            // Up to 300 rounds, each sleeping 20 ms, or about 6 seconds plus looper work, before
            // failing with "no answer".
            for (int i = 0; i < 300 && code == null; i++) idle();
            assertNotNull("no answer", code);
            return this;
        }
    }

    private static void idle() {
        try {
            // The sleep gives the background request time to finish. An interrupt is ignored and
            // polling goes on.
            Thread.sleep(20);
        } catch (InterruptedException ignored) {
        }
        // Runs everything queued on the main looper. Under Robolectric, callbacks posted there run
        // only when the test drains it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String keptAppToken() {
        // Waits for Core.init to store an access token, for up to 300 rounds. It returns whatever
        // is stored then, which can still be empty, so callers check its length.
        for (int i = 0; i < 300 && TextUtils.isEmpty(UserManager.getAccessToken()); i++) idle();
        return UserManager.getAccessToken();
    }

    private static ConfigService configs(String baseUrl) {
        // Builds a ConfigService for any base URL, letting a test point the same interface at the
        // app's API or at an address with no server.
        return HttpUtils.getInstance().createAccess(baseUrl, ConfigService.class);
    }

    @Test
    public void appTokenFetchedAtStartIsKeptAndCarriesASuccessfulCall() {
        String token = keptAppToken();
        assertTrue(token.length() > 0);
        Answer<TfConfig> a = Answer.to(configs(Api.BASE_URL()).configs());
        assertEquals(a.msg, 200, (int) a.code);
        assertEquals("ok", a.msg);
        // The configs call is expected to return 8 grid entries.
        assertEquals(8, a.data.grid.size());
        assertTrue(a.onMain);
        // An unchanged token after a successful call shows the request used the kept token instead
        // of fetching a new one.
        assertEquals("accepted as kept, not fetched again", token, UserManager.getAccessToken());
    }

    @Test
    public void serverErrorComesWithTheServersMessage() {
        Answer<UserToken> a = new Answer<>();
        new UcProviderImp().authorize(SeededUser.MOBILE, "wrong1", a);
        // authorize takes the callback directly rather than returning a Call, so the wait is
        // started by hand here.
        assertEquals(400, (int) a.await().code);
        assertEquals("手机号或密码错误", a.msg);
        assertTrue(a.onMain);
    }

    @Test
    public void expiredAppTokenIsFetchedAgainAndTheCallRetried() {
        String old = keptAppToken();
        // From here the server rejects the token fetched at start. The call must fetch a new one,
        // retry, and still end with 200.
        StubServer.expireAccessTokens();
        Answer<TfConfig> a = Answer.to(configs(Api.BASE_URL()).configs());
        assertEquals(a.msg, 200, (int) a.code);
        assertNotEquals(old, UserManager.getAccessToken());
        assertTrue(UserManager.getAccessToken().length() > 0);
    }

    @Test
    public void networkFailureComesAsMinusOneWithAHint() {
        // Nothing listens at this address, so the connection fails. The callback gets -1 and a
        // fixed hint rather than an exception.
        Answer<TfConfig> a = Answer.to(configs("http://127.0.0.1:1/").configs());
        assertEquals(-1, (int) a.code);
        assertEquals("网络连接失败，请检查网络", a.msg);
        assertTrue(a.onMain);
    }

    @Test
    public void disabledAccountGetsTheAccessDeniedDialogWhoseExitClosesTheApp() {
        Phone phone = SeededUser.start();
        ARouter.getInstance().build("/core/login").navigation(phone.top());
        phone.settle(500).type("et_username", "13900000000").type("et_pwd", "abc123").tap("btn_login");
        // The account is disabled only after it has logged in. The next request, made when the My
        // tab opens, is the one that gets refused.
        StubServer.disableUser("13900000000");
        phone.tap("我的");
        assertNotNull(phone.screen(), phone.find("账号已被禁用"));
        phone.tap("退出");
        assertTrue(phone.closed());
    }

    @Test
    public void aCommentPostedThroughTheArticleProviderIsListedWithTheArticle() {
        new Phone(); // the router, as at the app's start
        UcProviderImp uc = new UcProviderImp();
        Answer<UserToken> code = new Answer<>();
        uc.authorize(SeededUser.MOBILE, SeededUser.PASSWORD, code);
        Answer<UserToken> token = new Answer<>();
        // Logging in takes two steps: authorize returns a code, and login exchanges that code for
        // the user token.
        uc.login(code.await().data.code, token);
        // The user token is stored so that the provider's requests below run as this user.
        UserManager.setUserToken(token.await().data.user_token);
        IArticleProvider articles = (IArticleProvider) ARouter.getInstance().build("/articles/provider").navigation();
        // The same first argument, 105, is used to post and to list, so the listing reads back
        // what was just posted.
        Answer<Comment> posted = Answer.to(articles.comment(105, 0, "季报里看持仓变化"));
        assertEquals(posted.msg, 200, (int) posted.code);
        Page<Comment> page = Answer.to(articles.comments(105, 1, 10)).data;
        // A total of 1 expects no other comment under 105 on the server in this run.
        assertEquals(1, page.total);
        assertEquals("季报里看持仓变化", page.data.get(0).content);
        assertEquals("测试用户", page.data.get(0).nick);
    }
}
