/*
 * Builds a paged icon grid inside a vertical LinearLayout that holds a WrapViewPager above a row
 * of points. The setters only store values, and nothing on screen changes until show() is called.
 * show() works out the page count, builds every page view up front, and gives them to a
 * PagerAdapter that only attaches and detaches those views. Each cell's position is its global
 * data index, and that index is what the bind and click listeners receive. A page listener
 * registered once in the constructor recolours the points for whatever grid the latest show()
 * built.
 */
package com.mellavik.home.widget.gridpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellavik.component_ui.widget.RatioImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Icon grid that pages: rowCount x columnCount cells a page, dataAllCount cells in all, each an
 * image over a text, filled by the ItemBindDataListener. Below the pages a row of points shows the
 * current page (only with more than one page and setPointIsShow(true)). Sizes and margins are
 * given in dp, the text size in sp. Setters return this; show() builds the grid from them.
 */
public class GridPager extends LinearLayout {
    private int mBackgroundColor = Color.TRANSPARENT;
    /**
     * Defaults: images 40 by 40 dp, with no spacing between rows and no margin between image and
     * text.
     */
    private int mVerticalSpacing, mImageWidth = 40, mImageHeight = 40, mTextImgMargin;
    private int mTextColor = Color.BLACK, mTextSize = 12;
    private boolean mPointIsShow = true, mPointIsCircle;
    /**
     * Default points are 6 by 6 dp, with 3 dp on each side.
     */
    private int mPointMarginPage, mPointChildWidth = 6, mPointChildHeight = 6, mPointChildMargin = 3;
    private int mPointNormalColor = Color.LTGRAY, mPointSelectColor = Color.DKGRAY;
    /**
     * All three are zero by default, so show() builds no pages until both the row and column
     * counts are positive.
     */
    private int mRowCount, mColumnCount, mDataAllCount;
    private ItemBindDataListener mItemBindDataListener;
    private GridItemClickListener mGridItemClickListener;

    private ViewPager mViewPager;
    private LinearLayout mPointLayout;

    public GridPager(Context context) {
        this(context, null);
    }

    public GridPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A WrapViewPager lets the pager's height follow its pages while it sits at WRAP_CONTENT.
        mViewPager = new WrapViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mPointLayout = new LinearLayout(context);
        mPointLayout.setGravity(Gravity.CENTER);
        addView(mPointLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Registered once; selectPoint recolours whatever points the latest show() made, and does
        // nothing when there are none.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    public GridPager setGridPagerBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    public GridPager setVerticalSpacing(int dp) {
        mVerticalSpacing = dp;
        return this;
    }

    public GridPager setImageWidth(int dp) {
        mImageWidth = dp;
        return this;
    }

    public GridPager setImageHeight(int dp) {
        mImageHeight = dp;
        return this;
    }

    public GridPager setTextImgMargin(int dp) {
        mTextImgMargin = dp;
        return this;
    }

    public GridPager setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    public GridPager setTextSize(int sp) {
        mTextSize = sp;
        return this;
    }

    public GridPager setPointIsShow(boolean show) {
        mPointIsShow = show;
        return this;
    }

    public GridPager setPointMarginPage(int dp) {
        mPointMarginPage = dp;
        return this;
    }

    public GridPager setPointChildWidth(int dp) {
        mPointChildWidth = dp;
        return this;
    }

    public GridPager setPointChildHeight(int dp) {
        mPointChildHeight = dp;
        return this;
    }

    public GridPager setPointChildMargin(int dp) {
        mPointChildMargin = dp;
        return this;
    }

    public GridPager setPointIsCircle(boolean circle) {
        mPointIsCircle = circle;
        return this;
    }

    public GridPager setPointNormalColor(int color) {
        mPointNormalColor = color;
        return this;
    }

    public GridPager setPointSelectColor(int color) {
        mPointSelectColor = color;
        return this;
    }

    public GridPager setItemBindDataListener(ItemBindDataListener listener) {
        mItemBindDataListener = listener;
        return this;
    }

    public GridPager setGridItemClickListener(GridItemClickListener listener) {
        mGridItemClickListener = listener;
        return this;
    }

    public GridPager setRowCount(int rowCount) {
        mRowCount = rowCount;
        return this;
    }

    public GridPager setColumnCount(int columnCount) {
        mColumnCount = columnCount;
        return this;
    }

    public GridPager setDataAllCount(int dataAllCount) {
        mDataAllCount = dataAllCount;
        return this;
    }

