// Stand-in for MultiPictureView (com.velnozo.multi_picture, not served): a grid of picture cells with a delete mark
// each and an add cell after them. The checked-in com.velnozo.multiple_image.R holds stale ids and is not used.
package com.velnozo.multi_picture;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Up to 9 pictures in rows of 3 square cells. Tapping a picture, its "×" mark or the "+" cell
 * calls the matching callback; without a delete callback the "×" removes the picture itself.
 */
public class MultiPictureView extends ViewGroup {

    private static final int MAX = 9;
    private static final int SPAN = 3;
    private static ImageLoader sImageLoader;

    private final ArrayList<Uri> mUris = new ArrayList<>();
    private final int mSpace;
    private AddClickCallback mAddClickCallback;
    private DeleteClickCallback mDeleteClickCallback;
    private ItemClickCallback mItemClickCallback;

    public MultiPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpace = (int) (6 * getResources().getDisplayMetrics().density);
        rebuild();
    }

    public static void setImageLoader(ImageLoader imageLoader) {
        sImageLoader = imageLoader;
    }

    public void setAddClickCallback(AddClickCallback callback) {
        mAddClickCallback = callback;
    }

    public void setDeleteClickCallback(DeleteClickCallback callback) {
        mDeleteClickCallback = callback;
    }

    public void setItemClickCallback(ItemClickCallback callback) {
        mItemClickCallback = callback;
    }

    public void addItem(Uri uri) {
        if (mUris.size() < MAX) {
            mUris.add(uri);
            rebuild();
        }
    }

    public void removeItem(int index) {
        mUris.remove(index);
        rebuild();
    }

    public void clearItem() {
        mUris.clear();
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        Context context = getContext();
        for (int i = 0; i < mUris.size(); i++) {
            final int index = i;
            final FrameLayout cell = new FrameLayout(context);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xFFEEEEEE);
            cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            if (sImageLoader != null) {
                sImageLoader.loadImage(image, mUris.get(i));
            } else {
                image.setImageURI(mUris.get(i));
            }
            image.setOnClickListener(v -> {
                if (mItemClickCallback != null) {
                    mItemClickCallback.onItemClicked(cell, index, new ArrayList<>(mUris));
                }
            });
            TextView delete = label(context, "×", 14, 0x99000000);
            delete.setContentDescription("删除图片");
            delete.setOnClickListener(v -> {
                if (mDeleteClickCallback != null) {
                    mDeleteClickCallback.onDeleted(cell, index);
                } else {
                    removeItem(index);
                }
            });
            int size = (int) (22 * getResources().getDisplayMetrics().density);
            cell.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            addView(cell);
        }
        if (mUris.size() < MAX) {
            TextView add = label(context, "+", 32, 0xFFF2F2F2);
            add.setTextColor(0xFF999999);
            add.setContentDescription("添加图片");
            add.setOnClickListener(v -> {
                if (mAddClickCallback != null) {
                    mAddClickCallback.onAddClick(v);
                }
            });
            addView(add);
        }
    }

    private static TextView label(Context context, String text, float sp, int background) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(background);
        return tv;
    }

    private int cellSize(int width) {
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - (SPAN - 1) * mSpace) / SPAN);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int rows = (getChildCount() + SPAN - 1) / SPAN;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        int height = rows * cell + Math.max(0, rows - 1) * mSpace + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % SPAN) * (cell + mSpace);
            int top = getPaddingTop() + (i / SPAN) * (cell + mSpace);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    public interface AddClickCallback {

        void onAddClick(View view);
    }

    public interface DeleteClickCallback {

        void onDeleted(View view, int index);
    }

    public interface ItemClickCallback {

        void onItemClicked(View view, int index, ArrayList<Uri> list);
    }
}
