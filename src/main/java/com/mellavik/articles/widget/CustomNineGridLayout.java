/*
 * Concrete NineGridLayout that loads each cell through ImageLoaderHelper. A tap opens a preview of
 * the whole URL list at the tapped index through PhotoPickHelper, using the Activity supplied by
 * setActivity.
 */
package com.mellavik.articles.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.mellavik.component_imgchoose.utils.PhotoPickHelper;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_ui.widget.RatioImageView;

import java.util.List;

/**
 * 继承自封装好的九宫格，实现该九宫格需要实现的方法
 */
public class CustomNineGridLayout extends NineGridLayout {

    protected static final int MAX_W_H_RATIO = 3;
    /**
     * Used only when a cell is tapped, so it should be set before the grid can receive clicks.
     */
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public CustomNineGridLayout(Context context) {
        super(context);
    }

    public CustomNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning true sends a single image through the normal grid placement in the first cell,
     * instead of adding it with only its initial bounds.
     */
    @Override
    protected boolean displayOneImage(RatioImageView imageView, String url, final int parentWidth) {
        return true;
    }


    @Override
    protected void displayImage(RatioImageView imageView, String url) {
        ImageLoaderHelper.getInstance().loadImage(mContext, url, imageView);
    }

    @Override
    protected void onClickImage(int i, String url, List<String> urlList) {
        PhotoPickHelper.previewUrl(activity, urlList, i);
    }

}
