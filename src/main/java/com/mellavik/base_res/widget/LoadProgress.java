/*
 * Centred loading dialog with an optional title and a transparent or black panel, whose rotating
 * image animates only while the dialog is shown. show() starts the spinner before displaying, and
 * dismiss() and cancel() both stop it before closing. The constructor inflates the layout and
 * binds the views, so setTitleStr and setBg work at any point after construction.
 */
package com.mellavik.base_res.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mellavik.base_res.R;

/**
 * 功    能：加载进度条。
 */

public class LoadProgress extends Dialog {
    //透明背景
    public static final String TRANSPARENT = "transparent";
    //黑色背景
    public static final String BLACK = "black";

    private ImageView mStyleLoading;
    private TextView mStyleTitle;
    private LinearLayout mStyleBg;


    /**
     * Passed to setCancelable, which decides whether the back key can cancel the dialog.
     */
    private boolean mCancelable;
    private boolean mIsOnCancelFinish;

    /**
     * Uses the default dialog theme.
     */
    public LoadProgress(Context context, boolean cancelable, boolean isOnCancelFinish) {
        // Theme 0 lets Dialog fall back to the context's default dialog theme.
        this(context, 0, cancelable, isOnCancelFinish);
    }


    public LoadProgress(Context context, int theme, boolean cancelable, boolean isOnCancelFinish) {
        super(context, theme);
        this.mCancelable = cancelable;
        this.mIsOnCancelFinish = isOnCancelFinish;

        View view = View.inflate(getContext(), R.layout.dialog_load_progress, null);
        setContentView(view);
        // Views are bound here, before any setter or show() uses them.
        initView(view);
        //设置位置为居中
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCancelable(mCancelable);
    }

    private void initView(View view) {

        mStyleBg = view.findViewById(R.id.style_bg);
        mStyleLoading = view.findViewById(R.id.style_loading);
        mStyleTitle = view.findViewById(R.id.style_title);

    }

    /**
     * 设置提示文本
     *
     * @param strTitle 文本内容
     */
    public void setTitleStr(CharSequence strTitle) {
        // Null or empty text hides the title with GONE, so it takes no space in the panel.
        if (strTitle != null && !strTitle.equals("")) {
            mStyleTitle.setText(strTitle);
            mStyleTitle.setVisibility(View.VISIBLE);
        } else {
            mStyleTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 设置背景颜色
     *
     * @param flag LoadProgress.TRANSPARENT//LoadProgress.BLACK
     */
    public void setBg(String flag) {
        // Only null or "black" select the black panel with white text. Any other string, such as
        // "transparent" or "grey", selects the transparent panel.
        if (flag != null && !BLACK.equals(flag)) {
            mStyleBg.setBackgroundResource(R.drawable.style_corner_loading_transparent);
            mStyleTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.text9));
        }else{
            mStyleBg.setBackgroundResource(R.drawable.style_corner_loading_black);
            mStyleTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
        }
    }

    @Override
    public void show() {
        //加载动画
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_loading);
        //匀速播放
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the rotation speed constant across each loop.
        operatingAnim.setInterpolator(lin);
        // Started before super.show so the spinner is already moving when the dialog appears.
        mStyleLoading.startAnimation(operatingAnim);
        super.show();
    }

    @Override
    public void dismiss() {
        // Stops the spinner before the dialog closes, so the animation does not keep running on
        // the hidden view.
        mStyleLoading.clearAnimation();
        super.dismiss();
    }

    @Override
    public void cancel() {
        mStyleLoading.clearAnimation();
        super.cancel();
    }
}
