/*
 * Binds article rows in a search result list. Every occurrence of the search keyword in the title
 * and intro is colored with the app theme color, and the date is shown relative to today. Tapping
 * a row routes to the article detail page with the article id. setKeyword must be called before
 * rows bind, because convert reads the keyword for both text fields. findAllIndex supplies the
 * start offsets that the colored spans cover.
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
import com.mellavik.base_lib.base.adapter.recyclerview.RvCommonAdapter;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;
import com.mellavik.base_lib.utils.DateUtils;
import com.mellavik.base_lib.utils.ResHelper;
import com.mellavik.core.entity.Article;
import com.mellavik.home.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RvCommonAdapter<Article> {
    /**
     * Search term highlighted in every bound row. One value is shared by all rows.
     */
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public CategoryAdapter(Context context, int layoutId, List<Article> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RvViewHolder holder, final Article article, int position) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvIntro = holder.getView(R.id.tv_intro);
        //文字关键字变色
        if (article.title.contains(keyword)) {
            //全部变颜色
            SpannableStringBuilder style = new SpannableStringBuilder(article.title);
            // contains has already matched, so the first offset is a real match. Each span runs
            // from an offset for keyword.length() characters.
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

        // Recursive search. Each call records the match at or after index, then recurses from one
        // past that match until indexOf returns -1. For "abcab" and "ab", the search from 0 finds
        // 0, the search from 1 finds 3 and the search from 4 gives -1, so the result is [0, 3].
        // Overlapping matches are kept: "aaa" with "aa" gives [0, 1].
        List<Integer> list = new ArrayList<>();

        // A -1 from the previous indexOf ends the recursion, so each match adds one call level.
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
