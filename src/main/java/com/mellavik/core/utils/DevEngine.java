/*
 * Builds and owns a Tangram engine for dynamic card pages. Image loading for both Tangram images
 * and VirtualView images goes through ImageLoaderHelper. init must run first: it sets the global
 * image setter, builds the engine, and registers card, context, click and exposure supports, then
 * initVirtual wires VirtualView image loading and events into the same engine. VirtualView clicks
 * and Tangram simple clicks share one CustomClickSupport. resetFirstPage clears load-more cards
 * for a refresh, and destroy releases the engine; a second call to destroy does nothing.
 */
package com.mellavik.core.utils;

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

public class DevEngine {
    /**
     * Null before init and again after destroy, so getBuilder and getEngine return null outside
     * that window.
     */
    private TangramBuilder.InnerBuilder mBuilder;
    private TangramEngine mEngine;
    //按需获取
    public TangramBuilder.InnerBuilder getBuilder(){
        return mBuilder;
    }
    public  TangramEngine getEngine(){
        return mEngine;
    }

    /**
     * Shared by Tangram simple clicks and VirtualView click events, so both kinds of click run
     * through the same handle logic.
     */
    private CustomClickSupport mClickSupport;

    public void init(Context context) {
        //替换ImageLoader实现
        TangramBuilder.init(BaseApplication.getContext(), new IInnerImageSetter() {
            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(final IMAGE view, final String url) {
                // The setter is registered for XkImageView, so the views passed in here are cast
                // to it. Any other ImageView type would throw ClassCastException.
                final XkImageView xkImageView = (XkImageView) view;
                //使用ImageLoaderHelper
                GlideSimpleTarget target = new GlideSimpleTarget(new ImageLoader.Listener() {
                    @Override
                    public void onImageLoadSuccess(Bitmap bmp) {
                        // Tangram derives the aspect ratio from the URL. It is applied before the
                        // bitmap so the view sizes itself to match.
                        float ratio = Utils.getImageRatio(url);
                        xkImageView.setRatio(ratio);
                        xkImageView.setImageBitmap(bmp);
                    }

                    @Override
                    public void onImageLoadSuccess(Drawable drawable) {

                    }

                    @Override
                    public void onImageLoadFailed() {

                    }
                });
                //设置获取Bitmap的宽高
                target.setSize(xkImageView.getComMeasuredWidth(), xkImageView.getComMeasuredHeight());
                // dontAnimate shows the bitmap without a transition. The target size set just
                // above limits the decoded bitmap dimensions.
                ImageLoaderHelper.getInstance().getBitmapTypeRequest(view.getContext(), url).dontAnimate().into(target);
            }
        }, XkImageView.class);
        TangramBuilder.switchLog(true);
        mBuilder = TangramBuilder.newInnerBuilder(context);
        // The builder is kept so callers can reach it through getBuilder after init.
        mEngine = mBuilder.build();
        mEngine.register(CardSupport.class, new CustomCardSupport());
        //添加Service
        ContextSupport contextSupport = new ContextSupport(context);
        mEngine.register(ContextSupport.class, contextSupport);
        // 扩展支持simple模式的clickSupport
        mClickSupport = new CustomClickSupport();
        mEngine.addSimpleClickSupport(mClickSupport);
        // 添加自定义曝光事件监听
        mEngine.addExposureSupport(new CustomExposureSupport());
        //设置加载的页码
        CardLoadSupport.setInitialPage(1);
        // Sets all four fixed-view offsets of the layout manager to zero.
        mEngine.getLayoutManager().setFixOffset(0, 0, 0, 0);
        //先加载第一页
        mEngine.setEnableLoadFirstPageCard(true);
        //初始化虚拟化组件
        initVirtual();
    }

    private void initVirtual() {
        final VafContext vafContext = mEngine.getService(VafContext.class);
        vafContext.setImageLoaderAdapter(new ImageLoader.IImageLoaderAdapter() {
            @Override
            public void bindImage(String uri, final ImageBase imageBase, int reqWidth, int reqHeight) {
                // This target draws into the VirtualView image directly. getBitmap below hands the
                // bitmap to a listener instead.
                GlideSimpleTarget target = new GlideSimpleTarget(imageBase);
                target.setSize(reqWidth, reqHeight);
                ImageLoaderHelper.getInstance().getBitmapTypeRequest(vafContext.getApplicationContext(), uri).dontAnimate().into(target);
            }

            @Override
            public void getBitmap(String uri, int reqWidth, int reqHeight, ImageLoader.Listener lis) {
                GlideSimpleTarget target = new GlideSimpleTarget(lis);
                target.setSize(reqWidth, reqHeight);
                ImageLoaderHelper.getInstance().getBitmapTypeRequest(vafContext.getApplicationContext(), uri).dontAnimate().into(target);
            }
        });
        // Click events forward the component's action to the shared click support. Returning
        // true consumes the event.
        vafContext.getEventManager().register(EventManager.TYPE_Click, new IEventProcessor() {
            @Override
            public boolean process(EventData eventData) {
                // The component's action string is passed as is to the shared click support, even
                // when empty.
                String action = eventData.mVB.getAction();
                mClickSupport.handle(action);
                LogHelper.d("您点击了VV组件，type=" + eventData.mVB.getViewType() + action);
                return true;
            }
        });
        // Exposure events are consumed and do nothing else.
        vafContext.getEventManager().register(EventManager.TYPE_Exposure, new IEventProcessor() {
            @Override
            public boolean process(EventData eventData) {
                // Returning true marks exposure events as handled, so nothing else runs for them.
                return true;
            }
        });
        // Registers the XkImage builder under view type id 1001 in the VirtualView factory.
        vafContext.getViewManager().getViewFactory().registerBuilder(1001, new XkImage.Builder());
    }

    /**
     * 重置刷新、加载第一页
     */
    public void resetFirstPage() {
        List<Card> groups = mEngine.getGroupBasicAdapter().getGroups();
        for (Card card : groups) {
            // Only cards flagged loadMore lose their cells, so they refill from the first page.
            // Other cards keep their content.
            if (card.loadMore) {
                card.removeAllCells();
            }
        }
    }

    public void destroy() {
        // The null check, together with the nulling below, makes a repeated destroy call do
        // nothing.
        if (null != mBuilder && null != mEngine) { //避免重复的销毁
            // The adapter data is cleared before the engine is destroyed, so its cards are
            // released first.
            mEngine.getGroupBasicAdapter().setData(null);
            mEngine.destroy();
            mBuilder = null;
            mEngine = null;
        }
    }
}
