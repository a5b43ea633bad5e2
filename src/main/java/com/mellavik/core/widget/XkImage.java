/*
 * Provides a VirtualView image element backed by a native XkImageView. Bitmaps, drawables,
 * measuring and layout are all forwarded to that view. It adds two template attributes, "radius"
 * and "placeholder". When parsing finishes, the scale type is applied, the image is loaded through
 * Glide with the URL's width-to-height ratio, and the corners are rounded by the radius in dp.
 */
package com.mellavik.core.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.bumptech.glide.DrawableRequestBuilder;
import com.libra.expr.common.StringSupport;
import com.mellavik.base_lib.utils.DensityUtils;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_ui.widget.ViewStyleSetter;
import com.mellavik.core.R;
import com.tmall.wireless.tangram.util.Utils;
import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.core.ViewBase;
import com.tmall.wireless.vaf.virtualview.core.ViewCache;
import com.tmall.wireless.vaf.virtualview.view.image.ImageBase;

public class XkImage extends ImageBase {
    /**
     * Attribute ids resolved once in the constructor and compared against incoming keys in
     * setAttribute.
     */
    private int radiusId;
    private float radius;

    private int placeholderId;
    /**
     * Only its sign matters: any value above 0 turns on the fixed placeholder drawable.
     */
    private float placeholder;

    private XkImageView xkImageView;

    public XkImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        // The native view is built with the application context, not an activity context.
        xkImageView = new XkImageView(context.getApplicationContext());

        StringSupport stringSupport = context.getStringLoader();
        radiusId = stringSupport.getStringId("radius", false);
        placeholderId = stringSupport.getStringId("placeholder", false);
    }

    @Override
    public void setBitmap(Bitmap b, boolean skipTransition) {
        xkImageView.setImageBitmap(b);
    }

    @Override
    public void setImageDrawable(Drawable d, boolean skipTransition) {
        xkImageView.setImageDrawable(d);
    }

    @Override
    public void setSrc(String path) {
        // The ratio is derived from the URL by Utils.getImageRatio and applied before loading, so
        // the view can size itself while the image is still loading.
        mSrc = path;
        float ratio = Utils.getImageRatio(path);
        xkImageView.setRatio(ratio);
        DrawableRequestBuilder requestBuilder = ImageLoaderHelper.getInstance().getDrawableRequestBuilder(xkImageView.getContext(), path);
        // For example, placeholder=1 or placeholder=5 both use bg_img_placeholder, while 0 or a
        // value never set loads with no placeholder.
        if (placeholder > 0){
            requestBuilder.placeholder(R.drawable.bg_img_placeholder);
        }
        requestBuilder.dontAnimate().into(xkImageView);
    }

    @Override
    public View getNativeView() {
        return xkImageView;
    }

    @Override
    public void reset() {
        super.reset();
        xkImageView.setImageBitmap(null);
    }

    @Override
    public int getComMeasuredWidth() {
        return xkImageView.getComMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return xkImageView.getComMeasuredHeight();
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        xkImageView.onComMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        xkImageView.onComLayout(changed, l, t, r, b);
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        super.comLayout(l, t, r, b);
        xkImageView.comLayout(l, t, r, b);
    }

    @Override
    protected boolean setAttribute(int key, float value) {
        boolean ret = true;

        // Numeric values for the two custom keys are stored. All other keys go to ImageBase.
        if (key == radiusId) {
            radius = value;
        } else if (key == placeholderId) {
            placeholder = value;
        } else {
            ret = super.setAttribute(key, value);
        }

        return ret;
    }

    @Override
    protected boolean setAttribute(int key, String stringValue) {
        boolean ret = true;

        if (key == radiusId) {
            // For the custom keys, only expression strings are kept, cached in mViewCache for
            // later evaluation. Any other string is dropped, yet the method still returns true, so
            // the parent never sees it.
            if (com.libra.Utils.isEL(stringValue)) {
                mViewCache.put(this, radiusId, stringValue, 1);
            }
        } else if (key == placeholderId) {
            if (com.libra.Utils.isEL(stringValue)) {
                mViewCache.put(this, placeholderId, stringValue, 1);
            }
        } else {
            ret = super.setAttribute(key, stringValue);
        }

        return ret;
    }


    @Override
    public void onParseValueFinished() {
        // The scale type is applied before the parent finishes parsing, and the image loads only
        // afterwards, so setSrc sees the final placeholder value.
        xkImageView.setScaleType(IMAGE_SCALE_TYPE.get(mScaleType));
        super.onParseValueFinished();
        setSrc(mSrc);
        // Rounded corners need Lollipop or later. On older versions the radius attribute has no
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewStyleSetter.setRoundRect(xkImageView, DensityUtils.dp2px(mContext.getApplicationContext(), radius));
        }
    }

    /**
     * Creates a new XkImage for each element the VirtualView engine inflates.
     */
    public static class Builder implements  IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new XkImage(context, viewCache);
        }
    }

}
