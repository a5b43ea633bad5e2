/*
 * Builds the profile tab. It binds the header, the count rows and the menu entries, styles the
 * status bar, the refresh header and the badge, and sends every tap to a screen by route path.
 * User data is reloaded through getData on every onResume and on each pull-to-refresh. A logged-in
 * user's profile is fetched from a UcProviderImp and fills the header, while a guest sees the
 * login prompt. Both branches end by calling finishRefresh, so the pull indicator is released
 * whether the request succeeds, fails or is skipped.
 */
package com.mellavik.my.ui.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.base.fragment.BaseFragment;
import com.mellavik.base_lib.utils.ResHelper;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.base_lib.utils.UltimateBarHelper;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.component_ui.widget.XItemView;
import com.mellavik.component_ui.widget.badge.BadgeView;
import com.mellavik.core.H5;
import com.mellavik.core.entity.User;
import com.mellavik.core.provider.IUcProvider;
import com.mellavik.core.provider.UcProviderImp;
import com.mellavik.core.utils.ActionManager;
import com.mellavik.core.utils.UserManager;
import com.mellavik.my.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhpan.bannerview.provider.ViewStyleSetter;

public class MyFragment extends BaseFragment implements OnRefreshListener {

    private Toolbar mToolBar;
    private SmartRefreshLayout mRefreshLayout;
    private ConsecutiveScrollerLayout mHeaderLayout;
    private LinearLayout mLlUserInfo;
    private RatioImageView mIvHead;
    private TextView mTvName;
    private TextView mTvDesc;
    private ImageButton mBtnMsg;
    private BadgeView mBadgeView;

    private LinearLayout mLlSubscription;
    private TextView mTvSubscription;

    private LinearLayout mLlComment;
    private TextView mTvComment;

    private LinearLayout mLlCollection;
    private TextView mTvCollection;

    private LinearLayout mLlVip;

    private XItemView mItemPublish;
    private XItemView mItemOrder;
    private XItemView mItemHistory;
    private XItemView mItemExp;
    private XItemView mItemAdvice;
    private XItemView mItemConfig;