    /**
     * Builds the pages and points from the current settings, replacing any earlier grid. For
     * example, 9 items in 2 rows of 4 give two pages: 8 cells, then 1.
     */
    public void show() {
        setBackgroundColor(mBackgroundColor);
        int pageSize = mRowCount * mColumnCount;
        // Ceiling division: 9 items with pageSize 8 give (9 + 7) / 8 = 2 pages. A non-positive
        // pageSize gives 0 pages instead of dividing by zero.
        int pageCount = pageSize <= 0 ? 0 : (mDataAllCount + pageSize - 1) / pageSize;
        final List<View> pages = new ArrayList<>();
        for (int page = 0; page < pageCount; page++) {
            // A page's first data position: page 1 of 8-cell pages starts at 8.
            pages.add(createPage(page * pageSize));
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page view is its own key object, as instantiateItem returns it.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // destroyItem removes this same view, so it can be attached again when the pager
                // needs that page later.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });

        // Cleared on every call so the number of points matches the new page count; with one page
        // or none, no points are made.
        mPointLayout.removeAllViews();
        if (mPointIsShow && pageCount > 1) {
            // mPointMarginPage is applied as padding above and below the point row.
            mPointLayout.setPadding(0, dp(mPointMarginPage), 0, dp(mPointMarginPage));
            for (int i = 0; i < pageCount; i++) {
                LayoutParams lp = new LayoutParams(dp(mPointChildWidth), dp(mPointChildHeight));
                lp.leftMargin = lp.rightMargin = dp(mPointChildMargin);
                mPointLayout.addView(new View(getContext()), lp);
            }
            // Marks the first point, matching the first page.
            selectPoint(0);
        }
    }

    /**
     * One page: rows of columnCount equal cells starting at data position first; rows past the
     * data are left out, and the last row is padded with empty cells to keep the columns.
     */
    private View createPage(int first) {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(VERTICAL);
        for (int row = 0; row < mRowCount; row++) {
            // Example: 9 items in 2 rows of 4; page 1 starts at 8, row 0 starts at 8, and row 1
            // would start at 12, which is past the data, so the page ends with one row.
            int rowFirst = first + row * mColumnCount;
            if (rowFirst >= mDataAllCount) {
                break;
            }
            LinearLayout rowLayout = new LinearLayout(getContext());
            LayoutParams rowLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Spacing goes only between rows, never above the first row.
            rowLp.topMargin = row > 0 ? dp(mVerticalSpacing) : 0;
            page.addView(rowLayout, rowLp);
            for (int column = 0; column < mColumnCount; column++) {
                int position = rowFirst + column;
                LinearLayout cell = new LinearLayout(getContext());
                cell.setOrientation(VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                // Zero width with weight 1 gives every cell, empty or not, an equal share of the
                // row.
                rowLayout.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                // Padding cells stay as empty layouts, with no views and no click listener.
                if (position < mDataAllCount) {
                    fillCell(cell, position);
                }
            }
        }
        return page;
    }

    private void fillCell(LinearLayout cell, final int position) {
        RatioImageView imageView = new RatioImageView(getContext());
        cell.addView(imageView, new LayoutParams(dp(mImageWidth), dp(mImageHeight)));
        TextView textView = new TextView(getContext());
        textView.setTextColor(mTextColor);
        // TextView.setTextSize with a plain number takes sp, which matches the setter's unit.
        textView.setTextSize(mTextSize);
        textView.setGravity(Gravity.CENTER);
        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.topMargin = dp(mTextImgMargin);
        cell.addView(textView, textLp);
        if (mItemBindDataListener != null) {
            // The image and text are created blank; without a listener the cell stays empty but is
            // still clickable.
            mItemBindDataListener.BindData(imageView, textView, position);
        }
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGridItemClickListener != null) {
                    mGridItemClickListener.click(position);
                }
            }
        });
    }

    private void selectPoint(int selected) {
        for (int i = 0; i < mPointLayout.getChildCount(); i++) {
            // A new drawable for each point on every call; its size comes from the point's layout
            // params, and its shape from mPointIsCircle.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(mPointIsCircle ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            drawable.setColor(i == selected ? mPointSelectColor : mPointNormalColor);
            mPointLayout.getChildAt(i).setBackground(drawable);
        }
    }

    private int dp(int dp) {
        // Example: 40 dp at density 2.75 gives 110 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public interface ItemBindDataListener {
        void BindData(RatioImageView imageView, TextView textView, int position);
    }

    public interface GridItemClickListener {
        void click(int position);
    }

    /**
     * A ViewPager is as tall as its tallest page instead of filling its parent.
     */
    private static class WrapViewPager extends ViewPager {
        WrapViewPager(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The first pass lets the ViewPager add its pages; the second sets the height found.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // An UNSPECIFIED height lets each page report its natural height. Only pages the
                // pager currently holds are children, so the height follows those pages.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // With no children, height stays 0 and the pager takes no space.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
