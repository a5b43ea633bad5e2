/*
 * Builds and holds a Tangram engine with a custom image loader, card, context, click and exposure
 * supports, plus handlers for virtual-view events. init must run before getEngine, getBuilder or
 * resetFirstPage return anything usable, since all of them rely on fields that init sets. destroy
 * clears the engine's data and drops both references, after which the getters return null until
 * init runs again. The click support is kept as a field because the virtual-view click handler
 * forwards actions to it.
 */
package com.mellavik.articles.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.logger.LogHelper;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.core.widget.ContextSupport;
import com.mellavik.core.widget.CustomCardSupport;
import com.mellavik.core.widget.CustomClickSupport;
import com.mellavik.core.widget.CustomExposureSupport;
import com.mellavik.core.widget.GlideSimpleTarget;
import com.mellavik.core.widget.XkImage;
import com.mellavik.core.widget.XkImageView;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.support.CardSupport;
import com.tmall.wireless.tangram.support.async.CardLoadSupport;
import com.tmall.wireless.tangram.util.IInnerImageSetter;
import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.Helper.ImageLoader;
import com.tmall.wireless.vaf.virtualview.event.EventData;
import com.tmall.wireless.vaf.virtualview.event.EventManager;
import com.tmall.wireless.vaf.virtualview.event.IEventProcessor;

public class EventEngine {
    private TangramBuilder.InnerBuilder mBuilder;
    private TangramEngine mEngine;
    private CustomClickSupport mClickSupport;

    public TangramBuilder.InnerBuilder getBuilder() {
        return mBuilder;
    }

    public TangramEngine getEngine() {
        return mEngine;
    }

    public void init(Context context) {
        // The image setter is registered through the static TangramBuilder.init with the
        // application context, so it applies process-wide rather than only to the context passed
        // in.
        TangramBuilder.init(BaseApplication.getContext(), new IInnerImageSetter() {
            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(final IMAGE view, final String url) {
                // The cast assumes every image view Tangram hands over is an XkImageView, matching
                // the XkImageView.class given to TangramBuilder.init.
                final XkImageView xkImageView = (XkImageView) view;
                GlideSimpleTarget target = new GlideSimpleTarget(new ImageLoader.Listener() {
                    @Override
                    public void onImageLoadSuccess(Bitmap bitmap) {
                        // The aspect ratio is read from the URL by Tangram's utility and is
                        // applied before the bitmap.
                        float ratio = com.tmall.wireless.tangram.util.Utils.getImageRatio(url);
                        xkImageView.setRatio(ratio);
                        xkImageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onImageLoadFailed() {

                    }

                    @Override
                    public void onImageLoadSuccess(Drawable drawable) {

                    }
                });
                // The target is sized to the view's measured width and height so the request loads
                // a bitmap at that size.
                target.setSize(xkImageView.getComMeasuredWidth(), xkImageView.getComMeasuredHeight());
                ImageLoaderHelper.getInstance().getBitmapTypeRequest(view.getContext(), url).dontAnimate().into(target);
            }
        }, XkImageView.class);
        TangramBuilder.switchLog(false);
        // Unlike the image setter, the builder and engine are bound to the context passed in.
        mBuilder = TangramBuilder.newInnerBuilder(context);
        mEngine = mBuilder.build();
        mEngine.register(CardSupport.class, new CustomCardSupport());
        ContextSupport contextSupport = new ContextSupport(context);
        mEngine.register(ContextSupport.class, contextSupport);

        mClickSupport = new CustomClickSupport();
        mEngine.addSimpleClickSupport(mClickSupport);
        mEngine.addExposureSupport(new CustomExposureSupport());

        // The initial page for card loading is set statically to 1.
        CardLoadSupport.setInitialPage(1);
        mEngine.getLayoutManager().setFixOffset(0, 0, 0, 0);
        mEngine.setEnableLoadFirstPageCard(true);
        // Must run after mEngine is built, because initVirtual takes the VafContext service from
        // it.
        initVirtual();
    }

    private void initVirtual() {
        VafContext vafContext = mEngine.getService(VafContext.class);
        // A click event forwards the clicked virtual view's action to the click support. Returning
        // true marks the event handled.
        vafContext.getEventManager().register(EventManager.TYPE_Click, new IEventProcessor() {
            @Override
            public boolean process(EventData eventData) {
                String action = eventData.mVB.getAction();
                mClickSupport.handle(action);
                LogHelper.d("您点击了VV组件，type=" + eventData.mVB.getViewType() + action);
                return true;
            }
        });

        // An exposure event is consumed with no action.
        vafContext.getEventManager().register(EventManager.TYPE_Exposure, new IEventProcessor() {
            @Override
            public boolean process(EventData eventData) {
                return true;
            }
        });

        // Registers the XkImage builder with the view factory under id 1001.
        vafContext.getViewManager().getViewFactory().registerBuilder(1001, new XkImage.Builder());

    }

    /**
     * 重置第一页数据：清空所有包含loadmore卡片中的数据
     */
    public void resetFirstPage() {
        // Only cards flagged loadMore are emptied; other cards keep their cells. Calling this
        // after destroy throws, because mEngine is null by then.
        for (Card card : mEngine.getGroupBasicAdapter().getGroups()) {
            if (card.loadMore) {
                card.removeAllCells();
            }
        }
    }

    public void destroy() {
        // The null check makes a second destroy a no-op.
        if (mBuilder != null && mEngine != null) {
            // The adapter's data is cleared before the engine is destroyed.
            mEngine.getGroupBasicAdapter().setData(null);
            mEngine.destroy();
            mBuilder = null;
            mEngine = null;
        }
    }
}
