/*
 * Shows one comment of an article with its replies and lets a logged-in user answer the comment or
 * any reply. The route injects the parent comment and the article id before the base onCreate.
 * initView binds the comment on top and sets up the refresh layout and an empty-view wrapper
 * around ReplyAdapter. getData pages replies through the provider with the same replace, append or
 * stop rule as the article lists. Taps on the comment's reply link, the bottom input or a reply
 * row all reach onReply. onReply either routes to login or opens one shared bottom window whose
 * publish button posts through reply.
 */
package com.mellavik.articles.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.articles.R;
import com.mellavik.articles.provider.ArticleProviderImp;
import com.mellavik.articles.ui.adapter.ICommentOp;
import com.mellavik.articles.ui.adapter.ReplyAdapter;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.base.adapter.recyclerview.RvMultiItemTypeAdapter;
import com.mellavik.base_lib.base.adapter.recyclerview.wrapper.EmptyWrapper;
import com.mellavik.base_lib.config.AppConfig;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.DateUtils;
import com.mellavik.base_lib.utils.KeyBoardHelper;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.base_lib.utils.ViewUtils;
import com.mellavik.base_res.widget.BottomWindow;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.component_ui.widget.ViewStyleSetter;
import com.mellavik.core.entity.Comment;
import com.mellavik.core.entity.Page;
import com.mellavik.core.provider.IArticleProvider;
import com.mellavik.core.utils.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Replies under one comment of an article: the comment on top, its replies paged below (10 per
 * page), and an input that posts a reply to the comment or to a tapped reply.
 */
