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
        final Thread main = Thread.currentThread();
        Thread d = new Thread(() -> { for (int k = 0; k < 3; k++) { try { Thread.sleep(15000); } catch (Exception e) { }
            System.out.println("DUMP");
            for (StackTraceElement e : main.getStackTrace()) { String c = e.getClassName(); if (c.startsWith("com.") && !c.startsWith("com.google") || c.startsWith("androidx") || c.startsWith("android.view.View") || c.startsWith("android.widget")) System.out.println("  " + e); } } });
        d.setDaemon(true); d.start();
        ARouter.getInstance().build("/education/index").navigation(phone.top());
        phone.settle(2000);
        RecyclerView rv = phone.top().findViewById(com.mellavik.education.R.id.recyclerview_tangram);
        System.out.println("ITEMS " + rv.getAdapter().getItemCount() + " h=" + rv.getHeight() + " children=" + rv.getChildCount());
        System.out.println(phone.screen());
    }
}
