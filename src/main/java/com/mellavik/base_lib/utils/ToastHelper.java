/*
 * Shows centered, short-duration messages through one reused Toast. The first show builds a
 * white-text TextView on a drawable background as the toast's view; later shows only replace its
 * text.
 */
package com.mellavik.base_lib.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.mellavik.base_lib.R;

public class ToastHelper {
    private static ToastHelper instance=null;
    private Toast mToast;
    private Context mContext;

    private ToastHelper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The first context is stored as given, so passing an Activity keeps that Activity referenced;
     * later calls return the same instance and ignore their argument.
     */
    public static ToastHelper initialized(Context context) {
        synchronized (ToastHelper.class) {
            if (instance == null) {
                instance= new ToastHelper(context);
            }
        }
        return instance;
    }

    public void show(CharSequence charSequence) {
        // Text that CommonUtils.isEmpty reports as empty is not shown at all.
        if (CommonUtils.isEmpty(charSequence)) {
            return;
        }
        if (mToast==null){
            mToast=new Toast(mContext);
            TextView msg_text= new TextView(mContext);
            msg_text.setBackgroundResource(R.drawable.toast_shape);
            msg_text.setGravity(Gravity.CENTER);
            msg_text.setTextColor(Color.WHITE);
            msg_text.setPadding(40,20,40,20);
            msg_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mToast.setGravity(Gravity.CENTER,0,0);// 位置居中
            mToast.setDuration(Toast.LENGTH_SHORT);
            msg_text.setText(charSequence);
            // 设置要显示的view 也就是Toast的样式(这里是自定义的样式)
            mToast.setView(msg_text);
        }else{
            // The cast holds because the first call set a TextView as the toast's view.
            TextView msg_text = (TextView) mToast.getView();
            msg_text.setText(charSequence);
        }
        mToast.show();
    }
}
