package com.mellavik.home.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mellavik.component_ui.widget.FlowLayout;

/**
 * A FlowLayout filled from a TagAdapter: setAdapter puts one view per item, in order, and a tap
 * on a tag reports its position to the OnTagClickListener.
 */
public class BaseFlowLayout extends FlowLayout {
    private OnTagClickListener mOnTagClickListener;

    public BaseFlowLayout(Context context) {
        super(context);
    }

    public BaseFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /**
     * Replaces the tags with the adapter's current items; call again after the list changes.
     */
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(v, position, BaseFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(View view, int position, BaseFlowLayout parent);
    }
}
