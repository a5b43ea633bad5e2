/*
 * RecyclerView decoration that adds spacing around the items of a LinearLayoutManager. The default
 * constructor uses 0 dp at the sides and 8 dp vertically; the other constructor takes the two
 * values as pixels.
 */
package com.mellavik.articles.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.utils.DensityUtils;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int leftRight;
    private int  topBottom;

    public SpacesItemDecoration() {
        leftRight = DensityUtils.dp2px(BaseApplication.getContext(),0);
        topBottom = DensityUtils.dp2px(BaseApplication.getContext(),8);
    }

    public SpacesItemDecoration(int left, int top) {
        leftRight = left;
        topBottom = top;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast requires a LinearLayoutManager or a subclass; any other manager throws
        // ClassCastException, and a missing manager adds no offsets.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (null != linearLayoutManager) {

            // In a vertical list, each item gets topBottom above it, the last item also gets it
            // below, and both sides get leftRight. In a horizontal list, each item gets leftRight
            // on its left, the last item also gets it on its right, and topBottom goes above and
            // below. The gap between neighbouring items is therefore applied once, not twice.
            if (linearLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                //竖直方向的
                if (parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1)
                    outRect.bottom = topBottom;
                outRect.top = topBottom;

                outRect.right = outRect.left = leftRight;


            } else {
                //水平方向的
                if (parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1)
                    outRect.right = leftRight;
                outRect.top = outRect.bottom = topBottom;

                outRect.left = leftRight;

            }
        }

    }
}