    @Override
    protected int initLayoutId() {
        return R.layout.my_fragment_index;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            UltimateBarHelper.setImmersionBar(getActivity());
            UltimateBarHelper.darkMode(getActivity(), true);
        }
    }

    @Override
    protected void initWidget(View rootView, Bundle savedInstanceState) {
        mToolBar = rootView.findViewById(R.id.toolBar);

        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mHeaderLayout = rootView.findViewById(R.id.headerLayout);

        mLlUserInfo = rootView.findViewById(R.id.ll_user_info);
        mIvHead = rootView.findViewById(R.id.iv_head);
        mTvName = rootView.findViewById(R.id.tv_name);
        mTvDesc = rootView.findViewById(R.id.tv_desc);

        mBtnMsg = rootView.findViewById(R.id.btn_msg);
        mBadgeView = rootView.findViewById(R.id.badgeView);

        mLlSubscription = rootView.findViewById(R.id.ll_subscription);
        mTvSubscription = rootView.findViewById(R.id.tv_subscription);

        mLlComment = rootView.findViewById(R.id.ll_comment);
        mTvComment = rootView.findViewById(R.id.tv_comment);

        mLlCollection = rootView.findViewById(R.id.ll_collection);
        mTvCollection = rootView.findViewById(R.id.tv_collection);

        mLlVip = rootView.findViewById(R.id.ll_vip);

        // The oval setter is called only on Lollipop (API 21) and later; older devices skip this
        // call.
        ViewStyleSetter viewStyleSetter = new ViewStyleSetter(mIvHead);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            viewStyleSetter.setOvalView();
        }

        mItemPublish = rootView.findViewById(R.id.item_publish);
        mItemOrder = rootView.findViewById(R.id.item_order);
        mItemHistory = rootView.findViewById(R.id.item_history);
        mItemExp = rootView.findViewById(R.id.item_exp);
        mItemAdvice = rootView.findViewById(R.id.item_advice);
        mItemConfig = rootView.findViewById(R.id.item_config);

        //初始化刷新控件
        initRefreshLayout();
        //初始化角标
        initBadge();

        // This is applied here as well as in onHiddenChanged, because onHiddenChanged runs only
        // when the hidden state changes, not for the first display.
        UltimateBarHelper.setImmersionBar(getActivity());
        UltimateBarHelper.darkMode(getActivity(), true);

        //设置工具条间距
        UltimateBarHelper.setHeightAndPadding(getContext(), mToolBar);
        //设置工具条背景色
        ToolBarHelper.setBackgroundColor(mToolBar, ResHelper.getColor(getApplicationContext(), R.color.base_app_theme_color));

        // The immersive bar lets content draw under the status bar. A white strip exactly one
        // status bar tall is inserted as the first child of the header scroller, so the user info
        // starts below the system icons.
        View topView = new View(getApplicationContext());
        topView.setBackgroundColor(Color.WHITE);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UltimateBarHelper.getStatusBarHeight(getApplicationContext()));
        mHeaderLayout.addView(topView, 0, layoutParams);
    }

    private void initRefreshLayout() {
        // Only pull-down refresh is used. Load-more and both over-scroll effects are off, so the
        // page neither loads further pages nor bounces past its ends.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setEnableOverScrollBounce(false);

        // These header texts are static fields of ClassicsHeader. They are assigned before the
        // header below is built, and they also apply to any ClassicsHeader built later in the same
        // process.
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放刷新";
        ClassicsHeader classicsHeader = new ClassicsHeader(BaseApplication.getContext());
        classicsHeader.setArrowResource(R.mipmap.icon_refresh);
        classicsHeader.setTextSizeTitle(12f);
        classicsHeader.setEnableLastTime(false);
        // With a finish duration of 0, the header hides as soon as finishRefresh is called, with
        // no pause on the finished state; the last-update time is off and the background is
        // transparent.
        classicsHeader.setFinishDuration(0);
        classicsHeader.setBackgroundColor(Color.TRANSPARENT);
        mRefreshLayout.setRefreshHeader(classicsHeader);
    }

    private void initBadge() {
        // Red fill, no stroke and small white text; setCanDrag lets the user drag the badge.
        mBadgeView.setBackgroundColor(Color.parseColor("#F8303F"));
        mBadgeView.setStroke(0, 0);
        mBadgeView.setBadgeTextColor(Color.WHITE);
        mBadgeView.setBadgeTextSize(8);
        mBadgeView.setCanDrag(true);
    }

    @Override
    public void setListener() {
        //刷新事件
        mRefreshLayout.setOnRefreshListener(this);

        mLlUserInfo.setOnClickListener(this);
        mBtnMsg.setOnClickListener(this);
        mLlSubscription.setOnClickListener(this);
        mLlComment.setOnClickListener(this);
        mLlCollection.setOnClickListener(this);
        mLlVip.setOnClickListener(this);
        mItemPublish.setOnClickListener(this);
        mItemOrder.setOnClickListener(this);
        mItemHistory.setOnClickListener(this);
        mItemExp.setOnClickListener(this);
        mItemAdvice.setOnClickListener(this);
        mItemConfig.setOnClickListener(this);
    }

    /**
     * initParams, lazyData and setData stay empty because this screen's data is loaded from
     * onResume and onRefresh instead.
     */
    @Override
    public void initParams() {

    }

    @Override
    public void lazyData() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public boolean showInnerViewLoading() {
        return false;
    }

    @Override
    public int loadingLayoutId() {
        return 0;
    }

    @Override
    public void onLoadingViewCreated(View rootView, CharSequence tag) {

    }

    @Override
    protected void onReload() {

    }

    @Override
    public void onOtherClick(View v) {
        if (v.getId() == mLlUserInfo.getId()) {
            if (UserManager.isLogin()) {
                ARouter.getInstance().build("/my/user/info").navigation();
            } else {
                ARouter.getInstance().build("/core/login").greenChannel().navigation();
            }
        }

        if (v.getId() == mBtnMsg.getId()) {
            ARouter.getInstance().build("/msg/list").navigation();
        }

        if (v.getId() == mLlSubscription.getId()) {
            ARouter.getInstance().build("/my/subscription").navigation();
        }

        if (v.getId() == mLlComment.getId()) {
            ARouter.getInstance().build("/my/comment").navigation();
        }

        if (v.getId() == mLlCollection.getId()) {
            ARouter.getInstance().build("/my/collect").navigation();
        }

        if (v.getId() == mLlVip.getId()) {
            // A logged-in user's VIP tap hands the member page URL to ActionManager rather than
            // going through a route path.
            if (UserManager.isLogin()) {
                ActionManager.handle(H5.MEMBER_URL());
            } else {
                ARouter.getInstance().build("/core/login").greenChannel().navigation();
            }
        }

        if (v.getId() == mItemPublish.getId()) {
            ARouter.getInstance().build("/my/publish").navigation();
        }

        if (v.getId() == mItemOrder.getId()) {
            ARouter.getInstance().build("/order/history").navigation();
        }

        if (v.getId() == mItemHistory.getId()) {
            ARouter.getInstance().build("/my/browsing/history").navigation();
        }

        if (v.getId() == mItemExp.getId()) {
            ARouter.getInstance().build("/my/exp/history").navigation();
        }

        if (v.getId() == mItemAdvice.getId()) {
            ARouter.getInstance().build("/my/complaint").navigation();
        }

        if (v.getId() == mItemConfig.getId()) {
            ARouter.getInstance().build("/my/setting").navigation();
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData();
    }


    /**
     * A new UcProviderImp is created on each call and stored in ucProvider. On error only the
     * refresh is finished, so the header keeps whatever it showed before, either the last profile
     * or the guest texts.
     */
    private void getData() {
        if (UserManager.isLogin()) {
            ucProvider = new UcProviderImp();
            ucProvider.userInfo(new IResCallBack<User>() {
                @Override
                public void onSuccess(User data, String msg) {
                    mRefreshLayout.finishRefresh();
                    setLoginUI(data);
                }

                @Override
                public void onError(int code, String msg) {
                    mRefreshLayout.finishRefresh();
                }
            });
        } else {
            setNormalUI();
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * Guest state: a login prompt, the default avatar, and comment and collection counts of 0; the
     * subscription text is not touched.
     */
    private void setNormalUI() {
        mTvName.setText("登录/注册");
        mTvDesc.setText("登录后体验更多功能");
        mIvHead.setImageResource(R.mipmap.my_icon_head);

        mTvComment.setText("0");
        mTvCollection.setText("0");
    }

    /**
     * Fills the header from the fetched profile: the nickname, the mobile number run through
     * StringHelper.hidden with 4 and '*', and the comment and favourite counts as decimal text.
     * The avatar loads without animation and center-cropped, and it falls back to the default head
     * image if loading fails.
     */
    private void setLoginUI(User user) {
        mTvName.setText(user.nick);
        mTvDesc.setText(StringHelper.hidden(user.mobile, 4, '*'));
        mTvComment.setText(String.valueOf(user.comments));
        mTvCollection.setText(String.valueOf(user.favs));

        ImageLoaderHelper.getInstance().getDrawableRequestBuilder(getContext(), user.avatar)
                .dontAnimate().centerCrop().error(R.mipmap.my_icon_head).into(mIvHead);
    }

    /**
     * Holds the provider from the latest getData call and is replaced on every call.
     */
    IUcProvider ucProvider;
}
