/*
 * A RatioImageView that, whichever constructor is used, crops its image to fill with CENTER_CROP
 * and, on Lollipop and later, clips its content to the outline from a RoundViewOutlineProvider
 * built with 6 dp converted to pixels.
 */
package com.mellavik.articles.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mellavik.base_lib.utils.DensityUtils;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.component_ui.widget.RoundViewOutlineProvider;

public class CircleImageView extends RatioImageView {


    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called last in each constructor, after super has run. Below API 21 only the scale type
     * applies, because setClipToOutline and setOutlineProvider exist only from Lollipop on.
     */
    private void init() {
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true);
            setOutlineProvider(new RoundViewOutlineProvider(DensityUtils.dp2px(getContext(), 6)));
        }
    }


}
