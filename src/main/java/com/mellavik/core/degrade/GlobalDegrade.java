package com.mellavik.core.degrade;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.mellavik.base_lib.logger.LogHelper;
import com.mellavik.base_lib.utils.ActivityStackManager;
import com.mellavik.base_lib.utils.DialogHelper;

/**
 * Handles routes the ARouter navigator cannot resolve. onLost builds an alert on the current
 * activity taken from ActivityStackManager, with one button that just cancels it, then logs the
 * miss. init logs once and stores the context.
 */
public class GlobalDegrade implements DegradeService {

    private Context mContext;

    @Override
    public void onLost(Context context, Postcard postcard) {
        AlertDialog ad = DialogHelper.createBuilder(ActivityStackManager.initialized().getCurrentActivity())
                .setTitle("oops！")
                .setMessage("页面失联了，攻城狮正在紧急搜索中")
                .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
        // AlertDialog creates its buttons on show, so the default button colour is applied after
        // showing.
        ad.show();
        DialogHelper.defaultButtonColor(ad);

        LogHelper.e("页面没找到，降级");
    }

    @Override
    public void init(Context context) {
        LogHelper.e("全局降级策略初始化了！");
        mContext = context;
    }
}
