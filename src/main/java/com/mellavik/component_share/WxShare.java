/*
 * Sends text, image and web-page shares to WeChat through its open SDK, and turns the SDK's
 * response codes into toasts and a listener callback. One shared instance holds the IWXAPI and the
 * listener. setWxApi has to run before any share method, because each share method builds a
 * SendMessageToWX.Req and hands it to that stored API. Each share method first checks that the
 * WeChat client is installed; if it is not, the method shows a toast and returns without sending.
 * Results come back separately through handleWxResp, and only a success code there reaches the
 * listener.
 */
package com.mellavik.component_share;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.logger.LogHelper;
import com.mellavik.base_lib.utils.Base64Helper;
import com.mellavik.base_lib.utils.BitmapHelper;
import com.mellavik.base_lib.utils.ToastHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

public class WxShare {

    /**
     * Target scene values. Each share method copies the chosen value into req.scene without
     * checking it, so any int reaches the SDK.
     */
    public final static int SESSION = 0;
    public final static int TIMELINE = 1;
    public final static int FAVORITE = 2;

    /**
     * Created lazily by getInstance and never reset here, so the API and listener stored on it are
     * shared by every caller.
     */
    private static WxShare sInstance = null;

    private IWXAPI iwxapi;
    private ShareListener shareListener;

    private WxShare() {

    }

    /**
     * Locks on the class for every call, so two threads arriving first at the same time still get
     * one instance.
     */
    public static WxShare getInstance() {
        synchronized (WxShare.class) {
            if (sInstance == null) {
                sInstance = new WxShare();
            }
        }
        return sInstance;
    }

    /**
     * Returns this so setup can chain into a share call; every sendReq below uses the API stored
     * here.
     */
    public WxShare setWxApi(IWXAPI iwxapi) {
        this.iwxapi = iwxapi;
        return this;
    }

    /**
     * Returns void, unlike setWxApi, so it ends a chain. A later call replaces the earlier
     * listener, since only one is held.
     */
    public void listener(ShareListener listener) {
        this.shareListener = listener;
    }

    /**
     * 分享文本内容
     */
    public WxShare shareText(int scene, String text) {
        if (!isWeChatInstalled()) {
            ToastHelper.initialized(BaseApplication.getContext()).show("您的设备未安装微信客户端");
            return this;
        }
        // 初始化 WXTextObject 对象
        WXTextObject textObject = new WXTextObject();
        // 填写分享的文本
        textObject.text = text;
        // 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        // 描述
        msg.description = text;
        // 构造一个 Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction 字段用于标识请求类型
        req.transaction = Base64Helper.bytes2Str("text".getBytes());
        req.message = msg;
        req.scene = scene;

        iwxapi.sendReq(req);
        return this;
    }

    /**
     * 分享图片
     */
    public WxShare shareImg(int scene, Bitmap bitmap) {
        if (!isWeChatInstalled()) {
            ToastHelper.initialized(BaseApplication.getContext()).show("您的设备未安装微信客户端");
            return this;
        }

        // 初始化 WXImageObject 对象
        WXImageObject imageObject = new WXImageObject(bitmap);
        // 用 WXImageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // 设置缩略图
        msg.thumbData = BitmapHelper.bitmap2Bytes(bitmap);
        // 构造一个 Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction 字段用于标识请求类型
        req.transaction = Base64Helper.bytes2Str("img".getBytes());
        req.message = msg;
        req.scene = scene;

        iwxapi.sendReq(req);
        return this;
    }

    /**
     * 分享网页
     * @param scene 目标平台，SESSION : 微信好友  TIMELINE ：朋友圈  FAVORITE ： 微信收藏
     */
    public WxShare shareWebSite(int scene, Bitmap logo, String url, String title, String desc) {
        if (!isWeChatInstalled()) {
            ToastHelper.initialized(BaseApplication.getContext()).show("您的设备未安装微信客户端");
            return this;
        }

        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = desc;

        // The logo bitmap is converted into the thumbnail bytes shown on the shared link card.
        msg.thumbData = BitmapHelper.bitmap2Bytes(logo);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction 字段用于标识请求类型
        req.transaction = Base64Helper.bytes2Str("webpage".getBytes());
        req.message = msg;
        req.scene = scene;

        iwxapi.sendReq(req);
        return this;
    }

    /**
     * Unsupported, denied and cancelled codes each show their own toast. Success logs resp, passes
     * it to the listener if one is set, and then toasts. Any other code matches no case, so it
     * shows nothing and calls nothing.
     */
    public void handleWxResp(int code, String resp) {
        switch (code) {
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                ToastHelper.initialized(BaseApplication.getContext()).show("不支持的方式");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastHelper.initialized(BaseApplication.getContext()).show("拒绝分享");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastHelper.initialized(BaseApplication.getContext()).show("取消分享");
                break;
            case BaseResp.ErrCode.ERR_OK:
                LogHelper.d(resp);
                if (shareListener != null) {
                    shareListener.onResult(resp);
                }
                ToastHelper.initialized(BaseApplication.getContext()).show("分享成功");
                break;
        }
    }

    /**
     * Walks the full installed-package list on every share call and returns at the first exact
     * match of the WeChat client package name. Flag 0 asks for no extra package details.
     */
    private boolean isWeChatInstalled() {
        final PackageManager packageManager = BaseApplication.getContext().getPackageManager();// 获取packagemanager
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            String packageName = packages.get(i).packageName;
            if (packageName.equals("com.tencent.mm")) {
                return true;
            }
        }
        return false;
    }

    public interface ShareListener {
        void onResult(String result);
    }

}
