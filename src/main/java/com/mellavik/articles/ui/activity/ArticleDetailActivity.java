/*
 * Shows one article by id. A pooled web view renders its HTML, an optional video player sits above
 * it, and recommended articles and a paged comment list follow, all inside one consecutive
 * scroller with load-more only. setData starts the detail request and the first comment-page
 * request. The detail response fills the shared article field, which the like, collect, share,
 * reward and exchange actions then read and change in place. When unlock is "no", only the intro
 * is loaded and the web view is cut short under a lock panel. An exchange, or a
 * PAY_SUCCESS_CALLBACK event, re-fetches the detail through queryPayResult, and the video player
 * follows the activity's pause, resume and destroy.
 */
package com.mellavik.articles.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;
import com.coder.zzq.smartshow.dialog.EnsureDialog;
import com.coder.zzq.smartshow.dialog.NotificationDialog;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.mellavik.articles.R;
import com.mellavik.articles.provider.ArticleProviderImp;
import com.mellavik.articles.ui.adapter.CommentArticleAdapter;
import com.mellavik.articles.ui.adapter.ICommentOp;
import com.mellavik.articles.ui.adapter.ReCommendArticleAdapter;
import com.mellavik.articles.widget.ArticlesContentLayout;
import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.base.activity.BaseCustomActivity;
import com.mellavik.base_lib.base.adapter.recyclerview.RvMultiItemTypeAdapter;
import com.mellavik.base_lib.base.adapter.recyclerview.wrapper.EmptyWrapper;
import com.mellavik.base_lib.config.AppConfig;
import com.mellavik.base_lib.event.MessageEvent;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.ActivityStackManager;
import com.mellavik.base_lib.utils.BitmapHelper;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.DensityUtils;
import com.mellavik.base_lib.utils.KeyBoardHelper;
import com.mellavik.base_lib.utils.ScreenHelper;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.UltimateBarHelper;
import com.mellavik.base_lib.utils.ViewUtils;
import com.mellavik.base_res.widget.BottomWindow;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.component_share.WxShare;
import com.mellavik.component_ui.widget.XButton;
import com.mellavik.component_ui.widget.badge.BadgeView;
import com.mellavik.component_webview.WebViewPool;
import com.mellavik.component_webview.jsbridge.core.BridgeWebView;
import com.mellavik.core.WxManager;
import com.mellavik.core.entity.Article;
import com.mellavik.core.entity.Comment;
import com.mellavik.core.entity.Page;
import com.mellavik.core.entity.PayReqData;
import com.mellavik.core.provider.IArticleProvider;
import com.mellavik.core.provider.IOrderProvider;
import com.mellavik.core.utils.UserManager;
import com.mellavik.core.widget.MxVideo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class ArticleDetailActivity extends BaseCustomActivity implements OnLoadMoreListener,ICommentOp {

    /**
     * Article id used by the detail, comment-list and comment-posting requests; it stays 0 unless
     * something assigns it before setData runs.
     */
    int articleId;
    private SmartRefreshLayout mRefreshLayout;
    private ConsecutiveScrollerLayout mScrollerLayout;
    private BridgeWebView mWebView;
    private XButton mBtnLock;
    private TextView mTvLockMark;
    private LinearLayout mLlSingleLike;
    private ImageView mIvSingleLike;
    private TextView mTvSingleLikes;
    private TextView mTvAuthor;
    private XButton mBtnReward;
    private RecyclerView mRecyclerviewRecommend;
    private RecyclerView mRecyclerviewComment;
    private TextView mTvDate;
    private TextView mTvTitle;
    private ReCommendArticleAdapter recommendAdapter;
    private EmptyWrapper recommendWrapper;
    /**
     * Handed to the recommend adapter at construction; getData clears and refills it, then
     * notifies the wrapper rather than the adapter.
     */
    private List<Article> recommendList = new ArrayList<>();
    /**
     * Handed to the comment adapter; page 1 replaces its contents, later pages append, and a newly
     * posted comment is inserted at index 0.
     */
    private List<Comment> commentList = new ArrayList<>();
    private CommentArticleAdapter commentAdapter;
    private EmptyWrapper commentWrapper;
    /**
     * 1-based comment page. onLoadMore increments it before requesting, a success overwrites it
     * with the page the server returns, and an error steps it back.
     */
    private int page = 1;
    private BottomWindow mCommentWindow;
    private EditText mEtCommentContent;
    private TextView mTvPublishComment;
    /**
     * Starts as an empty Article, so a tap that lands before the detail arrives reads default
     * fields instead of hitting null; each detail response replaces the object.
     */
    private Article article = new Article();
    private ArticlesContentLayout mContentLayout;
    private IArticleProvider articleProvider;
    private ImageButton mIbBack;
    private TextView mTvComment;
    private ImageButton mIbComment;
    private ImageButton mIbCollect;
    private ImageButton mIbLike;
    private ImageButton mIbShare;
    private BadgeView mBadgeComment;
    private BadgeView mBadgeCollect;
    private BadgeView mBadgeLike;
    /**
     * Total comment count from the server, bumped locally after a successful post so the badge
     * updates without a reload.
     */
    private int commentCount;
    private RelativeLayout mMask;
    private LinearLayout mVideoLayout;
    private MxVideo mVideoPlayer;
    private GSYVideoOptionBuilder mGsyVideoOption;
    /**
     * Stays null until initVideo runs, which is why the back, destroy and quit-fullscreen paths
     * check it before use.
     */
    private OrientationUtils orientationUtils;
    /**
     * Set in onPause and cleared in onResume; onConfigurationChanged reads it together with
     * isPlay.
     */
    private boolean isPause;
    /**
     * Becomes true once the player reports onPrepared and is never reset, so it marks a video that
     * has become ready at least once.
     */
    private boolean isPlay;
    private LinearLayout mLockView;

    /**
     * No presenter is used; every request goes straight through articleProvider or the order
     * provider.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Registration is needed so that receiveEvent gets the payment-success event that re-fetches
     * the unlocked article.
     */
    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int contentLayoutId() {
        return R.layout.articles_activity_detail;
    }

    /**
     * ARouter injection is requested before super.onCreate, so any router-supplied fields are
     * filled before the base setup that runs from onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here: both wrappers must exist before initEmptyView calls setEmptyView on
     * them. The web view is taken from WebViewPool, and onDestroy hands it back.
     */
    @Override
    public void initView() {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mScrollerLayout = findViewById(R.id.scrollerLayout);
        mVideoLayout = findViewById(R.id.videoLayout);
        mTvDate = findViewById(R.id.tv_date);
        mTvTitle = findViewById(R.id.tv_title);
        mContentLayout = findViewById(R.id.contentLayout);
        mMask = findViewById(R.id.mask);
        mLockView = findViewById(R.id.ll_lock);
        mLockView.setVisibility(View.GONE);
        mWebView = WebViewPool.getInstance().getWebView(getContext());
        // Index 0 places the web view ahead of the layout's other children.
        mContentLayout.addView(mWebView, 0);
        // The params are read after addView, which gives the view layout params if it had none;
        // they are then set to fill the parent until setHeight decides on locking.
        ViewGroup.LayoutParams params = mWebView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mWebView.setLayoutParams(params);
        mBtnLock = findViewById(R.id.btn_lock);
        mTvLockMark = findViewById(R.id.tv_lock_mark);
        mLlSingleLike = findViewById(R.id.ll_single_like);
        mIvSingleLike = findViewById(R.id.iv_single_like);
        mTvSingleLikes = findViewById(R.id.tv_single_likes);
        mTvAuthor = findViewById(R.id.tv_author);
        mBtnReward = findViewById(R.id.btn_reward);
        mRecyclerviewRecommend = findViewById(R.id.recyclerview_recommend);
        mRecyclerviewComment = findViewById(R.id.recyclerview_comment);
        recommendAdapter = new ReCommendArticleAdapter(getApplicationContext(), R.layout.articles_item_recommend, recommendList);
        recommendWrapper = new EmptyWrapper(recommendAdapter);
        mRecyclerviewRecommend.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerviewRecommend.setAdapter(recommendWrapper);
        commentAdapter = new CommentArticleAdapter(getApplicationContext(), R.layout.articles_item_comment, commentList);
        commentWrapper = new EmptyWrapper(commentAdapter);
        mRecyclerviewComment.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerviewComment.setAdapter(commentWrapper);
        initEmptyView();
        initRefreshLayout();
        mIbBack = findViewById(R.id.ib_back);
        mTvComment = findViewById(R.id.tv_comment);
        mIbComment = findViewById(R.id.ib_comment);
        mIbCollect = findViewById(R.id.ib_collect);
        mIbLike = findViewById(R.id.ib_like);
        mIbShare = findViewById(R.id.ib_share);
        mBadgeComment = findViewById(R.id.badge_comment);
        mBadgeCollect = findViewById(R.id.badge_collect);
        mBadgeLike = findViewById(R.id.badge_like);
        initBadge();
        // As the page loads its content height changes, so on every progress step the scroller is
        // asked to re-check its children's sizes.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                mScrollerLayout.checkLayoutChange();
            }
        });
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // A finished load of this bundled asset page is ignored; only other finished
                // loads, such as the article HTML, call setHeight.
                if("file:///android_asset/h5_loading/article.html".equals(url)){
                    return;
                }
                setHeight();
            }
        });
    }

    /**
     * 设置高度
     */
    private void setHeight() {
        // Height for a locked article is a tenth of the screen height plus the mask's current
        // height, using integer division. For example, 2340 / 10 = 234, plus a 300 px mask, gives
        // 534 px. The mask reports 0 if it has not been laid out yet.
        int height = ScreenHelper.getScreenHeight(getApplicationContext())/10 + mMask.getHeight();
        if(null != article){
            ViewGroup.LayoutParams params = mWebView.getLayoutParams();
            // Only the exact string "no" locks; null or any other value takes the unlocked branch
            // and restores full height.
            if("no".equals(article.unlock)){
                params.height = height;
                mWebView.setLayoutParams(params);
                mContentLayout.setLock(true);
                mLockView.setVisibility(View.VISIBLE);
                mMask.setVisibility(View.VISIBLE);
            }else{
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mWebView.setLayoutParams(params);
                mContentLayout.setLock(false);
                mLockView.setVisibility(View.GONE);
                mMask.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pull-to-refresh is off and load-more is on. Load-more fires automatically at the bottom, but
     * not when the content is shorter than the screen.
     */
    private void initRefreshLayout() {
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setFooterHeight(40);

        // These are static fields, so the texts apply to every ClassicsHeader made afterwards in
        // the process. A header is still installed although refresh is disabled.
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放刷新";
        ClassicsHeader header = new ClassicsHeader(BaseApplication.getContext());
        header.setArrowResource(R.mipmap.icon_refresh);
        header.setTextSizeTitle(12);
        header.setEnableLastTime(true);
        header.setBackgroundColor(Color.TRANSPARENT);
        mRefreshLayout.setRefreshHeader(header);

        // Static footer texts, shared across the process like the header ones. The footer is what
        // shows while comment pages load.
        ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉加载";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "正在刷新";
        ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "释放加载";
        ClassicsFooter footer = new ClassicsFooter(BaseApplication.getContext());
        footer.setArrowResource(R.mipmap.icon_refresh);
        footer.setTextSizeTitle(12);
        // A finish duration of 0 hides the footer's result state as soon as loading ends.
        footer.setFinishDuration(0);
        footer.setBackgroundColor(Color.TRANSPARENT);
        mRefreshLayout.setRefreshFooter(footer);
    }

    /**
     * All three badges get the same style: red fill, a 2dp white stroke, white 8.8 text, and
     * dragging turned off.
     */
    private void initBadge() {
        mBadgeComment.setBackgroundColor(Color.parseColor("#FE4848"));
        mBadgeComment.setStroke(DensityUtils.dp2px(getApplicationContext(),2f), Color.WHITE);
        mBadgeComment.setBadgeTextColor(Color.WHITE);
        mBadgeComment.setBadgeTextSize(8.8f);
        mBadgeComment.setCanDrag(false);
        mBadgeCollect.setBackgroundColor(Color.parseColor("#FE4848"));
        mBadgeCollect.setStroke(DensityUtils.dp2px(getApplicationContext(),2f), Color.WHITE);
        mBadgeCollect.setBadgeTextColor(Color.WHITE);
        mBadgeCollect.setBadgeTextSize(8.8f);
        mBadgeCollect.setCanDrag(false);
        mBadgeLike.setBackgroundColor(Color.parseColor("#FE4848"));
        mBadgeLike.setStroke(DensityUtils.dp2px(getApplicationContext(),2f), Color.WHITE);
        mBadgeLike.setBadgeTextColor(Color.WHITE);
        mBadgeLike.setBadgeTextSize(8.8f);
        mBadgeLike.setCanDrag(false);
    }

    /**
     * The empty views are inflated with no parent, so the MATCH_PARENT/WRAP_CONTENT params are set
     * on each by hand. Both views share the one params object.
     */
    private void initEmptyView() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        View recommendEmptyView = View.inflate(getApplicationContext(), R.layout.stub_empty_view,null);
        recommendEmptyView.setLayoutParams(params);
        ((ImageView)recommendEmptyView.findViewById(R.id.failure_img)).setImageResource(R.mipmap.articles_icon_empty);
        ((TextView)recommendEmptyView.findViewById(R.id.failure_msg)).setText("暂无推荐阅读哦");
        recommendWrapper.setEmptyView(recommendEmptyView);
        View commentEmptyView = View.inflate(getApplicationContext(), R.layout.stub_empty_view,null);
        commentEmptyView.setLayoutParams(params);
        ((ImageView)commentEmptyView.findViewById(R.id.failure_img)).setImageResource(R.mipmap.articles_icon_empty);
        ((TextView)commentEmptyView.findViewById(R.id.failure_msg)).setText("暂无评论，等你来打破沉默");
        commentWrapper.setEmptyView(commentEmptyView);
    }

    /**
     * Runs from the detail callback only when the article has media, and creates a new MxVideo
     * each time. CacheFactory and PlayerFactory are static, so they switch the cache and player
     * engine for the whole process.
     */
    private void initVideo() {
        mVideoPlayer = new MxVideo(getContext());
        mVideoLayout.addView(mVideoPlayer);
        ViewGroup.LayoutParams params = mVideoPlayer.getLayoutParams();
        params.height = DensityUtils.dp2px(getContext(),190f);
        mVideoPlayer.setLayoutParams(params);
        IjkPlayerManager.setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
        CacheFactory.setCacheManager(ProxyCacheManager.class);
        PlayerFactory.setPlayManager(IjkPlayerManager.class);
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        // Orientation handling starts disabled and is switched on in onPrepared, so the device
        // cannot rotate into fullscreen before the video is ready.
        orientationUtils = new OrientationUtils(this,mVideoPlayer);
        orientationUtils.setEnable(false);
        mGsyVideoOption = new GSYVideoOptionBuilder();
        mGsyVideoOption
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setCacheWithPlay(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        orientationUtils.setEnable(true);
                        isPlay = true;
                    }

                    // Leaving fullscreen returns the orientation to portrait through the
                    // orientation helper, when it exists.
                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if(null != orientationUtils){
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
                    // While the player is locked, orientation changes are turned off; unlocking
                    // turns them back on.
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (null != orientationUtils) {
                            orientationUtils.setEnable(!lock);
                        }
                    }
                }).setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {

            }
        });
        // Replaces the player's default fullscreen action: the orientation helper rotates first,
        // then the player opens its full window.
        mVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                mVideoPlayer.startWindowFullscreen(getActivity(),true, true);
            }
        });
    }

    @Override
    public void setStatusBar() {
        // Starts with a white status bar; getData turns it gray when the article has a video.
        UltimateBarHelper.setColorBar(this, Color.WHITE);
    }

    @Override
    public void setListener() {
        // The activity is the click listener for every control below, and onOtherClick tells them
        // apart by view id.
        mRefreshLayout.setOnLoadMoreListener(this);
        mIbBack.setOnClickListener(this);
        mBtnLock.setOnClickListener(this);
        mTvLockMark.setOnClickListener(this);
        mLlSingleLike.setOnClickListener(this);
        mBtnReward.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mIbComment.setOnClickListener(this);
        mIbCollect.setOnClickListener(this);
        mIbLike.setOnClickListener(this);
        mIbShare.setOnClickListener(this);
        recommendAdapter.setOnItemClickListener(new RvMultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // Opens another detail screen for the tapped recommendation, passing its id as
                // "id". The local variable shadows the article field.
                final Article article = recommendAdapter.getDatas().get(position);
                ARouter.getInstance().build("/articles/detail").withInt("id", article.id).navigation();
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        commentAdapter.setOnItemClickListener(new RvMultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // Tapping a comment row is treated the same as its reply action, with no view
                // passed.
                final Comment comment = commentAdapter.getDatas().get(position);
                onReply(null, comment, position);
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        commentAdapter.setICommentOp(this);
    }

    @Override
    public void initParams() {
        articleProvider = new ArticleProviderImp();
    }

    /**
     * The two requests are independent, and their callbacks can arrive in either order.
     */
    @Override
    public void setData() {
        getData();
        getCommentData();
    }

    @Override
    public void onOtherClick(View v) {
        // The checks are separate ifs; because each compares against a different control's id, one
        // click runs at most one branch.
        if (v.getId() == mIbBack.getId()) {
            finish();
        }

        if (v.getId() == mBtnLock.getId()) {
            // Opens the payment preview with the whole article object and the table name
            // "cms_content". Success comes back later as the PAY_SUCCESS_CALLBACK event.
            ARouter.getInstance().build("/pay/preview").withSerializable("article", article).withString("table", "cms_content").navigation();
        }

        if (v.getId() == mTvLockMark.getId()) {
            if (UserManager.isLogin()) {
                // Logged-in users confirm an exchange that costs purchase_experience. Confirming
                // calls pay with the dialog, and pay closes the dialog only when the order
                // succeeds.
                final EnsureDialog ensureDialog = new EnsureDialog().title("请确认").message(String.format("兑换需要%s经验值，是否继续？", article.purchase_experience)).cancelBtn("取消", new DialogBtnClickListener() {
                    @Override
                    public void onBtnClick(SmartDialog smartDialog, int which, Object data) {
                        smartDialog.dismiss();
                    }
                }).confirmBtn("确定", new DialogBtnClickListener() {
                    @Override
                    public void onBtnClick(SmartDialog dialog, int which, Object data) {
                        pay(dialog);
                    }
                });
                ensureDialog.showInActivity(this);
            } else {
                // Each login-gated action sends a logged-out user to the "/core/login" route
                // instead, with greenChannel set on the navigation.
                ARouter.getInstance().build("/core/login").greenChannel().navigation();
            }
        }

        // The inline like area and the bottom like icon share like and cancelLike, toggling on
        // is_like: 0 likes, any other value cancels. This branch also animates the inline icon.
        if (v.getId() == mLlSingleLike.getId()) {
            if (UserManager.isLogin()) {
                setScaleAnimation(mIvSingleLike);
                if (article.is_like == 0) {
                    like();
                } else {
                    cancelLike();
                }
            } else {
                ARouter.getInstance().build("/core/login").greenChannel().navigation();
            }
        }

        if (v.getId() == mBtnReward.getId()) {
            ARouter.getInstance().build("/pay/reward").withSerializable("article", article).navigation();
        }

        if (v.getId() == mTvComment.getId()) {
            if (UserManager.isLogin()) {
                showCommentWindow(null);
            } else {
                ARouter.getInstance().build("/core/login").greenChannel().navigation();
            }
        }

        // Needs no login; animates the icon and scrolls the consecutive layout to the comment
        // list.
        if (v.getId() == mIbComment.getId()) {
            setScaleAnimation(mIbComment);
            mScrollerLayout.scrollToChild(mRecyclerviewComment);
        }

        // Toggles the favourite on is_favorite: 0 adds it, any other value removes it.
        if (v.getId() == mIbCollect.getId()) {
            if (UserManager.isLogin()) {
                if (article.is_favorite == 0) {
                    collect();
                } else {
                    cancelCollect();
                }
            } else {
                ARouter.getInstance().build("/core/login").greenChannel().navigation();
            }
        }

        if (v.getId() == mIbLike.getId()) {
            if (UserManager.isLogin()) {
                if (article.is_like == 0) {
                    like();
                } else {
                    cancelLike();
                }
            } else {
                ARouter.getInstance().build("/core/login").greenChannel().navigation();
            }
        }

        // Sharing needs no login; openShare returns early only if article is null.
        if (v.getId() == mIbShare.getId()) {
            setScaleAnimation(mIbShare);
            openShare();
        }
    }

    /**
     * Builds a fresh share sheet on each call, on the activity at the top of
     * ActivityStackManager's stack. Title, intro, url and the share icon are captured as locals
     * for the button listeners.
     */
    private void openShare() {
        if (article == null) {
            return;
        }
        String title = article.title;
        String desc = article.intro;
        String link = article.url;
        Bitmap bitmap = BitmapHelper.getBitmap(R.mipmap.icon_share);
        Activity topActivity = ActivityStackManager.initialized().getCurrentActivity();
        BottomWindow bottomWindow = new BottomWindow(topActivity,R.layout.share_layout_share);
        View shareFriend = bottomWindow.getView(R.id.rl_friend);
        View shareCircle= bottomWindow.getView(R.id.rl_circle);
        View shareFavorite = bottomWindow.getView(R.id.rl_favorite);
        View cancel = bottomWindow.getView(R.id.tv_cancel);
        // One callback is shared by all three buttons; it closes the sheet once WxShare reports a
        // result.
        ShareCallback shareCallback = new ShareCallback(bottomWindow);
        shareFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three buttons differ only in the first argument to shareWebSite: 0, 1 or 2.
                WxShare.getInstance().setWxApi(WxManager.getInstance().getWxApi()).shareWebSite(0, bitmap, link, title, desc).listener(shareCallback);
            }
        });
        shareCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WxShare.getInstance().setWxApi(WxManager.getInstance().getWxApi()).shareWebSite(1, bitmap, link, title, desc).listener(shareCallback);
            }
        });
        shareFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WxShare.getInstance().setWxApi(WxManager.getInstance().getWxApi()).shareWebSite(2, bitmap, link, title, desc).listener(shareCallback);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomWindow.isShowing()) {
                    bottomWindow.dismiss();
                }
            }
        });
        // The sheet is anchored to the top activity's decor view, the same activity it was built
        // on.
        if(!bottomWindow.isShowing()){
            bottomWindow.show(topActivity.getWindow().getDecorView());
        }
    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }

    /**
     * Loads the article; on success it fills the header, body, recommendations, counters and
     * toggle icons, and may start the video. Only a toast is shown on failure.
     */
    private void getData() {
        Call<BaseResp<Article>> call = articleProvider.detail(articleId);
        call.enqueue(new IResCallBack<Article>() {
            @Override
            public void onSuccess(Article data, String msg) {
                // Replaced first, because every later action method reads article rather than
                // data.
                article = data;
                if(CommonUtils.isNotEmpty(data.media)){
                    UltimateBarHelper.setColorBar(getActivity(),Color.GRAY);
                    // Creates the player and then builds it with the media url, so playback starts
                    // at once when the detail arrives.
                    initVideo();
                    mGsyVideoOption
                            .setUrl(data.media.url)
                            .setVideoTitle(data.title)
                            .build(mVideoPlayer);
                    mVideoPlayer.startPlayLogic();
                }
                mTvDate.setText(data.update_time);
                mTvTitle.setText(data.title);
                // A positive count is shown in brackets after the label, for example likes 12
                // gives the label followed by "(12)"; a count of 0 shows the label alone.
                String likes = data.likes > 0 ? StringHelper.append("赞(", data.likes, ")") : "赞";
                mTvSingleLikes.setText(likes);
                // Falls back to source when author is empty.
                mTvAuthor.setText(CommonUtils.isNotEmpty(data.author) ? data.author : data.source);

                // A locked article loads only its intro and an unlocked one its full content. Once
                // the page finishes, onPageFinished calls setHeight to size the web view and show
                // or hide the lock panel.
                if ("no".equals(data.unlock)) {
                    mWebView.loadDataWithBaseURL(null, getHtmlData(data.intro), "text/html", "utf-8", null);
                } else {
                    mWebView.loadDataWithBaseURL(null, getHtmlData(data.content), "text/html", "utf-8", null);
                }

                // The list is cleared and refilled in place, and the wrapper is notified so the
                // empty view can switch off.
                recommendList.clear();
                recommendList.addAll(data.relateto);
                recommendWrapper.notifyDataSetChanged();

                // Badge text rule used throughout: 0 or less gives null, 1 to 999 gives the
                // number, and anything above gives "···". For example, 42 gives "42" and 1000
                // gives "···".
                String favs = data.favs > 0 ? data.favs > 999 ? "···" : String.valueOf(data.favs) : null;
                mBadgeCollect.show(favs);

                String likeCount = data.likes > 0 ? data.likes > 999 ? "···" : String.valueOf(data.likes) : null;
                mBadgeLike.show(likeCount);

                // Titles and the list sizes have changed, so the scroller re-checks its children's
                // layout.
                mScrollerLayout.checkLayoutChange();

                // Only a value of exactly 1 shows the active icon; any other value shows the
                // normal one.
                mIbCollect.setImageResource(data.is_favorite == 1 ? R.mipmap.articles_ic_tab_collection_activated : R.mipmap.articles_ic_tab_collection_light_normal);
                mIbLike.setImageResource(data.is_like == 1 ? R.mipmap.articles_ic_tab_praise_selected : R.mipmap.articles_ic_tab_praise_black_normal);
                mIvSingleLike.setImageResource(data.is_like == 1 ? R.mipmap.articles_ic_praise_article_activated : R.mipmap.articles_ic_praise_article_normal);
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.initialized(getContext()).show("内容获取失败");
            }
        });
    }

    /**
     * Requests the page held in the page field, sized by AppConfig.DEFAULT_PAGE_SIZE. The response
     * both updates the comment badge and decides whether to replace the list, append to it, or end
     * paging.
     */
    private void getCommentData() {
        Call<BaseResp<Page<Comment>>> call = articleProvider.comments(articleId, page, AppConfig.DEFAULT_PAGE_SIZE);
        call.enqueue(new IResCallBack<Page<Comment>>() {
            @Override
            public void onSuccess(Page<Comment> data, String msg) {
                // The server's page number replaces the local one, and the branches below act on
                // it.
                page = data.page;
                commentCount = data.total;

                String comments = commentCount > 0 ? commentCount > 999 ? "···" : String.valueOf(commentCount) : null;
                mBadgeComment.show(comments);

                // Pages 1 and below replace the whole list, as on first load; they do not touch
                // the load-more footer.
                if (page < 2) {
                    commentList.clear();
                    commentList.addAll(data.data);
                    commentWrapper.notifyDataSetChanged();
                } else {
                    // A page past total_page adds nothing and marks load-more as finished for
                    // good. For example, with total_page 3, a response for page 4 ends loading.
                    if (page > data.total_page) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        commentList.addAll(data.data);
                        commentWrapper.notifyDataSetChanged();
                        mRefreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.initialized(getApplicationContext()).show(msg);
                // Steps back the page that onLoadMore advanced, so the next load-more asks for the
                // same page again; page never drops below 1 here.
                if (page > 1) page--;
                mRefreshLayout.finishLoadMore(false);
            }
        });
    }

    /**
     * The button stays disabled while the request is in flight and is re-enabled in both
     * callbacks. On success the count and flag are updated locally rather than re-fetched.
     */
    private void collect() {
        setScaleAnimation(mIbCollect);
        mIbCollect.setEnabled(false);
        Call<BaseResp<Object>> call = articleProvider.favoritesAdd(article.title, article.id);
        call.enqueue(new IResCallBack<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                article.is_favorite = 1;
                article.favs++;
                String favs = article.favs > 0 ? article.favs > 999 ? "···" : String.valueOf(article.favs) : null;
                mBadgeCollect.show(favs);
                mIbCollect.setImageResource(R.mipmap.articles_ic_tab_collection_activated);
                mIbCollect.setEnabled(true);
                ToastHelper.initialized(getContext()).show("收藏成功");
            }

            @Override
            public void onError(int code, String msg) {
                mIbCollect.setEnabled(true);
                ToastHelper.initialized(getContext()).show(msg);
            }
        });
    }

    /**
     * Mirrors collect. On success favs drops by one, so 1 becomes 0 and the badge receives null.
     */
    private void cancelCollect() {
        setScaleAnimation(mIbCollect);
        mIbCollect.setEnabled(false);
        Call<BaseResp<Object>> call = articleProvider.favoritesDel(article.id);
        call.enqueue(new IResCallBack<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                article.is_favorite = 0;
                article.favs--;
                String favs = article.favs > 0 ? article.favs > 999 ? "···" : String.valueOf(article.favs) : null;
                mBadgeCollect.show(favs);
                mIbCollect.setImageResource(R.mipmap.articles_ic_tab_collection_light_normal);
                mIbCollect.setEnabled(true);
                ToastHelper.initialized(getContext()).show("取消收藏");
            }

            @Override
            public void onError(int code, String msg) {
                mIbCollect.setEnabled(true);
                ToastHelper.initialized(getContext()).show(msg);
            }
        });
    }

    /**
     * Both like controls are disabled, because either one can start like or cancelLike; each
     * callback re-enables both. The bottom icon always animates here.
     */
    private void like() {
        setScaleAnimation(mIbLike);
        mLlSingleLike.setEnabled(false);
        mIbLike.setEnabled(false);
        Call<BaseResp<Object>> call = articleProvider.likesAdd(article.title, article.id);
        call.enqueue(new IResCallBack<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                article.is_like = 1;
                article.likes++;

                // Updates all three like displays from the local count: the badge, the bottom icon
                // and the inline icon with its label.
                String likes = article.likes > 0 ? article.likes > 999 ? "···" : String.valueOf(article.likes) : null;
                mBadgeLike.show(likes);

                mIbLike.setImageResource(R.mipmap.articles_ic_tab_praise_selected);

                mLlSingleLike.setEnabled(true);
                mIvSingleLike.setImageResource(R.mipmap.articles_ic_praise_article_activated);
                String praise = article.likes > 0 ? StringHelper.append("赞(", article.likes, ")") : "赞";
                mTvSingleLikes.setText(praise);

                mIbLike.setEnabled(true);
            }

            @Override
            public void onError(int code, String msg) {
                mLlSingleLike.setEnabled(true);
                mIbLike.setEnabled(true);
                ToastHelper.initialized(getContext()).show(msg);
            }
        });
    }

    /**
     * Mirrors like with the count decreased. For example, likes 1 becomes 0, the badge receives
     * null and the inline label drops its number.
     */
    private void cancelLike() {
        setScaleAnimation(mIbLike);
        mLlSingleLike.setEnabled(false);
        mIbLike.setEnabled(false);
        Call<BaseResp<Object>> call = articleProvider.likesDel(article.id);
        call.enqueue(new IResCallBack<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                article.is_like = 0;
                article.likes--;

                String likes = article.likes > 0 ? article.likes > 999 ? "···" : String.valueOf(article.likes) : null;
                mBadgeLike.show(likes);

                mIbLike.setImageResource(R.mipmap.articles_ic_tab_praise_black_normal);

                mLlSingleLike.setEnabled(true);
                mIvSingleLike.setImageResource(R.mipmap.articles_ic_praise_article_normal);
                String praise = article.likes > 0 ? StringHelper.append("赞(", article.likes, ")") : "赞";
                mTvSingleLikes.setText(praise);

                mIbLike.setEnabled(true);
            }

            @Override
            public void onError(int code, String msg) {
                mLlSingleLike.setEnabled(true);
                mIbLike.setEnabled(true);
                ToastHelper.initialized(getContext()).show(msg);
            }
        });
    }

    /**
     * Inner class holding the share sheet so that a share result can close it; the openId passed
     * in is not read.
     */
    class ShareCallback implements WxShare.ShareListener {

        private BottomWindow bottomWindow;

        public ShareCallback(BottomWindow bottomWindow){
            this.bottomWindow = bottomWindow;
        }

        @Override
        public void onResult(String openId) {
            if(null != bottomWindow && bottomWindow.isShowing()){
                bottomWindow.dismiss();
            }
        }
    }

    /**
     * Shows a loading overlay and creates a "balance" order for the article under "cms_content",
     * with purchase_experience passed as a string. The order provider is looked up through the
     * router on each call.
     */
    private void pay(final SmartDialog dialog) {
        showOutSideLoading("正在发送请求...");
        IOrderProvider orderProvider = (IOrderProvider) ARouter.getInstance().build("/order/provider").navigation();
        orderProvider.create(article.id, "balance", "cms_content", String.valueOf(article.purchase_experience), new IResCallBack<PayReqData>() {
            @Override
            public void onSuccess(PayReqData data, String msg) {
                hideOutSideLoading();
                // On success the confirmation dialog closes, a notice appears, and queryPayResult
                // re-fetches the article. queryPayResult also calls hideOutSideLoading.
                if(null != dialog){
                    dialog.dismiss();
                }
                NotificationDialog notificationDialog = new NotificationDialog().message("兑换成功");
                notificationDialog.showInActivity(getActivity());
                queryPayResult();
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the confirmation dialog stays open, so the user can confirm again or
                // cancel.
                hideOutSideLoading();
                ToastHelper.initialized(getContext()).show(msg);
            }
        });
    }

    /**
     * Entities are decoded in this order so that "&amp;" is turned into "&" last; a stored
     * "&amp;lt;" therefore ends as the literal text "&lt;" rather than "<". Reordering the steps
     * would decode such text twice. bodyHTML must not be null, because replace is called on it
     * directly.
     */
    private String getHtmlData(String bodyHTML) {
        bodyHTML = bodyHTML.replace("&lt;", "<");
        bodyHTML = bodyHTML.replace("&gt;", ">");
        bodyHTML = bodyHTML.replace("&quot;", "\"");
        bodyHTML = bodyHTML.replace("&copy;", "©");
        bodyHTML = bodyHTML.replace("&amp;", "&");
        String head = StringHelper.append("<head>", "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> ", "<style>img{max-width: 100%; width:auto; height:auto;}</style>", "</head>");
        return StringHelper.append("<html>", head, "<body>", bodyHTML, "</body></html>");
    }

    /**
     * The input window is built once and reused until a successful post drops it. Its views stay
     * cached in fields, so text typed earlier stays in the field after a failed or abandoned post.
     */
    private void showCommentWindow(final Comment comment) {
        if (null == mCommentWindow) {
            mCommentWindow = new BottomWindow(this, R.layout.articles_layout_input_comment);
            mCommentWindow.setFocusable(true);
            mCommentWindow.setCanScale(false);
            mCommentWindow.setAnimationStyle(-1);
            mTvPublishComment = mCommentWindow.getView(R.id.tv_publish_comment);
            mEtCommentContent = mCommentWindow.getView(R.id.et_comment_content);
        }

        // The publish listener is set again on every call so that it captures the current target.
        // A null comment posts at the top level, and a comment posts a reply to it.
        mTvPublishComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvPublishComment.setEnabled(false);
                comment(comment);
            }
        });
        // The default hint is restored first, so a window reused after a reply does not keep the
        // old reply hint.
        mEtCommentContent.setHint("欢迎大家积极评论，理性发言");
        if (CommonUtils.isNotEmpty(comment)) {
            mEtCommentContent.setHint(StringHelper.append("回复：", comment.nick));
        }
        mCommentWindow.show(getWindow().getDecorView());
        KeyBoardHelper.showKeyboard(mEtCommentContent);
    }

    /**
     * The publish button was disabled by its listener before this runs; every exit path below
     * enables it again.
     */
    private void comment(final Comment comment) {
        String content = ViewUtils.getText(mEtCommentContent);
        if (CommonUtils.isEmpty(content)) {
            ToastHelper.initialized(getContext()).show("评论内容不能为空");
            mTvPublishComment.setEnabled(true);
            return;
        }

        // A parent id of 0 marks a top-level comment; otherwise the target comment's id is sent.
        Call<BaseResp<Comment>> call = articleProvider.comment(articleId, comment != null ? comment.id : 0, content);
        call.enqueue(new IResCallBack<Comment>() {
            @Override
            public void onSuccess(Comment data, String msg) {
                // Builds the toast text. When experience is positive, the success line is enlarged
                // 1.5 times and an orange line with the gain follows, for example "+5" for 5.
                // Otherwise only the plain success line is shown.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString successText = new SpannableString("评论成功");
                if (data.experience > 0) {
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5F);
                    successText.setSpan(sizeSpan, 0, successText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(successText);

                    SpannableString experienceText = new SpannableString(StringHelper.append("获得经验值+", data.experience));
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFAB40"));
                    experienceText.setSpan(colorSpan, 0, experienceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append("\n");
                    builder.append(experienceText);
                } else {
                    builder.append(successText);
                }
                ToastHelper.initialized(getContext()).show(builder);

                mCommentWindow.dismiss();
                // Clearing the window makes the next showCommentWindow build a fresh one with an
                // empty field. mTvPublishComment still points at the old view until then.
                mCommentWindow = null;
                mTvPublishComment.setEnabled(true);

                // The new comment goes to the top of the list, and the count and badge are raised
                // by one without reloading the page.
                commentList.add(0, data);
                commentCount++;
                String comments = commentCount > 0 ? commentCount > 999 ? "···" : String.valueOf(commentCount) : null;
                mBadgeComment.show(comments);
                commentWrapper.notifyDataSetChanged();

                mTvPublishComment.setEnabled(true);
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.initialized(getContext()).show(msg);
                mTvPublishComment.setEnabled(true);
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request; getCommentData's error path undoes this.
        page++;
        getCommentData();
    }

    /**
     * Returns the full-window player while fullscreen is open, otherwise the inline one, and null
     * when the article had no video.
     */
    private GSYVideoPlayer getCurPlay() {
        if (mVideoPlayer != null && mVideoPlayer.getFullWindowPlayer() != null) {
            return mVideoPlayer.getFullWindowPlayer();
        }
        return mVideoPlayer;
    }

    @Override
    public void onBackPressed() {
        // The orientation is reset before the fullscreen check. If the player was in its full
        // window, backFromWindowFull closes it and the back press ends there.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // Pauses whichever player is on screen before the activity pauses.
        if (getCurPlay() != null) {
            getCurPlay().onVideoPause();
        }
        super.onPause();
        isPause = true;
    }

    @Override
    public void onResume() {
        // Resumes whichever player is on screen, passing false to onVideoResume.
        if (getCurPlay() != null) {
            getCurPlay().onVideoResume(false);
        }
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A started player is released whether or not it became ready (isPlay is set only in
        // onPrepared), so it does not go on buffering after the screen is gone.
        if(getCurPlay()!=null){
            // The orientation listener is released after the player, and the web view is then
            // returned to the pool it came from in initView.
            getCurPlay().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        WebViewPool.getInstance().removeWebView(mWebView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVideoPlayer != null) {
            // Rotation is passed to the player only after it has become ready once and while the
            // activity is not paused.
            if (isPlay && !isPause) {
                mVideoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
            }
        }
    }

    /**
     * A comment-like from the adapter only plays the scale animation on the tapped view; no
     * request is sent from here.
     */
    @Override
    public void onLike(View view, Comment comment, int position) {
       setScaleAnimation(view);
    }

    /**
     * Both the adapter's reply action and a row tap arrive here. Logged-in users get the input
     * window aimed at that comment.
     */
    @Override
    public void onReply(View view, Comment comment, int position) {
        if (UserManager.isLogin()) {
            showCommentWindow(comment);
        } else {
            ARouter.getInstance().build("/core/login").greenChannel().navigation();
        }
    }

    /**
     * Re-fetches the article after an exchange or a payment event. It sets the lock and reloads
     * the body, and onPageFinished then resizes the web view and shows or hides the lock panel.
     * Counters and video are not refreshed.
     */
    private void queryPayResult() {
        Call<BaseResp<Article>> call = articleProvider.detail(articleId);
        call.enqueue(new IResCallBack<Article>() {
            @Override
            public void onSuccess(Article data, String msg) {
                hideOutSideLoading();
                // Replaced so that later actions see the new unlock state and flags.
                article = data;
                if ("no".equals(data.unlock)) {
                    mContentLayout.setLock(true);
                    mWebView.loadDataWithBaseURL(null, getHtmlData(data.intro), "text/html", "utf-8", null);
                } else {
                    mContentLayout.setLock(false);
                    mWebView.loadDataWithBaseURL(null, getHtmlData(data.content), "text/html", "utf-8", null);
                }
                mScrollerLayout.checkLayoutChange();
            }

            @Override
            public void onError(int code, String msg) {
                hideOutSideLoading();
            }
        });
    }

    @Override
    protected void receiveEvent(MessageEvent event) {
        super.receiveEvent(event);
        // Only this event code triggers a re-fetch; the base class handles the event first.
        if ("PAY_SUCCESS_CALLBACK".equals(event.getCode())) {
            queryPayResult();
        }
    }

    /**
     * Plays a 300 ms pulse on both axes together, shrinking to 0.8, growing to 1.2 and returning
     * to 1. Each call starts new animators, even if one is already running on the view.
     */
    private void setScaleAnimation(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1.2f, 1f);
        scaleX.setDuration(300);
        scaleY.setDuration(300);
        scaleX.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleY.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(scaleX).with(scaleY);
        set.start();
    }
}
