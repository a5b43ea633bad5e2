package com.mellavik.home.ui.adapter.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter over groups: each group is an optional header, its children and an
 * optional footer, laid out one after the other. Subclasses give the counts, layouts and binding.
 * The item view type carries the kind (header, child, footer) in its high bits and the subclass's
 * own view type in the low bits, so getXxxLayout receives the subclass's type unchanged.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_HEADER = 1, TYPE_CHILD = 2, TYPE_FOOTER = 3;
    private static final int KIND_SHIFT = 24, TYPE_MASK = (1 << KIND_SHIFT) - 1;

    protected Context mContext;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public int getFooterViewType(int groupPosition) {
        return 0;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += groupItemCount(i);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] p = locate(position);
        // Only footers have their own types here; headers and children are type 0.
        int type = p[1] == TYPE_FOOTER ? getFooterViewType(p[0]) : 0;
        return (p[1] << KIND_SHIFT) | (type & TYPE_MASK);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int kind = viewType >>> KIND_SHIFT;
        int type = viewType & TYPE_MASK;
        int layoutId = kind == TYPE_HEADER ? getHeaderLayout(type)
                : kind == TYPE_FOOTER ? getFooterLayout(type) : getChildLayout(type);
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int[] p = locate(position);
        if (p[1] == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, p[0]);
        } else if (p[1] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, p[0]);
        } else {
            onBindChildViewHolder(holder, p[0], p[2]);
        }
    }

    private int groupItemCount(int groupPosition) {
        return (hasHeader(groupPosition) ? 1 : 0) + getChildrenCount(groupPosition) + (hasFooter(groupPosition) ? 1 : 0);
    }

    /**
     * Adapter position to {group, kind, child index}. For example, with groups of header + 3
     * children + footer, position 6 is group 1's header and position 8 its second child.
     */
    private int[] locate(int position) {
        for (int group = 0; group < getGroupCount(); group++) {
            int count = groupItemCount(group);
            if (position < count) {
                if (hasHeader(group)) {
                    if (position == 0) {
                        return new int[]{group, TYPE_HEADER, -1};
                    }
                    position--;
                }
                if (position < getChildrenCount(group)) {
                    return new int[]{group, TYPE_CHILD, position};
                }
                return new int[]{group, TYPE_FOOTER, -1};
            }
            position -= count;
        }
        throw new IndexOutOfBoundsException("no item at " + position);
    }
}
