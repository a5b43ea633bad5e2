/*
 * Full-width bottom popup that inflates a layout, dims the host activity to 60% alpha while shown
 * and, if scaling is enabled, shrinks the activity content to 80% behind it. show() applies the
 * scale and the dim, and the internal dismiss listener undoes both before notifying the optional
 * OnCancelListener. Both steps read the shared canScale flag. If it changes while the window is
 * open, the content either stays shrunk or gets a restore animation it never needed.
 */
package com.mellavik.base_res.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

import com.mellavik.base_res.R;

/**
 * 功    能：底部popupWindow，点击背景可消失。
 * <p>
 * 使用样式 <popupWindowAnimBottom>
 */

public class BottomWindow extends PopupWindow {

    /**
     * Host activity whose window is dimmed and whose content view is scaled.
     */
    private Activity mActivity;
    private boolean canScale = false;
    private View mContentView;
    private OnCancelListener onCancelListener;


    public BottomWindow(final Activity context, int layoutRes) {

        final View view = LayoutInflater.from(context).inflate(layoutRes, null);
        //设置菜单内容view
        this.setContentView(view);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 屏幕宽
        int w = wm.getDefaultDisplay().getWidth();
        // 屏幕高
        int h = wm.getDefaultDisplay().getHeight();

        // Width is the full display width in pixels, and the height follows the inflated layout.
        this.setWidth(w);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable so the window takes key and input-method focus, which the soft-input settings
        // rely on.
        this.setFocusable(true);
        // This pan mode is replaced by the resize mode set later in the constructor, so resize is
        // the mode in effect.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.setInputMethodMode(INPUT_METHOD_NEEDED);

        //设置点击其他地方menu消失
        this.setTouchable(true);
        // Returning false passes every touch on to the popup's normal handling, so this
        // interceptor changes no behaviour.
        this.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;

            }
        });
        // A non-null background, together with focusability, lets the popup dismiss on outside
        // touches and the back key.
        this.setBackgroundDrawable(new BitmapDrawable());

        // 关闭时恢复背景
        this.setOnDismissListener(new PopOnDismissListener());
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popupWindowAnimBottom);

        //解决弹出窗口被软键盘遮住

        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.mActivity = context;
        // Cached so getView searches this view; setmContentView redirects those lookups without
        // changing what the popup displays.
        mContentView = getContentView();

    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public View getmContentView() {
        return mContentView;
    }

    public void setmContentView(View mContentView) {
        this.mContentView = mContentView;
    }

    //获取展开对象
    public <T> T getView(int id) {
        // Unchecked cast: the caller's target type decides the result, so a mismatched type fails
        // with ClassCastException at the call site, and an unknown id returns null.
        return (T) mContentView.findViewById(id);
    }

    public boolean isCanScale() {
        return canScale;
    }


    /**
     * 设置窗口是否需要缩放内容。
     * false 不缩放,默认
     * true 缩放
     *
     * @param canScale
     */
    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void show(View parent) {
        // Scaling starts first so the shrink runs while the popup slides in.
        if (canScale) {
            setActivityScale(0);
        }
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // 0.6 dims the whole activity window behind the popup; PopOnDismissListener sets it back
        // to 1.
        backgroundAlpha(0.6F);
    }


    // 设置Activity窗口背景透明度。
    private void backgroundAlpha(float bgAlpha) {
        // The attributes are edited and then written back, because changes take effect only
        // through setAttributes.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * 设置activity 缩放
     *
     * @param i 0 缩小，1 还原
     */
    private void setActivityScale(int i) {
        //activity 容器
        View root_view = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);

        switch (i) {
            case 0:
                // Scales X and Y from 100% to 80% about the content's centre (pivot 0.5, 0.5 of
                // itself), and fillAfter holds it at 80% until the restore animation runs.
                ScaleAnimation shrinkAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                shrinkAnimation.setDuration(500);// 设置动画持续时间

                shrinkAnimation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
                root_view.startAnimation(shrinkAnimation);
                break;
            case 1:
                // Mirror of the shrink: 80% back to 100% over the same 500 ms.
                ScaleAnimation restoreAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                restoreAnimation.setDuration(500);// 设置动画持续时间
                restoreAnimation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
                root_view.startAnimation(restoreAnimation);
                break;

            // Any value other than 0 or 1 does nothing.
            default:
                break;
        }
    }

    /**
     * 弹出窗口关闭事件，主要是实现关闭时改变背景的透明度
     *
     */
    public class PopOnDismissListener implements OnDismissListener {
        @Override
        public void onDismiss() {
            // Reads canScale at dismiss time, so it has to match the value used in show for the
            // content to be restored correctly.
            if (canScale) {
                setActivityScale(1);
            }
            backgroundAlpha(1f);
            // The listener is optional and is called only after the background has been restored.
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
        }
    }


    //监听取消回调
    public interface OnCancelListener {
        void onCancel();
    }

}
