/*
 * Checks for a newer app version by enqueuing UpdateService.checkVersion. On success with a
 * non-null Version, it passes the version fields to UpdateAppService, using start when tip is true
 * and startNoTip otherwise. Both branches wrap the caller's UpdateCallback in an IUpdateCallback
 * that relays onUpdate and onError, skipping the relay when callback is null. A failed request is
 * reported through onError with the message only.
 */
package com.mellavik.core.provider;

import android.content.Context;

import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.component_net.utils.HttpUtils;
import com.mellavik.core.Api;
import com.mellavik.core.api.UpdateService;
import com.mellavik.core.entity.Version;
import com.mellavik.core.service.IUpdateCallback;
import com.mellavik.core.service.UpdateAppService;

import retrofit2.Call;

/**
 * 升级服务实现
 */
public class UpdateProviderImp implements IUpdateProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void checkVersion(final boolean tip, final UpdateCallback callback) {
        UpdateService service = HttpUtils.getInstance().createAccess(Api.BASE_URL(), UpdateService.class);
        // The request argument is a fixed string and does not depend on tip.
        Call<BaseResp<Version>> call = service.checkVersion("1");
        call.enqueue(new IResCallBack<Version>() {
            @Override
            public void onSuccess(Version data, String msg) {
                // When data is null, neither onUpdate nor onError is invoked, so the caller hears
                // nothing for that check.
                if (data != null) {
                    if (tip) {
                        // forcedUpdated becomes a boolean by comparison with 1, so 1 gives true
                        // and 0, 2 or any other value gives false.
                        UpdateAppService.start(data.minVersion, data.versionCode, data.versionString, data.apkFile, data.description, data.forcedUpdated == 1, new IUpdateCallback() {
                            @Override
                            public void onUpdate(boolean canDownloadIn4g, boolean isForceDownload) {
                                // callback may be null, so each relay checks it before forwarding.
                                if (callback != null) {
                                    callback.onUpdate(canDownloadIn4g, isForceDownload);
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                if (callback != null) {
                                    callback.onError(msg);
                                }
                            }
                        });
                    } else {
                        // Receives the same arguments and relay as the tip branch; only the
                        // UpdateAppService entry point differs.
                        UpdateAppService.startNoTip(data.minVersion, data.versionCode, data.versionString, data.apkFile, data.description, data.forcedUpdated == 1, new IUpdateCallback() {
                            @Override
                            public void onUpdate(boolean canDownloadIn4g, boolean isForceDownload) {
                                if (callback != null) {
                                    callback.onUpdate(canDownloadIn4g, isForceDownload);
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                if (callback != null) {
                                    callback.onError(msg);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // errorCode is dropped here; UpdateCallback.onError receives only errorMessage.
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }
        });
    }
}
