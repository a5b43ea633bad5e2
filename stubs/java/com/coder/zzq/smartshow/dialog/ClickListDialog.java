// Stand-in for SmartShow (com.coder.zzq.smartshow, not served): dialogs built on androidx AppCompatDialog that show
// a title, a message or body, and buttons with the given texts, and call the project's listeners.
package com.coder.zzq.smartshow.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A list of tappable items; a tap hands the item to the listener, which dismisses the dialog
 * itself. Without a listener a tap just dismisses it.
 */
public class ClickListDialog extends SmartDialog<ClickListDialog> {

    private Object[] mItems = new Object[0];
    private boolean mItemCenter;
    private OnItemClickListener mListener;

    public ClickListDialog items(Object[] items) {
        mItems = items == null ? new Object[0] : items;
        return this;
    }

    public ClickListDialog itemCenter(boolean center) {
        mItemCenter = center;
        return this;
    }

    public ClickListDialog itemClickListener(OnItemClickListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void initContent(AppCompatDialog dialog, LinearLayout root) {
        Context context = root.getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(0, dp(context, 8), 0, dp(context, 8));
        for (int i = 0; i < mItems.length; i++) {
            final int position = i;
            final Object item = mItems[i];
            TextView row = text(context, item instanceof StringItem ? ((StringItem) item).getString() : String.valueOf(item), 15, 0xFF333333);
            row.setGravity(mItemCenter ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
            row.setMinHeight(dp(context, 48));
            row.setPadding(dp(context, 20), 0, dp(context, 20), 0);
            row.setOnClickListener(v -> {
                if (mListener == null) {
                    dismiss();
                } else {
                    mListener.onItemClick(this, position, item);
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        root.addView(scroll);
    }

    public interface OnItemClickListener {

        void onItemClick(ClickListDialog dialog, int position, Object item);
    }
}
