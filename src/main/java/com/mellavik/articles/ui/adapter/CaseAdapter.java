/*
 * An article list adapter that only passes the context and list to RvMultiItemTypeAdapter, which
 * handles all view typing and binding.
 */
package com.mellavik.articles.ui.adapter;

import android.content.Context;

import com.mellavik.base_lib.base.adapter.recyclerview.RvMultiItemTypeAdapter;
import com.mellavik.core.entity.Article;

import java.util.List;


public class CaseAdapter extends RvMultiItemTypeAdapter<Article> {
    public CaseAdapter(Context context, List<Article> datas) {
        super(context, datas);
    }
}
