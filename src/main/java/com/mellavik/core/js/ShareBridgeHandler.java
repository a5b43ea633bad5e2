/*
 * Shows a bottom share sheet for a web page. The title, desc and link come from the JSON payload,
 * and the app icon becomes the thumbnail. Each option shares the link through WxShare, using the
 * API held by WxManager. One ShareCallback is shared by all three options and closes the sheet
 * when a share result comes back, while the cancel option closes it directly. The page's callback
 * function is not called here.
 */
package com.mellavik.core.js;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.mellavik.base_lib.utils.ActivityStackManager;
import com.mellavik.base_lib.utils.BitmapHelper;
import com.mellavik.base_lib.utils.JsonHelper;
import com.mellavik.base_res.widget.BottomWindow;
import com.mellavik.component_share.WxShare;
import com.mellavik.component_webview.jsbridge.core.BridgeHandler;
import com.mellavik.component_webview.jsbridge.core.CallBackFunction;
import com.mellavik.core.R;
import com.mellavik.core.WxManager;

import java.util.Map;

public class ShareBridgeHandler extends BridgeHandler {

    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        showShareWindow(data);
    }

    private void showShareWindow(String data) {

        Map result = JsonHelper.initialized().getGson().fromJson(data, Map.class);

        // Values are cast straight to String; a missing key gives null for that field.
        String title = (String) result.get("title");
        String desc = (String) result.get("desc");
        String link = (String) result.get("link");

        // The same icon bitmap serves as the thumbnail for every share target.
        Bitmap bitmap = BitmapHelper.getBitmap(R.mipmap.icon_mx);

        // The sheet is attached to the activity on top of ActivityStackManager's stack, not to the
        // passed Context.
        Activity activity = ActivityStackManager.initialized().getCurrentActivity();
        BottomWindow bottomWindow = new BottomWindow(activity, R.layout.share_layout_share);

        View friendView = bottomWindow.getView(R.id.rl_friend);
        View circleView = bottomWindow.getView(R.id.rl_circle);
        View favoriteView = bottomWindow.getView(R.id.rl_favorite);
        View cancelView = bottomWindow.getView(R.id.tv_cancel);

        ShareCallback shareCallback = new ShareCallback(bottomWindow);
        // share targets: 0 friend, 1 moments, 2 favorites
        friendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scene argument, 0 here and 1 and 2 below, selects the target named in the
                // comment above; the rest of the call is identical.
                WxShare.getInstance().setWxApi(WxManager.getInstance().getWxApi()).shareWebSite(0, bitmap, link, title, desc).listener(shareCallback);
            }
        });

        circleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxShare.getInstance().setWxApi(WxManager.getInstance().getWxApi()).shareWebSite(1, bitmap, link, title, desc).listener(shareCallback);
            }
        });
        favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxShare.getInstance().setWxApi(WxManager.getInstance().getWxApi()).shareWebSite(2, bitmap, link, title, desc).listener(shareCallback);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomWindow.isShowing()) {
                    bottomWindow.dismiss();
                }
            }
        });
        // The sheet is anchored to the current activity's decor view.
        if (!bottomWindow.isShowing()) {
            bottomWindow.show(activity.getWindow().getDecorView());
        }
    }

    class ShareCallback implements WxShare.ShareListener {
        private BottomWindow bottomWindow;

        public ShareCallback(BottomWindow bottomWindow) {
            this.bottomWindow = bottomWindow;
        }

        @Override
        public void onResult(String openId) {

            // The null and showing checks let a result arriving after cancel has already closed
            // the sheet pass without a second dismiss.
            if (bottomWindow != null && bottomWindow.isShowing()) {
                bottomWindow.dismiss();
            }
        }
    }
}
