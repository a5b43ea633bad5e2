/*
 * Builds the app's main screen: a bottom bar with four tabs over a content container, where each
 * tab shows one fragment. Fragments are created lazily, the first time their tab is filled, and
 * are then kept and switched by hiding all of them and showing or adding the chosen one in a
 * single transaction. setData disposes any earlier work flow and starts a new one whose nodes open
 * the home tab and ask an update provider, fetched through ARouter, to check the version. The
 * chosen tab index is stored in shared preferences on each switch, and the back key leads to a
 * press-twice-to-exit check.
 */
package com.mellavik.core.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.base_lib.base.activity.BaseCustomActivity;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.ActivityStackManager;
import com.mellavik.base_lib.utils.ResHelper;
import com.mellavik.base_lib.utils.SharedHelper;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.workflow.Node;
import com.mellavik.base_lib.workflow.WorkFlow;
import com.mellavik.base_lib.workflow.WorkNode;
import com.mellavik.base_lib.workflow.Worker;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_ui.widget.pagerbottomtabstrip.NavigationController;
import com.mellavik.component_ui.widget.pagerbottomtabstrip.PageNavigationView;
import com.mellavik.component_ui.widget.pagerbottomtabstrip.item.BaseTabItem;
import com.mellavik.component_ui.widget.pagerbottomtabstrip.item.NormalItemView;
import com.mellavik.component_ui.widget.pagerbottomtabstrip.listener.OnTabItemSelectedListener;
import com.mellavik.core.R;
import com.mellavik.core.provider.IUpdateProvider;
import com.mellavik.core.ui.fragment.DevOrgFragment;
import com.mellavik.core.ui.fragment.DevLpFragment;

public class TabActivity extends BaseCustomActivity implements OnTabItemSelectedListener {
    /**
     * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
     * press always gives an elapsed time far above 2000 and only shows the toast.
     */
    private long exitTime = 0;
    private NavigationController mNavigationController;
    /**
     * Its view id is the container that every tab fragment is added into.
     */
    private View mActivityGroupContainer;
    /**
     * Kept so that a later setData call can dispose the running flow before starting a new one.
     */
    private WorkFlow workFlow;
    /**
     * Each tab fragment stays null until its tab is first filled, is then reused through hide and
     * show, and is set back to null in onDestroy.
     */
    private Fragment mFragHome;
    private Fragment mFragOrg;
    private Fragment mFragLp;
    private Fragment mFragMy;

