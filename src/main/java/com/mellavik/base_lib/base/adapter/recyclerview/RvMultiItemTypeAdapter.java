/*
 * Drives a RecyclerView from a data list whose items can use different layouts. getItemViewType
 * asks the delegate manager which delegate claims the item, onCreateViewHolder turns that type
 * back into a layout id, inflates it and wires click listeners once per holder, and
 * onBindViewHolder has the manager find the claiming delegate again to bind the item. At least one
 * delegate must match every item before the first layout, or the manager throws. The list is held
 * by reference, so edits to the caller's list show up after a notify call.
 */
package com.mellavik.base_lib.base.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavik.base_lib.base.adapter.recyclerview.delegate.RvItemViewDelegate;
import com.mellavik.base_lib.base.adapter.recyclerview.delegate.RvItemViewDelegateManager;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;

import java.util.List;

/**
 * 多条目类型的 RecyclerView 适配器：每种类型由一个 RvItemViewDelegate 给出布局并绑定数据
 */
public class RvMultiItemTypeAdapter<T> extends RecyclerView.Adapter<RvViewHolder> {
    protected Context mContext;
    /**
     * The caller's list itself, not a copy; null is allowed and counts as zero items.
     */
    protected List<T> mDatas;
    protected RvItemViewDelegateManager<T> mItemViewDelegateManager = new RvItemViewDelegateManager<>();
    /**
     * Null until setOnItemClickListener is called; it is read at click time, so a listener set
     * after holders exist still works.
     */
    protected OnItemClickListener mOnItemClickListener;

    public RvMultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        return mItemViewDelegateManager.getItemViewType(mDatas.get(position), position);
    }

    @NonNull
    @Override
    public RvViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = mItemViewDelegateManager.getItemViewLayoutId(viewType);
        RvViewHolder holder = RvViewHolder.createViewHolder(mContext, parent, layoutId);
        // Listeners are attached only when a holder is created, not on each bind, because the same
        // holder is reused across positions.
        setListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RvViewHolder holder, int position) {
        mItemViewDelegateManager.convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public RvMultiItemTypeAdapter<T> addItemViewDelegate(RvItemViewDelegate<T> delegate) {
        mItemViewDelegateManager.addDelegate(delegate);
        // Returns this so registrations can be chained; each delegate's view type is its
        // registration order.
        return this;
    }

    /**
     * 条目点击与长按，position 为条目在列表中的位置
     */
    private void setListener(final RvViewHolder holder) {
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because a recycled holder may now show a
                // different item; NO_POSITION, as while the item is being removed, drops the
                // click.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, holder, position);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    return mOnItemClickListener.onItemLongClick(v, holder, position);
                }
                // With no listener, or no valid position, the long press is reported as not
                // consumed.
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
