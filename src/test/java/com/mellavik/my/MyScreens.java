package com.mellavik.my;

import android.graphics.Bitmap;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellavik.component_ui.widget.XItemView;
import com.mellavik.core.utils.UserManager;
import com.mellavik.host.Phone;
import com.mellavik.host.SeededUser;
import com.mellavik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The My tab's tests start the app against a fresh stand-in server and log in from the My tab. */
public abstract class MyScreens {

    protected Phone phone;

    @Before
    public void logIn() {
        StubServer.start(18080);
        phone = SeededUser.start().tap("我的").tap("ll_user_info");
        SeededUser.logIn(phone).tap("我的");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** What an XItemView row shows on its right (it draws its texts itself). */
    protected String row(String id) {
        return ((XItemView) phone.find(id)).getmContentString();
    }

    /** A picture in the phone's gallery, as the camera would leave it; returns its file name. */
    protected static String galleryPicture(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return name;
    }

    /** Another client of the same user asking the server (e.g. the user on a second phone). */
    protected static JsonObject api(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("User-Token", UserManager.getUserToken());
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
