package com.mellavik.home;

import com.mellavik.host.Phone;
import com.mellavik.host.SeededUser;
import com.mellavik.stubserver.StubServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    @Before public void up() throws Exception { StubServer.start(18080); }
    @After public void down() { StubServer.stop(); }
    @Test public void dbg() {
        ShadowLog.stream = System.out;
        Phone phone = SeededUser.start();
        phone.tap("机构通道").settle(3000);
        System.out.println(phone.screen());
        dump(phone.top().getWindow().getDecorView(), "");
    }
    static void dump(android.view.View v, String in) {
        if (false) return;
        System.out.println(in + v.getClass().getSimpleName() + " vis" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof android.widget.TextView ? " " + ((android.widget.TextView) v).getText() : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), in + " ");
    }
}
