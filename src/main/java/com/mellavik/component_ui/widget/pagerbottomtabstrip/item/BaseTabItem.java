package com.mellavik.component_ui.widget.pagerbottomtabstrip.item;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * One item of the bottom tab bar. NavigationController checks and unchecks it and forwards repeat
 * taps to onRepeat.
 */
public abstract class BaseTabItem extends FrameLayout {

    public BaseTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置选中状态
     */
    public abstract void setChecked(boolean checked);

    /**
     * 设置消息数字
     */
    public abstract void setMessageNumber(int number);

    /**
     * 设置是否显示无数字的小圆点
     */
    public abstract void setHasMessage(boolean hasMessage);

    /**
     * 获取标题文字
     */
    public abstract String getTitle();

    /**
     * Called when the already selected item is tapped again. Nothing to do here.
     */
    public void onRepeat() {
    }

    /**
     * Shrinks to 0.8 and swells to 1.2 before settling back at 1, on both axes, over 300 ms.
     */
    protected void setScaleAnimation(View view) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1.2f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1.2f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.play(scaleXAnimator).with(scaleYAnimator);
        set.start();
    }
}
