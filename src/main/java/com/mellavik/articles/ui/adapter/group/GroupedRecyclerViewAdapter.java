/*
 * Lays out groups as one flat RecyclerView sequence. locate resolves every adapter position by
 * walking the groups from the first and subtracting each group's size until the position falls
 * inside one. So the mapping always follows the subclass's current counts, at the cost of one pass
 * over the earlier groups per call. A view type packs the item kind into its high 16 bits and the
 * subclass's sub-type into the low 16, and onCreateViewHolder unpacks them to choose a layout. Tap
 * listeners resolve their position again at tap time.
 */
package com.mellavik.articles.ui.adapter.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Flat RecyclerView adapter over groups: each group is an optional header, its children and an
 * optional footer, in that order. Subclasses give the counts, layouts and binding; the adapter
 * maps adapter positions to (group, child) and reports footer and child taps.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Item kinds; each is stored in the high 16 bits of a view type.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;
    private OnFooterClickListener mOnFooterClickListener;
    private OnChildClickListener mOnChildClickListener;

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

    /**
     * Child view type passed to getChildLayout; override to mix child layouts (must be 0..65535).
     */
    public int getChildViewType(int groupPosition, int childPosition) {
        // With the default sub-type 3, a child's view type is (3 << 16) | 3 = 196611 and
        // getChildLayout receives 3.
        return TYPE_CHILD;
    }

    /**
     * Footer view type passed to getFooterLayout; override to mix footer layouts (must be 0..65535).
     */
    public int getFooterViewType(int groupPosition) {
        // With the default 0, a footer's view type is 2 << 16 = 131072 and getFooterLayout
        // receives 0.
        return 0;
    }

    /**
     * Reloads everything after the group data changed.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        mOnFooterClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    private int groupSize(int groupPosition) {
        // Example: a header, 2 children and a footer give 4; no header, 3 children and no footer
        // give 3. A group with no header, no children and no footer gives 0, and locate passes
        // over it.
        return (hasHeader(groupPosition) ? 1 : 0) + getChildrenCount(groupPosition) + (hasFooter(groupPosition) ? 1 : 0);
    }

    /**
     * {kind, group, child} of an adapter position; child is -1 for headers and footers.
     */
    private int[] locate(int position) {
        // Example with the two groups above: position 5 is not below 4, so it becomes 1. It is
        // below 3 in group 1, which has no header, and 1 is not its last slot, so the result is
        // {TYPE_CHILD, 1, 1}. Position 3 is group 0's last slot, so it is the footer.
        for (int g = 0, n = getGroupCount(); g < n; g++) {
            int size = groupSize(g);
            if (position < size) {
                if (hasHeader(g) && position == 0) return new int[]{TYPE_HEADER, g, -1};
                // The header is tested first, so a group with a header and a footer but no
                // children has the header at 0 and the footer at 1. With only a footer and no
                // children, size is 1 and position 0 is the footer.
                if (hasFooter(g) && position == size - 1) return new int[]{TYPE_FOOTER, g, -1};
                return new int[]{TYPE_CHILD, g, position - (hasHeader(g) ? 1 : 0)};
            }
            position -= size;
        }
        // Reached for positions at or past getItemCount; the message shows what is left after all
        // group sizes have been subtracted.
        throw new IndexOutOfBoundsException("no group item at " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0, n = getGroupCount(); g < n; g++) {
            count += groupSize(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        int sub = at[0] == TYPE_CHILD ? getChildViewType(at[1], at[2])
                : at[0] == TYPE_FOOTER ? getFooterViewType(at[1]) : 0;
        // Sub-types are masked to 16 bits, so a negative value or one above 65535 reads back as a
        // different sub-type; headers always get sub-type 0.
        return (at[0] << 16) | (sub & 0xFFFF);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Example: a footer with sub-type 1 has view type 131073; 131073 >> 16 is 2 (footer) and
        // 131073 & 0xFFFF is 1, so getFooterLayout(1) is used.
        int kind = viewType >> 16;
        int sub = viewType & 0xFFFF;
        int layout = kind == TYPE_HEADER ? getHeaderLayout(sub) : kind == TYPE_FOOTER ? getFooterLayout(sub) : getChildLayout(sub);
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[0] == TYPE_HEADER) {
            // Headers report no taps; any listener left on the reused view is removed.
            holder.itemView.setOnClickListener(null);
            onBindHeaderViewHolder(holder, at[1]);
        } else if (at[0] == TYPE_FOOTER) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not at bind time, because rows may have
                    // moved since binding; NO_POSITION is ignored.
                    int p = holder.getAdapterPosition();
                    if (mOnFooterClickListener != null && p != RecyclerView.NO_POSITION) {
                        mOnFooterClickListener.onFooterClick(GroupedRecyclerViewAdapter.this, holder, locate(p)[1]);
                    }
                }
            });
            onBindFooterViewHolder(holder, at[1]);
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = holder.getAdapterPosition();
                    if (mOnChildClickListener != null && p != RecyclerView.NO_POSITION) {
                        // locate runs again on the current position so the group and child indexes
                        // match the data at tap time.
                        int[] now = locate(p);
                        mOnChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, now[1], now[2]);
                    }
                }
            });
            onBindChildViewHolder(holder, at[1], at[2]);
        }
    }

    public interface OnFooterClickListener {
        void onFooterClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
