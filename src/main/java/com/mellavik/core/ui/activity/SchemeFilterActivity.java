/*
 * Forwards an incoming link to ARouter: the Intent's data URI is built into a route, and the
 * activity finishes whether the target is reached, not found or stopped by an interceptor, so it
 * never stays on screen.
 */
package com.mellavik.core.ui.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 外部链接入口(/all/filter):把 Intent 的 URI 交给 ARouter 路由,结束后自行关闭
 */
public class SchemeFilterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        // With no URI there is nothing to route, so the activity closes at once.
        if (uri == null) {
            finish();
            return;
        }
        ARouter.getInstance().build(uri).navigation(this, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                finish();
            }

            @Override
            public void onLost(Postcard postcard) {
                finish();
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                finish();
            }
        });
    }
}
