/*
 * Handles callbacks from the WeChat SDK: the intent that starts or reuses the activity is passed
 * to the shared WxManager API, which calls onReq or onResp here. Requests are just logged, and
 * share results forward their error code and openId to WxShare. Each callback closes the activity
 * when it is done.
 */
package com.mellavik.tf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mellavik.base_lib.logger.LogHelper;
import com.mellavik.component_share.WxShare;
import com.mellavik.core.WxManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            // The SDK decodes the intent and dispatches to onReq or onResp; any failure is printed
            // and the activity keeps running.
            WxManager.getInstance().getWxApi().handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        WxManager.getInstance().getWxApi().handleIntent(intent, this);
    }

    public void onReq(BaseReq req) {
        // Only auth and share requests are logged; any other type is ignored.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH: {
                LogHelper.d("sendAuth");
                break;
            }

            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: {
                LogHelper.d("share");
                break;
            }
        }
        // Closes the activity whatever the request type.
        finish();
    }

    public void onResp(BaseResp resp) {

        switch (resp.getType()) {
            // result of a message sent to WeChat
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:

                // Casting is valid only here, because this response type identifies a share
                // result.
                int code = ((SendMessageToWX.Resp) resp).errCode;
                String openId = ((SendMessageToWX.Resp) resp).openId;
                WxShare.getInstance().handleWxResp(code, openId);
                break;
            default:
                break;
        }
        // Reached for all response types, so unhandled ones also close the activity.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
