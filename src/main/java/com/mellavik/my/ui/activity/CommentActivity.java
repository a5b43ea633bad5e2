/*
 * Shows the user's own comments in a paged list with pull-to-refresh and load-more, fetching pages
 * from the article provider looked up through ARouter. setData, onRefresh and onLoadMore set the
 * shared page field and call getData. The asynchronous callback of getData replaces the list when
 * the server answers page 1, and otherwise appends the new page or marks the end of the data. Rows
 * are shown through an EmptyWrapper around CommentAdapter, and clicking a comment's title opens
 * the article it was posted on. articleProvider has to be set in initParams before setData or a
 * refresh reaches getData.
 */
package com.mellavik.my.ui.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.base.adapter.recyclerview.wrapper.EmptyWrapper;
import com.mellavik.base_lib.config.AppConfig;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.base_lib.utils.UltimateBarHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.entity.Comment;
import com.mellavik.core.entity.Page;
import com.mellavik.core.provider.IArticleProvider;
import com.mellavik.my.R;
import com.mellavik.my.ui.adapter.CommentAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CommentActivity extends BaseActivity implements OnRefreshLoadMoreListener,CommentAdapter.OnTitleOnClickListener {

     private SmartRefreshLayout mRefreshLayout;
     private RecyclerView mRecyclerView;
     /**
      * This wrapper, not adapter, is the adapter set on the RecyclerView, so getData notifies it
      * after each change to list.
      */
     private EmptyWrapper<Comment> wrapper;
     private CommentAdapter adapter;

     IArticleProvider articleProvider;
     /**
      * Comments shown in the list. A page-1 answer replaces its contents and later pages are
      * appended; the field is never reassigned.
      */
     private List<Comment> list = new ArrayList<>();
     /**
      * Current page. Load-more increments it, a refresh resets it to 1, a successful answer
      * overwrites it with the server's page number, and a failed load-more steps it back.
      */
     private int page = 1;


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
          return R.layout.my_activity_comment;
     }

     @Override
     public void initView(View contentView) {
          mRefreshLayout = contentView.findViewById(R.id.refreshLayout);
          mRecyclerView = contentView.findViewById(R.id.recyclerview);
          initRefreshLayout();
          mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
          adapter = new CommentAdapter(getApplicationContext(), R.layout.my_item_comment, list);
          wrapper = new EmptyWrapper<>(adapter);

          // Inflated with contentView as parent only for layout params; the cast means the content
          // root has to be a LinearLayout.
          View layoutEmpty = LayoutInflater.from(getContext()).inflate(R.layout.stub_empty_full_view,
                  (LinearLayout) contentView, false);
          layoutEmpty.setBackgroundResource(R.color.white);
          ImageView img = layoutEmpty.findViewById(com.mellavik.base_lib.R.id.failure_img);
          TextView tv = layoutEmpty.findViewById(com.mellavik.base_lib.R.id.failure_msg);

          img.setImageResource(R.mipmap.my_icon_empty);
          tv.setText("快去聊聊你的看法吧！");
          // The placeholder with its icon and message is handed to the wrapper as its empty view.
          wrapper.setEmptyView(layoutEmpty);
          mRecyclerView.setAdapter(wrapper);
     }

     private void initRefreshLayout() {
          mRefreshLayout.setEnableRefresh(true);

          mRefreshLayout.setEnableLoadMore(true);

          mRefreshLayout.setEnableOverScrollDrag(false);

          mRefreshLayout.setEnableOverScrollBounce(false);

          mRefreshLayout.setEnableAutoLoadMore(true);

          // No automatic load-more while the comments do not fill the screen.
          mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);

          mRefreshLayout.setFooterHeight(40);

          // These static label fields are shared by every ClassicsHeader in the process, so
          // setting them here also changes other screens.
          ClassicsHeader.REFRESH_HEADER_PULLING = "下拉刷新";
          ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新";
          ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载";
          ClassicsHeader.REFRESH_HEADER_RELEASE = "释放刷新";

          ClassicsHeader mClassicsHeader = new ClassicsHeader(getContext());
          mClassicsHeader.setArrowResource(R.mipmap.icon_refresh);
          mClassicsHeader.setTextSizeTitle(12);
          mClassicsHeader.setEnableLastTime(true);
          mClassicsHeader.setBackgroundColor(Color.TRANSPARENT);
          mRefreshLayout.setRefreshHeader(mClassicsHeader);


          ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉加载";
          ClassicsFooter.REFRESH_FOOTER_REFRESHING = "正在刷新";
          ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载";
          ClassicsFooter.REFRESH_FOOTER_RELEASE = "释放加载";

          ClassicsFooter mClassicsFooter = new ClassicsFooter(getContext());
          mClassicsFooter.setArrowResource(R.mipmap.icon_refresh);
          mClassicsFooter.setTextSizeTitle(12);
          // A finish duration of 0 closes the footer as soon as a load-more ends.
          mClassicsFooter.setFinishDuration(0);
          mClassicsFooter.setBackgroundColor(Color.TRANSPARENT);

          mRefreshLayout.setRefreshFooter(mClassicsFooter);
     }

     @Override
     public void setToolBar(Toolbar toolbar) {
          ToolBarHelper.setTitleText(toolbar,"我的评论");
          ToolBarHelper.setDefault(toolbar,this);
     }

     @Override
     public void setStatusBar() {
          // Gives this screen a white status bar.
          UltimateBarHelper.setColorBar(this,Color.WHITE);
     }

     @Override
     public void setListener() {
          mRefreshLayout.setOnRefreshLoadMoreListener(this);
          adapter.setOnTitleOnClickListener(this);
     }

     @Override
     public void initParams() {
          // Route lookup for the provider. A null result makes the first getData throw a
          // NullPointerException.
          articleProvider = (IArticleProvider) ARouter.getInstance().build("/articles/provider").navigation();
     }

     @Override
     public void setData() {
          // The first page is loaded from here. This class does not refetch when the activity
          // resumes, unlike the list of saved items.
          getData();
     }

     @Override
     public void onOtherClick(View v) {

     }

     @Override
     public void addFunctions(FunctionManager functionManager) {

     }

     @Override
     public void onItemTitleClick(View view, Comment bean, int position) {
          // Opens the article the comment belongs to, identified by the comment's content_id.
          ARouter.getInstance().build("/articles/detail").withInt("id",bean.content_id).navigation();
     }

     @Override
     public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
          // Incremented before the request. If the request fails, onError takes it back so the
          // same page is asked for again.
          page++;
          getData();
     }

     @Override
     public void onRefresh(@NonNull RefreshLayout refreshLayout) {
          page = 1;
          getData();
     }


     private void getData() {

          Call<BaseResp<Page<Comment>>> call = articleProvider.userComments(page,AppConfig.DEFAULT_PAGE_SIZE);
          call.enqueue(new IResCallBack<Page<Comment>>() {
               @Override
               public void onSuccess(Page<Comment> data, String msg) {

                    // The server's reported page drives the branch. For example, an answer for
                    // page 1 clears the list and refills it, even if a load-more was pending.
                    page = data.page;
                    if(page < 2){
                         list.clear();
                         list.addAll(data.data);
                         wrapper.notifyDataSetChanged();
                         mRefreshLayout.finishRefresh();
                    }else{
                         // Past the last page nothing is added. For example, with total_page 2, a
                         // reported page 3 only shows the no-more-data footer, while page 2
                         // appends its comments.
                         if(page > data.total_page){
                              mRefreshLayout.finishLoadMoreWithNoMoreData();
                         }else{
                              list.addAll(data.data);
                              wrapper.notifyDataSetChanged();
                              mRefreshLayout.finishLoadMore();
                         }
                    }
               }

               @Override
               public void onError(int code, String errMsg) {
                    ToastHelper.initialized(getApplicationContext()).show(errMsg);
                    // Restores the page that last loaded. For example, a failed request for page 4
                    // leaves page at 3, so the next pull asks for 4 again; page 1 stays 1.
                    if (page > 1) page--;
                    // Both actions are finished as failed because the callback cannot tell whether
                    // a refresh or a load-more started the request.
                    mRefreshLayout.finishRefresh(false);
                    mRefreshLayout.finishLoadMore(false);
               }
          });
     }

    
}
