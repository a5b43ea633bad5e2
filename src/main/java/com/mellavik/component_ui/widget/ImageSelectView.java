/*
 * A FrameLayout that shows a clickable image slot: a placeholder background with hint text until a
 * result is set, then an image with an optional clear button. init inflates the layout once and
 * routes clicks from its root, its clear icon and its result image to onClick. onClick either
 * resets the slot and fires the close listener, or fires the select listener. toImageView and
 * toImageViewOnlyRead record the chosen path and return the result ImageView for the caller to
 * fill, and reset and resetLast undo that. lastResId keeps the first placeholder background so
 * resetLast can bring it back after a result has replaced it.
 */
package com.mellavik.component_ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellavik.component_ui.R;

public class ImageSelectView extends FrameLayout implements View.OnClickListener {

    private FrameLayout mFlRoot;
    private ImageView mIvClear;
    private ImageView mIvResult;
    private TextView mTvText;

    private OnSelectListener onSelectListener;
    private OnCloseListener onCloseListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    /**
     * Returns an empty string rather than null when nothing has been chosen or the path was
     * cleared.
     */
    public String getPath() {
        return path == null ? "" : path;
    }

    public ImageSelectView(Context context) {
        super(context);
        init();
    }

    public ImageSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ImageSelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor ends here, so the child views and the click routing exist before any
     * setter can run. Inflating with a null parent and then calling addView makes the inflated
     * tree a single child that uses FrameLayout's default layout params.
     */
    private void init() {
        View view = View.inflate(getContext(), R.layout.layout_image_choose, null);

        mFlRoot = view.findViewById(R.id.fl_root);
        mIvClear = view.findViewById(R.id.iv_clear);
        mIvResult = view.findViewById(R.id.iv_result);
        mTvText = view.findViewById(R.id.tv_text);

        mFlRoot.setOnClickListener(this);
        mIvClear.setOnClickListener(this);
        mIvResult.setOnClickListener(this);

        addView(view);
    }

    /**
     * 重置为上次设置的占位图
     */
    public void resetLast(){
        if (lastResId > 0) {
            path = null;

            mIvClear.setVisibility(GONE);
            mIvResult.setImageDrawable(null);

            mFlRoot.setBackgroundResource(lastResId);
        }
        setPlaceHolderTextVisibility(VISIBLE);
    }

    /**
     * clear the selected image and show the placeholder text
     */
    public void reset() {
        path = null;

        mIvClear.setVisibility(GONE);
        mIvResult.setImageDrawable(null);

        setPlaceHolderTextVisibility(VISIBLE);
    }

    /**
     * Set by the first setPlaceHolderBackgroundResource call, and replaced only while it is still
     * zero or negative. A later call, including the one inside toImageView, therefore does not
     * change it. Example: after set(A) and then toImageView, this stays A, and resetLast shows A
     * again.
     */
    private int lastResId;
    /**
     * 设置占位控件的背景图片
     *
     * @param placeHolderBackgroundResId
     */
    public ImageSelectView setPlaceHolderBackgroundResource(int placeHolderBackgroundResId) {
        if (lastResId <= 0) {
            lastResId = placeHolderBackgroundResId;
        }

        // A negative id removes the background instead of loading a resource.
        if (placeHolderBackgroundResId < 0) {
            mFlRoot.setBackground(null);
        } else {
            mFlRoot.setBackgroundResource(placeHolderBackgroundResId);
        }
        return this;
    }

    /**
     * 选择后设置结果显示控件为ImageView控件
     *
     * @param imagePath 结果URI String
     * @return ImageView控件 对象
     */
    public ImageView toImageView(String imagePath) {
        this.path = imagePath;

        mIvClear.setVisibility(VISIBLE);

        setPlaceHolderBackgroundResource(R.drawable.image_select_placeholder_shape);
        setPlaceHolderTextVisibility(GONE);

        return mIvResult;
    }

    /**
     * Same as toImageView but keeps the clear button hidden, so the remaining clicks on the slot
     * lead only to the select listener.
     */
    public ImageView toImageViewOnlyRead(String imagePath) {
        this.path = imagePath;

        mIvClear.setVisibility(GONE);

        setPlaceHolderBackgroundResource(R.drawable.image_select_placeholder_shape);
        setPlaceHolderTextVisibility(GONE);

        return mIvResult;
    }

    private String path;

    /**
     * 设置占位控件的文字左右上下的图片
     */
    public ImageSelectView setPlaceHolderTextCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        mTvText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    /**
     * 设置占位文字控件是否可见
     *
     * @param visibility 可见性
     */
    public ImageSelectView setPlaceHolderTextVisibility(int visibility) {
        mTvText.setVisibility(visibility);
        return this;
    }

    /**
     * 设置占位控件的文字text
     *
     * @param textResId text 资源id
     */
    public ImageSelectView setPlaceHolderText(int textResId) {
        mTvText.setText(textResId);
        return this;
    }

    /**
     * 设置占位控件的文字text
     *
     * @param text text
     */
    public ImageSelectView setPlaceHolderText(CharSequence text) {
        mTvText.setText(text);
        return this;
    }

    /**
     * 设置占位控件的文字text
     *
     * @param text text
     */
    public ImageSelectView setPlaceHolderText(String text) {
        mTvText.setText(text);
        return this;
    }

    /**
     * 设置占位控件的文字Color
     *
     * @param color color
     */
    public ImageSelectView setPlaceHolderTextColor(int color) {
        mTvText.setTextColor(color);
        return this;
    }

    /**
     * 设置占位文字text为默认值
     */
    public ImageSelectView setDefaultPlaceHolderText() {
        setPlaceHolderText(TEXT);
        setPlaceHolderTextVisibility(VISIBLE);
        return this;
    }

    /**
     * 默认文字
     */
    public static final String TEXT = "点击上传";

    /**
     * The two checks are separate ifs. A clear click runs resetLast before the close listener, so
     * that listener sees the slot after the reset. Clicks on the root and on the result image both
     * report a select.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == mIvClear.getId()) {
            resetLast();
            if (onCloseListener != null) {
                onCloseListener.onCloseClick(ImageSelectView.this);
            }
        }

        if ((view.getId() == mFlRoot.getId()) || (view.getId() == mIvResult.getId())) {
            if (onSelectListener != null) {
                onSelectListener.onSelectClick(ImageSelectView.this);
            }
        }
    }

    public interface OnSelectListener {
        void onSelectClick(View view);
    }

    public interface OnCloseListener {
        void onCloseClick(View view);
    }

}
