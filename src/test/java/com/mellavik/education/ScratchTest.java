package com.mellavik.education;

import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.host.Phone;
import com.mellavik.host.SeededUser;
import com.mellavik.stubserver.StubServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Before public void up() { StubServer.start(18080); }
    @After public void down() { StubServer.stop(); }
    @Test public void t() {
        Phone phone = SeededUser.start();
        ShadowLog.stream = System.out;
        ARouter.getInstance().build("/education/index").navigation(phone.top());
        phone.settle(2000);
        RecyclerView rv = phone.top().findViewById(com.mellavik.education.R.id.recyclerview_tangram);
        System.out.println("ITEMS " + rv.getAdapter().getItemCount() + " h=" + rv.getHeight() + " children=" + rv.getChildCount());
        System.out.println(phone.screen());
    }
}
