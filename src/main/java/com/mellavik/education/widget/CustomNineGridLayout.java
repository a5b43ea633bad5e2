/*
 * Nine-grid image layout that loads each cell through the shared image loader and opens a preview
 * of the whole URL list when a cell is tapped. The preview is opened from the activity stored by
 * setActivity, so that must be called before any tap reaches onClickImage.
 */
package com.mellavik.education.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.mellavik.articles.widget.NineGridLayout;
import com.mellavik.component_imgchoose.utils.PhotoPickHelper;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_ui.widget.RatioImageView;

import java.util.List;

/**
 * Description:通用的九宫格控件
 */

public class CustomNineGridLayout extends NineGridLayout {

    protected static final int MAX_W_H_RATIO = 3;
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

    @Override
    protected boolean displayOneImage(final RatioImageView imageView, String url, final int parentWidth) {
        // Returns true without loading, sizing or reading the view, URL or width here.
        return true;
    }

    @Override
    protected void displayImage(RatioImageView imageView, String url) {
        // Uses mContext from the base layout rather than the stored activity.
        ImageLoaderHelper.getInstance().loadImage(mContext, url, imageView);
    }

    @Override
    protected void onClickImage(int i, String url, List<String> urlList) {
        // Passes the full list and the tapped index, so the preview opens on the tapped image.
        PhotoPickHelper.previewUrl(activity,urlList,i);
    }
}
