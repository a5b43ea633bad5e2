/*
 * Grouped list for combined search results. Each MultiSearch group gets a header with its title
 * and a "more" button, up to three article rows, and a footer. Article rows highlight the keyword
 * and open the article detail page on tap. The "more" button selects the tab in the TabLayout from
 * setTab whose tag is a MultiSearch with the same cid, so those tabs need MultiSearch tags. The
 * last group differs: its footer uses the no-more layout and its rows hide the divider.
 */
package com.mellavik.home.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.mellavik.base_lib.utils.DateUtils;
import com.mellavik.base_lib.utils.ResHelper;
import com.mellavik.core.entity.Article;
import com.mellavik.core.entity.MultiSearch;
import com.mellavik.home.R;
import com.mellavik.articles.ui.adapter.group.BaseViewHolder;
import com.mellavik.articles.ui.adapter.group.GroupedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合搜索界面适配
 */
public class MultiAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Group list held by reference from the constructor. Row counts and bound data are read from
     * it on each call.
     */
    private List<MultiSearch> mGroups;
    /**
     * Must be set before child rows bind, since title and intro highlighting both read it.
     */
    private String keyword;
    /**
     * Optional. When it is null, the "more" button does nothing.
     */
    private TabLayout mTab;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTab(TabLayout tab) {
        mTab = tab;
    }

    public MultiAdapter(Context context, List<MultiSearch> groups) {
        super(context);
        mGroups = groups;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Article> list = mGroups.get(groupPosition).list;
        // Caps the rows per group at three. A group with 5 articles shows 3, one with 2 shows 2,
        // and a null list shows none.
        return list == null ? 0 : Math.min(list.size(),3);
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return true;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.home_item_search_multi_head;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // 21 and 22 come from getFooterViewType. Any other type falls back to the normal footer
        // layout.
        switch (viewType) {
            case 21:
                return R.layout.home_item_search_multi_foot;
            case 22:
                return R.layout.home_item_search_multi_no_more;
            default:
                return R.layout.home_item_search_multi_foot;
        }

    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.home_item_search_multi_child;
    }

    @Override
    public int getFooterViewType(int groupPosition) {
        // Only the last group gets 22, the no-more footer. With three groups, positions 0 and 1
        // get 21 and position 2 gets 22.
        if (groupPosition == mGroups.size() - 1) {
            return 22;
        } else {
            return 21;
        }
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        MultiSearch multiSearch = mGroups.get(groupPosition);
        holder.setText(R.id.tv_title, multiSearch.title);
        holder.get(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTab != null) {
                    // Scans the tabs in order and selects the first whose MultiSearch tag has this
                    // group's cid, then stops. Tabs without a tag are skipped, and if none match,
                    // nothing changes.
                    for (int i = 0; i < mTab.getTabCount(); i++) {
                        MultiSearch tag = (MultiSearch) mTab.getTabAt(i).getTag();
                        if (tag != null && tag.cid == multiSearch.cid) {
                            mTab.getTabAt(i).select();
                            return;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Rows in the last group hide the divider, and rows in every other group show it.
        if (groupPosition == mGroups.size() - 1) {
            holder.get(R.id.v_divider).setVisibility(View.GONE);
        } else {
            holder.get(R.id.v_divider).setVisibility(View.VISIBLE);
        }

        // childPosition stays below three because of getChildrenCount, so only the first three
        // articles of a group are ever bound.
        Article article = mGroups.get(groupPosition).list.get(childPosition);
        TextView tvTitle = holder.get(R.id.tv_title);
        TextView tvIntro = holder.get(R.id.tv_intro);
        //文字关键字变色
        if (article.title.contains(keyword)) {
            //全部变颜色
            SpannableStringBuilder style = new SpannableStringBuilder(article.title);
            // Each offset gets a theme-colored span as long as the keyword.
            List<Integer> allIndex = findAllIndex(article.title, 0, keyword);
            for (Integer i : allIndex) {
                style.setSpan(new ForegroundColorSpan(ResHelper.getColor(mContext, R.color.base_app_theme_color)), i, i + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvTitle.setText(style);
        } else {
            tvTitle.setText(article.title);
        }

        if (article.intro.contains(keyword)) {
            //全部变颜色
            SpannableStringBuilder style = new SpannableStringBuilder(article.intro);
            List<Integer> allIndex = findAllIndex(article.intro, 0, keyword);
            for (Integer i : allIndex) {
                style.setSpan(new ForegroundColorSpan(ResHelper.getColor(mContext, R.color.base_app_theme_color)), i, i + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvIntro.setText(style);
        } else {
            tvIntro.setText(article.intro);
        }


        // create_time is parsed into a date, then shown as text relative to today.
        holder.setText(R.id.tv_date, DateUtils.fromToday(DateUtils.string2DateTime(article.create_time)));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail route with the article id as the "id" int extra.
                Postcard arouter = ARouter.getInstance().build("/articles/detail");
                arouter.withInt("id", article.id);
                arouter.navigation();
            }
        });
    }


    //出现的所有下标
    private List<Integer> findAllIndex(String string, int index, String findStr) {

        // Recursive search for all start offsets. For "go" in "go ago", the search from 0 finds 0,
        // the search from 1 finds 4 and the search from 5 gives -1, so the result is [0, 4].
        List<Integer> list = new ArrayList<>();

        // A -1 from the previous indexOf ends the recursion. Callers start at 0 only after
        // contains has matched.
        if (index != -1) {
            //在从前 index处开始往后找
            int num = string.indexOf(findStr, index);
            list.add(num);
            //从找到的地方往后继续查找，没有找到返回-1,同时传入上一次查找的位置
            List<Integer> laterIndexes = findAllIndex(string, string.indexOf(findStr, num + 1), findStr);
            list.addAll(laterIndexes);
        }

        return list;
    }
}