    /**
     * Returns null until the home tab has been filled once, for example before the first work-flow
     * node has run.
     */
    public Fragment getFragHome() {
        return mFragHome;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public int contentLayoutId() {
        return R.layout.core_activity_tab;
    }

    @Override
    public void initView() {
        mActivityGroupContainer = findViewById(R.id.content);
        PageNavigationView mTab = findViewById(R.id.tab);
        // Array order fixes the tab indices: 0 home, 1 the DevOrgFragment tab, 2 the DevLpFragment
        // tab, 3 the tab routed to /my/index, matching the cases in onSelected.
        String[] labels = {"首页", "机构通道", "LP通道", "我的"};
        // Each item takes an unchecked and a checked icon resource; build() returns the controller
        // that setListener later registers this activity with.
        mNavigationController = mTab.custom().addItem(newItem(R.mipmap.index_1, R.mipmap.index_2, labels[0]))
                .addItem(newItem(R.mipmap.org_1, R.mipmap.org_2, labels[1]))
                .addItem(newItem(R.mipmap.lp_1, R.mipmap.lp_2, labels[2]))
                .addItem(newItem(R.mipmap.my_1, R.mipmap.my_2, labels[3])).build();
    }

    @Override
    public void setStatusBar() {
    }

    @Override
    public void setListener() {
        mNavigationController.addTabItemSelectedListener(this);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void setData() {
        // Disposing first keeps a second setData call from leaving an older flow running next to
        // the new one.
        if (workFlow != null) {
            workFlow.dispose();
        }
        workFlow = new WorkFlow.Builder().withNode(
                WorkNode.build(2, new Worker() {
                    @Override
                    public void doWork(Node current) {
                        // Stores 0 as the saved tab index, the same key that onSelected writes on
                        // each switch.
                        SharedHelper.putInt(getApplicationContext(), "PRE_CLIENT_MAIN_TAB_INDEX", 0);
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction tx = fm.beginTransaction();
                        // No fragments are hidden here, unlike onSelected: on first entry no tab
                        // fragment exists yet, so the home fragment is simply added.
                        fillHome(tx);
                        tx.commit();
                        // Moves the bottom bar's highlight to the home tab so it agrees with the
                        // fragment just committed.
                        mNavigationController.setSelect(0);
                        // Each node calls onCompleted once its own work is done.
                        current.onCompleted();
                    }
                }))
                .withNode(checkVersion()).create();
        workFlow.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        mFragHome = null;
        mFragOrg = null;
        mFragLp = null;
        mFragMy = null;
    }

    private WorkNode checkVersion() {
        return WorkNode.build(3, new Worker() {
            @Override
            public void doWork(Node current) {
                // The provider is looked up by route path; checkVersion is called with false and a
                // null second argument, and the node completes right after the call returns.
                IUpdateProvider updateProvider = (IUpdateProvider) ARouter.getInstance().build("/update/provider").navigation();
                updateProvider.checkVersion(false, null);
                current.onCompleted();
            }
        });
    }

    @Override
    public void onOtherClick(View v) {

    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }

    @Override
    public void onSelected(int index, int old) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        // Hiding every existing fragment first means at most one tab fragment is visible after the
        // commit, whatever tab was shown before.
        hideFragments(tx);
        switch (index) {
            case 0:
                fillHome(tx);
                break;
            case 1:
                fillOrg(tx);
                break;
            case 2:
                fillLp(tx);
                break;
            case 3:
                fillMy(tx);
                break;
            // An index outside 0 to 3 leaves every fragment hidden, and that index is still
            // written to preferences below.
            default:
                break;
        }
        tx.commit();
        // Saved after the commit under the same key setData uses, so it holds the most recently
        // chosen index.
        SharedHelper.putInt(getContext(), "PRE_CLIENT_MAIN_TAB_INDEX", index);
    }

    @Override
    public void onRepeat(int index) {
    }

    private void hideFragments(FragmentTransaction tx) {
        if (mFragHome != null)
            tx.hide(mFragHome);
        if (mFragOrg != null)
            tx.hide(mFragOrg);
        if (mFragLp != null)
            tx.hide(mFragLp);
        if (mFragMy != null)
            tx.hide(mFragMy);
    }

    private void fillHome(FragmentTransaction tx) {
        if (mFragHome == null) {
            mFragHome = (Fragment) ARouter.getInstance().build("/home/index").navigation();
            // Tagged with the fragment's class name; the reference is kept in the field, so later
            // visits call show instead of adding a second copy.
            tx.add(mActivityGroupContainer.getId(), mFragHome, mFragHome.getClass().getName());
        } else {
            tx.show(mFragHome);
        }
    }

    private void fillOrg(FragmentTransaction tx) {
        if (mFragOrg == null) {
            mFragOrg = new DevOrgFragment();
            tx.add(mActivityGroupContainer.getId(), mFragOrg, mFragOrg.getClass().getName());
        } else {
            tx.show(mFragOrg);
        }
    }

    private void fillLp(FragmentTransaction tx) {
        if (mFragLp == null) {
            mFragLp = new DevLpFragment();
            tx.add(mActivityGroupContainer.getId(), mFragLp, mFragLp.getClass().getName());
        } else {
            tx.show(mFragLp);
        }
    }

    private void fillMy(FragmentTransaction tx) {
        if (mFragMy == null) {
            mFragMy = (Fragment) ARouter.getInstance().build("/my/index").navigation();
            tx.add(mActivityGroupContainer.getId(), mFragMy, mFragMy.getClass().getName());
        } else {
            tx.show(mFragMy);
        }
    }


    /**
     * Makes a tab item from two drawable resources, with grey text when unchecked and the app
     * theme colour when checked.
     */
    private BaseTabItem newItem(int drawable, int checkedDrawable, String text) {
        NormalItemView normalItemView = new NormalItemView(this);
        normalItemView.initialize(drawable, checkedDrawable, text);
        normalItemView.setTextDefaultColor(Color.parseColor("#BFBFBF"));
        normalItemView.setTextCheckedColor(ResHelper.getColor(this, R.color.base_app_theme_color));
        return normalItemView;
    }

    /**
     * URL variant: icons are preloaded through the image loader and then drawn from that preload,
     * with a placeholder drawable, into the item's icon view.
     */
    private BaseTabItem newItem(String drawable, String checkedDrawable, String text) {
        NormalItemView normalItemView = new NormalItemView(this);
        normalItemView.initialize(drawable, checkedDrawable, text, new NormalItemView.CustomImgPreloader() {
            @Override
            public void onPreload(String url) {
                ImageLoaderHelper.getInstance().preload(getActivity(), url);
            }
        });
        normalItemView.setCustomImgLoader(new NormalItemView.CustomImgLoader() {
            @Override
            public void onLoad(ImageView iconView, String url) {
                ImageLoaderHelper.getInstance().loadImageFromPreload(getActivity(), url, R.drawable.bg_img_placeholder, iconView);
            }
        });
        normalItemView.setTextDefaultColor(ResHelper.getColor(this, R.color.text6));
        normalItemView.setTextCheckedColor(ResHelper.getColor(this, R.color.base_app_theme_color));
        return normalItemView;
    }


    private void exit() {
        // Example: a press at t = 10000 with exitTime 0 gives 10000 > 2000, so it toasts and sets
        // exitTime to 10000; a press at 11500 gives 1500, not above 2000, so the app exits. A gap
        // of exactly 2000 also exits.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastHelper.initialized(getContext()).show("再按一次后退键退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            ActivityStackManager.initialized().exitApp();
        }
    }

    /**
     * super is not called, so nothing is written into outState for this activity or its fragment
     * manager.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called: BACK goes only to exit() and then reports false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }

        // Only MENU reports the key as consumed; every other key, BACK included, returns false.
        return keyCode == KeyEvent.KEYCODE_MENU;

    }
}
