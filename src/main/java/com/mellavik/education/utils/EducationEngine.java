/*
 * Builds and owns a Tangram engine with VirtualView support for rendering card layouts. init must
 * run first: it registers a global image setter with TangramBuilder, builds the engine, and
 * attaches card, context, click and exposure supports. It then calls initVirtual, which wires
 * image loading, event handling and a custom image view into the engine's VafContext. A single
 * CustomClickSupport receives both Tangram clicks and VirtualView click actions. getBuilder and
 * getEngine return null before init and after destroy.
 */
package com.mellavik.education.utils;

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
import com.tmall.wireless.tangram.util.Utils;
import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.Helper.ImageLoader;
import com.tmall.wireless.vaf.virtualview.event.EventData;
import com.tmall.wireless.vaf.virtualview.event.EventManager;
import com.tmall.wireless.vaf.virtualview.event.IEventProcessor;
import com.tmall.wireless.vaf.virtualview.view.image.ImageBase;

import java.util.List;

public class EducationEngine {

    private TangramBuilder.InnerBuilder mBuilder;
    private TangramEngine mEngine;
    /**
     * Kept as a field so the VirtualView click processor in initVirtual forwards actions to the
     * same handler that the engine uses.
     */
    private CustomClickSupport mClickSupport;

    public TangramBuilder.InnerBuilder getBuilder() {
        return mBuilder;
    }

    public TangramEngine getEngine() {
        return mEngine;
    }

    public void init(final Context context) {
        // This is a static, process-wide setup using the application context, with XkImageView
        // registered as the image view class. The cast below assumes each view passed in is an
        // XkImageView.
        TangramBuilder.init(BaseApplication.getContext(), new IInnerImageSetter() {
            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(IMAGE view, final String url) {
                final XkImageView xkImageView = (XkImageView) view;
                final GlideSimpleTarget target = new GlideSimpleTarget(new ImageLoader.Listener() {
                    @Override
                    public void onImageLoadSuccess(Bitmap bmp) {
                        // The ratio is derived from the URL by Utils.getImageRatio and applied
                        // before the bitmap, so the view can size itself to match the image.
                        float ratio = Utils.getImageRatio(url);
                        xkImageView.setRatio(ratio);
                        xkImageView.setImageBitmap(bmp);
                    }

                    // Drawable results and load failures are ignored, so the view keeps whatever
                    // it showed before.
                    @Override
                    public void onImageLoadSuccess(Drawable drawable) {
                    }

                    @Override
                    public void onImageLoadFailed() {
                    }
                });
                // The target is sized from the view's measured size, so the bitmap request is made
                // at those dimensions.
                target.setSize(xkImageView.getComMeasuredWidth(), xkImageView.getComMeasuredHeight());
                ImageLoaderHelper.getInstance().getBitmapTypeRequest(view.getContext(), url)
                        .dontAnimate()
                        .into(target);
            }
        }, XkImageView.class);
        TangramBuilder.switchLog(true);
        // ---------------------------------------------------------- builder

        mBuilder = TangramBuilder.newInnerBuilder(context);
        // ---------------------------------------------------------- engine
        mEngine = mBuilder.build();
        // CardSupport 实现
        mEngine.register(CardSupport.class, new CustomCardSupport());
        // Context 支持
        ContextSupport contextSupport = new ContextSupport(context);
        mEngine.register(ContextSupport.class, contextSupport);
        // Click 实现
        mClickSupport = new CustomClickSupport();
        mEngine.addSimpleClickSupport(mClickSupport);
        // Exposure 实现
        mEngine.addExposureSupport(new CustomExposureSupport());
        // LoadMore 支持
        CardLoadSupport.setInitialPage(1);
        // ---------------------------------------------------------- layoutManager
        mEngine.getLayoutManager().setFixOffset(0, 0, 0, 0);
        // 渐进上屏
        mEngine.setEnableLoadFirstPageCard(true);
        // ---------------------------------------------------------- virtual view
        initVirtual();
    }

    /**
     * 初始化VV
     */
    private void initVirtual() {
        // Depends on mEngine already being built, which holds because init calls this only after
        // build.
        VafContext vafContext = mEngine.getService(VafContext.class);
        // Both callbacks build the request with the VafContext's application context. bindImage
        // delivers into the ImageBase itself, while getBitmap hands the result to the caller's
        // listener.
        vafContext.setImageLoaderAdapter(new ImageLoader.IImageLoaderAdapter() {
            @Override
            public void bindImage(String uri, ImageBase view, int reqWidth, int reqHeight) {
                GlideSimpleTarget target = new GlideSimpleTarget(view);
                target.setSize(reqWidth, reqHeight);
                ImageLoaderHelper.getInstance().getBitmapTypeRequest(vafContext.getApplicationContext(), uri)
                        .dontAnimate()
                        .into(target);
            }

            @Override
            public void getBitmap(String uri, int reqWidth, int reqHeight, ImageLoader.Listener listener) {
                GlideSimpleTarget target = new GlideSimpleTarget(listener);
                target.setSize(reqWidth, reqHeight);
                ImageLoaderHelper.getInstance().getBitmapTypeRequest(vafContext.getApplicationContext(), uri)
                        .dontAnimate()
                        .into(target);
            }
        });
        // 点击事件
        vafContext.getEventManager().register(EventManager.TYPE_Click, new IEventProcessor() {
            @Override
            public boolean process(EventData eventData) {
                // The action comes from the clicked virtual view and goes to the shared click
                // support. Returning true marks the event as handled.
                String action = eventData.mVB.getAction();
                mClickSupport.handle(action);
                LogHelper.d("您点击了VV组件，type=" + eventData.mVB.getViewType() + action);
                return true;
            }
        });
        // 曝光事件
        vafContext.getEventManager().register(EventManager.TYPE_Exposure, new IEventProcessor() {
            @Override
            public boolean process(EventData eventData) {
                // Exposure events are marked as handled without any further action.
                return true;
            }
        });
        // 自定义图片组件
        vafContext.getViewManager().getViewFactory().registerBuilder(1001, new XkImage.Builder());

    }

    public void resetFirstPage() {
        // Empties every card flagged loadMore so paging can begin again from the first page; cards
        // without the flag keep their cells.
        List<Card> groups = mEngine.getGroupBasicAdapter().getGroups();
        for (Card card : groups) {
            if (card.loadMore) {
                card.removeAllCells();
            }
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        // The null guard makes a second call do nothing. The data is cleared before the engine is
        // destroyed, and init must run again before the engine can be used.
        if (mBuilder != null && mEngine != null) {
            mEngine.getGroupBasicAdapter().setData(null);
            mEngine.destroy();
            mBuilder = null;
            mEngine = null;
        }
    }
}
