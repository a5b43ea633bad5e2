package com.mellavik.component_imgchoose;

import android.graphics.Bitmap;
import android.os.Environment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.host.Phone;
import com.mellavik.host.SeededUser;
import com.mellavik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        ShadowLog.stream = System.out;
        phone = SeededUser.start();
        for (int i = 0; i < 3; i++) place(Environment.DIRECTORY_PICTURES, "p" + i + ".jpg", 0xFF204080 + i * 0x300000);
        ARouter.getInstance().build("/core/login").navigation(phone.top());
        SeededUser.logIn(phone.settle(1000));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    static File place(String folder, String name, int color) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f;
    }

    @Test
    public void debug() {
        phone.tap("我的");
        System.out.println(phone.screen());
        phone.tap("item_publish");
        System.out.println(phone.screen());
        phone.tap("+");
        System.out.println(phone.screen());
        phone.tap("p1.jpg");
        System.out.println(phone.screen());
        phone.tap("确定(1/1)").settle(2000);
        System.out.println(phone.screen());
        phone.tap("+");
        phone.tap("拍照").settle(2000);
        System.out.println(phone.screen());
    }
}