public class ReplyListActivity extends BaseActivity implements OnRefreshLoadMoreListener, ICommentOp {
    /**
     * The parent comment and the article id, from the route's extras "comment" and "id".
     */
    Comment comment;
    int id;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mTvComment;
    private ReplyAdapter adapter;
    private EmptyWrapper<Comment> wrapper;
    private List<Comment> list = new ArrayList<>();
    private IArticleProvider articleProvider;
    /**
     * The last page the server returned; a failed load-more keeps it.
     */
    private int page = 1;
    private BottomWindow mCommentWindow;
    private EditText mEtCommentContent;
    private TextView mTvPublishComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come first so comment and id are filled before anything that
        // super.onCreate starts reads them.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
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
        return R.layout.articles_activity_reply;
    }

    @Override
    public void initView(View contentView) {
        // Without the "comment" extra the field is null; an empty Comment keeps the later reads of
        // comment.nick, comment.avatar and comment.id from throwing.
        if (comment == null) {
            comment = new Comment();
        }
        bindComment(contentView.findViewById(R.id.layout_comment));
        mRefreshLayout = contentView.findViewById(R.id.refreshLayout);
        mRecyclerView = contentView.findViewById(R.id.recyclerview);
        mTvComment = contentView.findViewById(R.id.tv_comment);
        // The bottom input's hint is "回复：" followed by the parent comment's nick.
        mTvComment.setHint(StringHelper.append("回复：", comment.nick));
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // Unlike ArticleListActivity, this screen sets no static header or footer texts, so the
        // texts last set in the process are used.
        ClassicsHeader header = new ClassicsHeader(getContext());
        header.setArrowResource(R.mipmap.icon_refresh);
        header.setTextSizeTitle(12);
        header.setBackgroundColor(Color.TRANSPARENT);
        ClassicsFooter footer = new ClassicsFooter(getContext());
        footer.setArrowResource(R.mipmap.icon_refresh);
        footer.setTextSizeTitle(12);
        footer.setFinishDuration(0);
        footer.setBackgroundColor(Color.TRANSPARENT);
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setRefreshFooter(footer);
        // Reply rows use articles_item_comment, the same layout as the parent comment block.
        adapter = new ReplyAdapter(getContext(), R.layout.articles_item_comment, list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The RecyclerView holds the wrapper, so every change to list is announced on the wrapper.
        wrapper = new EmptyWrapper<>(adapter);
        View emptyView = View.inflate(getContext(), R.layout.stub_empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ImageView) emptyView.findViewById(R.id.failure_img)).setImageResource(R.mipmap.articles_icon_empty);
        ((TextView) emptyView.findViewById(R.id.failure_msg)).setText("暂无回复，等你来打破沉默");
        wrapper.setEmptyView(emptyView);
        mRecyclerView.setAdapter(wrapper);
    }

    /**
     * The parent comment, shown with the comment row layout; its "回复" answers the comment.
     */
    private void bindComment(View view) {
        RatioImageView ivHead = view.findViewById(R.id.iv_head);
        // Without an avatar the image view keeps what the layout gives it; a failed load falls
        // back to articles_icon_head.
        if (CommonUtils.isNotEmpty(comment.avatar)) {
            ViewStyleSetter.setOvalView(ivHead);
            ImageLoaderHelper.getInstance().getDrawableRequestBuilder(ivHead.getContext(), comment.avatar)
                    .error(R.mipmap.articles_icon_head).dontAnimate().into(ivHead);
        }
        ((TextView) view.findViewById(R.id.tv_user_name)).setText(comment.nick);
        ((TextView) view.findViewById(R.id.tv_likes)).setText(comment.likes > 0 ? String.valueOf(comment.likes) : null);
        ((TextView) view.findViewById(R.id.tv_content)).setText(comment.content);
        // The date is parsed and formatted only when create_time is non-empty; otherwise the
        // layout's text stays.
        if (CommonUtils.isNotEmpty(comment.create_time)) {
            ((TextView) view.findViewById(R.id.tv_date)).setText(DateUtils.fromToday(DateUtils.string2DateTime(comment.create_time)));
        }
        TextView tvReply = view.findViewById(R.id.tv_reply);
        tvReply.setText("回复");
        tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position -1 marks the parent comment rather than a row; onReply does not read
                // the position.
                onReply(v, comment, -1);
            }
        });
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar, "评论详情");
        ToolBarHelper.setDefault(toolbar, this);
    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // The activity itself is the click listener here; onOtherClick picks this view out by its
        // id.
        mTvComment.setOnClickListener(this);
        // ReplyAdapter reports like and reply taps back through ICommentOp to onLike and onReply.
        adapter.setICommentOp(this);
        adapter.setOnItemClickListener(new RvMultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Tapping a reply row answers that reply: its Comment becomes the target whose id
                // reply sends as the parent.
                onReply(view, list.get(position), position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void initParams() {
        articleProvider = new ArticleProviderImp();
    }

    @Override
    public void setData() {
        // There is no loading dialog here, unlike the article lists, so the callbacks have nothing
        // to hide.
        getData(1);
    }

    @Override
    public void onOtherClick(View v) {
        if (v.getId() == mTvComment.getId()) {
            onReply(v, comment, -1);
        }
    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }

    private void getData(int requestPage) {
        // Replies are looked up by both the article id and the parent comment's id.
        Call<BaseResp<Page<Comment>>> call = articleProvider.replys(id, comment.id, requestPage, AppConfig.DEFAULT_PAGE_SIZE);
        call.enqueue(new IResCallBack<Page<Comment>>() {
            @Override
            public void onSuccess(Page<Comment> data, String msg) {
                page = data.page;
                // Same rule as ArticleListActivity: page 1 replaces the list, a page past
                // total_page stops load-more, and any other page is appended. For example, with
                // total_page 2, a response for page 3 ends paging without touching list.
                if (page < 2) {
                    list.clear();
                    list.addAll(data.data);
                    wrapper.notifyDataSetChanged();
                    mRefreshLayout.finishRefresh();
                } else if (page > data.total_page) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    list.addAll(data.data);
                    wrapper.notifyDataSetChanged();
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.initialized(getContext()).show(msg);
                // Both finishes are called because either a refresh or a load-more may have
                // started the request; page stays, so load-more asks for the same page again.
                mRefreshLayout.finishRefresh(false);
                mRefreshLayout.finishLoadMore(false);
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // For example, after page 1 this asks for 2.
        getData(page + 1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData(1);
    }

    /**
     * There is no comment-like endpoint; a tap on the count does nothing.
     */
    @Override
    public void onLike(View view, Comment comment, int position) {

    }

    @Override
    public void onReply(View view, Comment target, int position) {
        // Without a login the tap goes to the login route, and greenChannel skips ARouter's
        // interceptors for that jump. The target is not kept, so after logging in the user has to
        // tap reply again.
        if (UserManager.isLogin()) {
            showCommentWindow(target);
        } else {
            ARouter.getInstance().build("/core/login").greenChannel().navigation();
        }
    }

    private void showCommentWindow(final Comment target) {
        // The window and its two views are built once and reused; later calls only point it at a
        // new target.
        if (null == mCommentWindow) {
            mCommentWindow = new BottomWindow(this, R.layout.articles_layout_input_comment);
            mCommentWindow.setFocusable(true);
            mCommentWindow.setCanScale(false);
            mCommentWindow.setAnimationStyle(-1);
            mTvPublishComment = mCommentWindow.getView(R.id.tv_publish_comment);
            mEtCommentContent = mCommentWindow.getView(R.id.et_comment_content);
        }
        // The listener is replaced on every open, so the captured target is the comment chosen
        // last, not the first one.
        mTvPublishComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so repeated taps cannot send the same reply twice; reply enables it
                // again on empty input, on success and on error.
                mTvPublishComment.setEnabled(false);
                reply(target);
            }
        });
        mEtCommentContent.setHint(StringHelper.append("回复：", target.nick));
        // The keyboard is requested only after the window is shown, because the edit text lives
        // inside that window.
        mCommentWindow.show(getWindow().getDecorView());
        KeyBoardHelper.showKeyboard(mEtCommentContent);
    }

    private void reply(Comment target) {
        // The text is checked after the button was disabled, so the empty branch must enable it
        // again.
        String content = ViewUtils.getText(mEtCommentContent);
        if (CommonUtils.isEmpty(content)) {
            ToastHelper.initialized(getContext()).show("评论内容不能为空");
            mTvPublishComment.setEnabled(true);
            return;
        }
        // The post carries the article id and the target's id, so a reply to a reply is filed
        // under that reply's id, not the top comment's.
        Call<BaseResp<Comment>> call = articleProvider.comment(id, target.id, content);
        call.enqueue(new IResCallBack<Comment>() {
            @Override
            public void onSuccess(Comment data, String msg) {
                // With data.experience 5 the toast reads "回复成功，获得经验值+5"; with 0 or less it is just
                // "回复成功".
                ToastHelper.initialized(getContext()).show(data.experience > 0 ? StringHelper.append("回复成功，获得经验值+", data.experience) : "回复成功");
                mTvPublishComment.setEnabled(true);
                mEtCommentContent.setText(null);
                mCommentWindow.dismiss();
                // The new reply goes in first and shows without a reload; page does not change.
                list.add(0, data);
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the window stays open with the typed text, so the user can publish
                // again.
                ToastHelper.initialized(getContext()).show(msg);
                mTvPublishComment.setEnabled(true);
            }
        });
    }
}
