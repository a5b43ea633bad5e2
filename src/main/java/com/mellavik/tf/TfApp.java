/*
 * Application subclass whose init sets up, in order, routing, Tiny, the database, the core module,
 * the JS bridge with its web view pool, and SmartShow. Routing comes first so that later modules
 * can navigate. A static block sets SmartRefreshLayout's global defaults when the class loads,
 * before any layout exists: no automatic load-more, no load-more when content does not fill a
 * page, an 80 dp header height, a CoffeeHeader and a classic footer. onTerminate tears down
 * ARouter.
 */
package com.mellavik.tf;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.coder.zzq.smartshow.core.SmartShow;
import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.utils.ThreadPoolProxyFactory;
import com.mellavik.component_webview.WebViewPool;
import com.mellavik.component_webview.jsbridge.core.Bridge;
import com.mellavik.core.Core;
import com.mellavik.core.database.DataBaseManager;
import com.mellavik.core.js.TfJsNativeHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tencent.bugly.crashreport.CrashReport;
import com.bellatix.coffeeheader.CoffeeHeader;
import com.zxy.tiny.Tiny;

public class TfApp extends BaseApplication {

    @Override
    public void init() {
        // Order matters: ARouter must be initialized before any module that builds routes.
        initRouter();
        initTiny();
        initOrm();
        initCore();
        initBridge();
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
            }
        });
        SmartShow.init(this);
    }

    public void initOrm() {
        // Takes the application as context, so the database is not tied to any activity.
        DataBaseManager.init(this);
    }

    private void initTiny() {
        // Turns on Tiny's debug mode for the whole app.
        Tiny.getInstance().debug(true);
    }

    private void initBugly() {
        new CrashReport.UserStrategy(getApplicationContext()).setAppReportDelay(5 * 1000);
        CrashReport.setIsDevelopmentDevice(getApplicationContext(), true);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

    private void initBridge() {
        // Registers the native handler on the bridge singleton, then prepares the web view pool
        // with the application context.
        Bridge.INSTANCE.registerHandler(TfJsNativeHandler.init());
        WebViewPool.init(getApplicationContext());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Routing state is released after the application's own teardown.
        ARouter.getInstance().destroy();
    }

    private void initRouter() {
        // Logging, debug mode and stack traces are switched on before ARouter.init so that they
        // take effect.
        ARouter.openLog();
        ARouter.openDebug();
        ARouter.printStackTrace();
        ARouter.init(this);
    }

    private void initCore() {
        Core.init();
    }


    static {
        //刷新预设
        //设置全局默认配置（优先级最低，会被其他设置覆盖）
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(Context context, RefreshLayout layout) {
                //全局关闭自动加载更多
                layout.setEnableAutoLoadMore(false);
                //全局设置内容不满一页时不可加载更多
                layout.setEnableLoadMoreWhenContentNotFull(false);
                // Value is in dp; the initializer has the lowest priority, so any layout's own
                // settings override it.
                layout.setHeaderHeight(80.0F);
            }
        });

        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Every SmartRefreshLayout without its own header gets a CoffeeHeader.
                return new CoffeeHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

}
