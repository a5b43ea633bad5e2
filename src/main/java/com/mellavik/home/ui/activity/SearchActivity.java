/*
 * Runs the search screen. setData starts three things: it loads the hot words, loads the history,
 * and runs the intent's keyword through search. search sends one request per entry of CIDS and
 * puts each list's filtered group in a fixed slot. When the last request has answered, and no
 * newer search has started since, showResult rebuilds the tabs. Selecting a tab switches the
 * result RecyclerView between the mixed MultiAdapter and the single-list CategoryAdapter. History
 * reads and writes run on a pool thread and reach the screen through showHistory on the main
 * thread.
 */
package com.mellavik.home.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.base.adapter.recyclerview.RvMultiItemTypeAdapter;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.KeyBoardHelper;
import com.mellavik.base_lib.utils.MainLooper;
import com.mellavik.base_lib.utils.ThreadPoolProxyFactory;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.core.database.DataBaseManager;
import com.mellavik.core.database.HistorySearchDao;
import com.mellavik.core.entity.Article;
import com.mellavik.core.entity.HistorySearch;
import com.mellavik.core.entity.MultiSearch;
import com.mellavik.core.entity.Page;
import com.mellavik.core.entity.TfConfig;
import com.mellavik.core.provider.ConfigProviderImp;
import com.mellavik.core.provider.IArticleProvider;
import com.mellavik.home.R;
import com.mellavik.home.ui.adapter.CategoryAdapter;
import com.mellavik.home.ui.adapter.FlowTagAdapter;
import com.mellavik.home.ui.adapter.HistoryLookAdapter;
import com.mellavik.home.ui.adapter.MultiAdapter;
import com.mellavik.home.widget.flowlayout.BaseFlowLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 搜索
 * Route /home/search, extra "keyword". Without a keyword it shows the hot words (titles of the
 * home page's hot tags) and the search history kept in the database. A search keeps its keyword in
 * the history and looks for it in the titles and intros of the articles of the home page's three
 * lists (recommend, fast, industry): the server has no search endpoint. Results show mixed
 * ("综合", up to 3 a list) and in one tab per list.
 */
public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener, TabLayout.OnTabSelectedListener {
    /**
     * Lists searched, in tab order: cid, title. Each cid is read by articleCall.
     */
    private static final int[] CIDS = {1, 2, 3};
    private static final String[] TITLES = {"推荐", "快讯", "行业"};
    /**
     * Only page 1 of each list is fetched, so at most 100 articles a list are searched; an article
     * further down is never found.
     */
    private static final int PAGE_SIZE = 100;

    private EditText mEtSearch;
    private TextView mTvSearch;
    private LinearLayout mLlHistory, mLlHot, mLlHistoryTitle, mLlResult;
    private BaseFlowLayout mFlHot;
    private TextView mTvClear, mTvEmpty;
    private RecyclerView mRvHistory, mRvResult;
    private TabLayout mTab;

    /**
     * Starts as the intent extra, which may be null; search replaces it with the trimmed text, and
     * showResult hands it to both adapters for colouring.
     */
    private String keyword;
    private List<String> hotList = new ArrayList<>();
    private List<String> historyList = new ArrayList<>();
    /**
     * Shared with multiAdapter; showResult refills it in place for each search.
     */
    private List<MultiSearch> groups = new ArrayList<>();
    /**
     * Shared with categoryAdapter; onTabSelected refills it with the chosen group's articles.
     */
    private List<Article> categoryList = new ArrayList<>();
    private HistoryLookAdapter historyAdapter;
    private MultiAdapter multiAdapter;
    private CategoryAdapter categoryAdapter;
    private IArticleProvider articleProvider;
    /**
     * Counts searches, so that answers of an older search are dropped.
     */
    private int searchNo;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setDefault(toolbar, this);
        // The search bar is inflated into the toolbar here, so mEtSearch and mTvSearch exist only
        // after setToolBar; setListener and search both use them.
        View bar = View.inflate(this, R.layout.home_layout_search_bar, null);
        toolbar.addView(bar, new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT));
        mEtSearch = bar.findViewById(R.id.et_search);
        mTvSearch = bar.findViewById(R.id.tv_search);
    }

    @Override
    public int contentLayoutId() {
        return R.layout.home_activity_search;
    }

    @Override
    public void initView(View contentView) {
        mLlHistory = contentView.findViewById(R.id.ll_history);
        mLlHot = contentView.findViewById(R.id.ll_hot);
        mFlHot = contentView.findViewById(R.id.fl_hot);
        mLlHistoryTitle = contentView.findViewById(R.id.ll_history_title);
        mTvClear = contentView.findViewById(R.id.tv_clear);
        mRvHistory = contentView.findViewById(R.id.rv_history);
        mLlResult = contentView.findViewById(R.id.ll_result);
        mTab = contentView.findViewById(R.id.tab);
        mRvResult = contentView.findViewById(R.id.rv_result);
        mTvEmpty = contentView.findViewById(R.id.tv_empty);

        historyAdapter = new HistoryLookAdapter(this, R.layout.home_item_search_history, historyList);
        mRvHistory.setLayoutManager(new LinearLayoutManager(this));
        mRvHistory.setAdapter(historyAdapter);

        multiAdapter = new MultiAdapter(this, groups);
        // Gives the mixed adapter the TabLayout whose tabs showResult tags with their groups.
        multiAdapter.setTab(mTab);
        categoryAdapter = new CategoryAdapter(this, R.layout.home_item_search_category, categoryList);
        // No adapter is attached here. onTabSelected attaches one when showResult adds the first
        // tab.
        mRvResult.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void setListener() {
        mEtSearch.setOnEditorActionListener(this);
        mTvSearch.setOnClickListener(this);
        mTvClear.setOnClickListener(this);
        mTab.addOnTabSelectedListener(this);
        mFlHot.setOnTagClickListener(new BaseFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, BaseFlowLayout parent) {
                // position indexes hotList, the same list the FlowTagAdapter was built from, so
                // each tag matches its word.
                search(hotList.get(position));
            }
        });
        historyAdapter.setOnItemClickListener(new RvMultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                search(historyList.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void initParams() {
        // May be null when the route had no extra; search turns null into an empty keyword.
        keyword = getIntent().getStringExtra("keyword");
        // Looked up through the router by path and cast to IArticleProvider; articleCall uses it
        // for all three lists.
        articleProvider = (IArticleProvider) ARouter.getInstance().build("/articles/provider").navigation();
    }

    @Override
    public void setData() {
        // None of the three waits for the others: the hot words and history fill their sections
        // whenever they arrive, even while results are showing.
        getHot();
        loadHistory();
        search(keyword);
    }

    /**
     * Hot words are the titles of the hot tags that the home page shows.
     */
    private void getHot() {
        new ConfigProviderImp().getIndex().enqueue(new IResCallBack<TfConfig>() {
            @Override
            public void onSuccess(TfConfig data, String msg) {
                hotList.clear();
                for (TfConfig hot : data.hot) {
                    hotList.add(hot.title_name);
                }
                mFlHot.setAdapter(new FlowTagAdapter(getContext(), hotList));
                // An empty hot-tag list hides the section, just as a failed request does.
                mLlHot.setVisibility(hotList.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(int code, String msg) {
                // Failure here only hides the section; unlike the search requests, no toast is
                // shown.
                mLlHot.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts a search. An empty keyword searches nothing (everything would match it) and shows
     * the hot words and history instead.
     */
    private void search(String key) {
        // Example: " java " becomes "java" and is written back into the field with the cursor at
        // its end.
        keyword = key == null ? "" : key.trim();
        mEtSearch.setText(keyword);
        mEtSearch.setSelection(keyword.length());
        if (keyword.isEmpty()) {
            mLlResult.setVisibility(View.GONE);
            mLlHistory.setVisibility(View.VISIBLE);
            return;
        }
        KeyBoardHelper.hideKeyBoard(this, mEtSearch);
        // Runs on a pool thread, so the results can appear before the history is updated.
        saveHistory(keyword);
        showLoading("正在搜索...");
        // Example: the user searches "a", then "b" before "a" has answered; the callbacks of "a"
        // carry no 1 while searchNo is 2, so they never call showResult.
        final int no = ++searchNo;
        final String searchedKeyword = keyword;
        // One slot per CIDS index. A slot stays null when its request fails, and showResult skips
        // null slots.
        final MultiSearch[] found = new MultiSearch[CIDS.length];
        // A one-element array so the anonymous callbacks can count it down. It starts at
        // CIDS.length, and the answer that brings it to 0, success or error, shows the results.
        final int[] pending = {CIDS.length};
        for (int i = 0; i < CIDS.length; i++) {
            final int index = i;
            articleCall(CIDS[i]).enqueue(new IResCallBack<Page<Article>>() {
                @Override
                public void onSuccess(Page<Article> data, String msg) {
                    found[index] = match(index, searchedKeyword, data.data);
                    done();
                }

                @Override
                public void onError(int code, String msg) {
                    ToastHelper.initialized(getContext()).show(msg);
                    // An error still counts down, so one failed list does not block the results of
                    // the others; it just gets no tab.
                    done();
                }

                private void done() {
                    if (--pending[0] == 0 && no == searchNo) {
                        showResult(found);
                    }
                }
            });
        }
    }

    /**
     * cid 1 maps to recommends, cid 2 to index, and any other value to industryDatas; each call
     * asks for page 1 with PAGE_SIZE.
     */
    private Call<BaseResp<Page<Article>>> articleCall(int cid) {
        switch (cid) {
            case 1:
                return articleProvider.recommends(1, PAGE_SIZE);
            case 2:
                return articleProvider.index(1, PAGE_SIZE);
            default:
                return articleProvider.industryDatas(1, PAGE_SIZE);
        }
    }

    /**
     * The articles whose title or intro contains the keyword, as one group of list index.
     */
    private MultiSearch match(int index, String key, List<Article> articles) {
        MultiSearch group = new MultiSearch();
        group.keyword = key;
        group.cid = CIDS[index];
        group.title = TITLES[index];
        if (articles != null) {
            for (Article article : articles) {
                // The adapters colour matches in both texts, so neither may be null.
                article.title = article.title == null ? "" : article.title;
                article.intro = article.intro == null ? "" : article.intro;
                // contains is case-sensitive, so the keyword "java" does not match a title "Java".
                if (article.title.contains(key) || article.intro.contains(key)) {
                    group.list.add(article);
                }
            }
        }
        return group;
    }

    /**
     * Fills the tabs: "综合" first, then one per list with matches, each tagged with its group so
     * that the mixed list's "more" can select it. Adding the first tab selects it.
     */
    private void showResult(MultiSearch[] found) {
        hideLoading();
        groups.clear();
        for (MultiSearch group : found) {
            // A list with no matches, or whose request failed, gets no tab.
            if (group != null && !group.list.isEmpty()) {
                groups.add(group);
            }
        }
        multiAdapter.setKeyword(keyword);
        categoryAdapter.setKeyword(keyword);
        mLlHistory.setVisibility(View.GONE);
        mLlResult.setVisibility(View.VISIBLE);
        // When every list is empty, the empty text shows, but the "综合" tab is still added below.
        mTvEmpty.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        // Clears the previous search's tabs first; otherwise tabs from both searches would pile
        // up.
        mTab.removeAllTabs();
        mTab.addTab(mTab.newTab().setText("综合"));
        for (MultiSearch group : groups) {
            mTab.addTab(mTab.newTab().setText(group.title).setTag(group));
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only the "综合" tab has no tag, so a null tag selects the mixed adapter; any other tab
        // carries its MultiSearch.
        MultiSearch group = (MultiSearch) tab.getTag();
        if (group == null) {
            // groups was refilled in showResult, possibly while the category adapter was attached,
            // so the mixed adapter is refreshed before it is attached.
            multiAdapter.notifyDataSetChanged();
            mRvResult.setAdapter(multiAdapter);
        } else {
            categoryList.clear();
            categoryList.addAll(group.list);
            categoryAdapter.notifyDataSetChanged();
            mRvResult.setAdapter(categoryAdapter);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * The database may not be used on the main thread: reads and writes run on the pool and the
     * list is shown back on the main thread.
     */
    private void loadHistory() {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // queryAll runs on the pool thread; showHistory moves the rows to the main thread.
                showHistory(dao().queryAll());
            }
        });
    }

    /**
     * Keeps a keyword once: one already in the history is not stored again.
     */
    private void saveHistory(final String key) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                HistorySearchDao dao = dao();
                // Duplicates are found by scanning every row and comparing with equals, so "Java"
                // and "java" count as different keywords. On a duplicate it returns without
                // refreshing the list shown.
                for (HistorySearch history : dao.queryAll()) {
                    if (key.equals(history.keyword)) {
                        return;
                    }
                }
                HistorySearch history = new HistorySearch();
                history.keyword = key;
                dao.insert(history);
                // Queries again after the insert so the new row shows in stored order.
                showHistory(dao.queryAll());
            }
        });
    }

    private void clearHistory() {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                HistorySearchDao dao = dao();
                // The list shown afterwards is whatever queryAll returns after the delete; an
                // empty result also hides the history title.
                dao.deleteAll();
                showHistory(dao.queryAll());
            }
        });
    }

    private HistorySearchDao dao() {
        return DataBaseManager.getAppDatabase().historySearchDao();
    }

    /**
     * Newest first: rows come back in the order they were stored.
     */
    private void showHistory(final List<HistorySearch> rows) {
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                historyList.clear();
                for (HistorySearch history : rows) {
                    // Inserting each row at index 0 reverses the order: stored rows a, b, c show
                    // as c, b, a.
                    historyList.add(0, history.keyword);
                }
                historyAdapter.notifyDataSetChanged();
                // The history title row is hidden whenever there is no history to show.
                mLlHistoryTitle.setVisibility(historyList.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The keyboard's search action goes through the same click path as tapping the search
            // text.
            mTvSearch.performClick();
            return true;
        }
        return false;
    }

    @Override
    public void onOtherClick(View view) {
        if (view.getId() == R.id.tv_search) {
            // Blank input shows the toast and still calls search, which with "" switches back to
            // the hot words and history.
            if (mEtSearch.getText().toString().trim().isEmpty()) {
                ToastHelper.initialized(getContext()).show("请输入搜索关键词");
            }
            search(mEtSearch.getText().toString());
        } else if (view.getId() == R.id.tv_clear) {
            clearHistory();
        }
    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }
}
