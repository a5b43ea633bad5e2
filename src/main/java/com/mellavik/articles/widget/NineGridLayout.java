/*
 * Abstract ViewGroup that shows post images in a grid, placing every child itself with layout()
 * rather than through the measure and layout passes. setUrlList copies the URLs, and
 * notifyDataSetChanged posts refresh to the view's queue. refresh removes all children, chooses
 * rows and columns, sets this view's height, then creates and positions one RatioImageView for
 * each shown URL. Subclasses decide how images load, what a tap does and how a lone image is
 * handled. The first refresh waits for onLayout, because the cell size comes from the laid-out
 * width.
 */
package com.mellavik.articles.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellavik.articles.R;
import com.mellavik.component_ui.widget.RatioImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * 帖子图片展示布局九宫格展示
 */
public abstract class NineGridLayout extends ViewGroup {

    /**
     * When there are more URLs than this and show-all is off, the ninth cell gets a "+N" overlay
     * that counts the hidden images.
     */
    private static final int MAX_COUNT = 9;
    private static final float DEFAULT_SPACING = 3f;

    protected Context mContext;
    /** 图片之间的间距 */
    private float mSpacing = DEFAULT_SPACING;
    /** 九宫格的宽度*/
    private int mTotalWidth;
    /** 是否显示全部图片*/
    private boolean mIsShowAll = false;

    /**
     * Cell side length, (width - 2 * spacing) / 3, recomputed on each layout pass.
     */
    private int mSingleWidth;
    /**
     * While this is true, setUrlList only stores URLs, because cell sizes are still zero. The
     * first onLayout triggers the refresh and clears the flag.
     */
    private boolean mIsFirst = true; // 是否首次加载图片
    private List<String> mUrlList = new ArrayList<>();

    private int mColumns; // 列数
    private int mRows;  // 行数

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Spacing comes from the styleable attribute when it is set; otherwise the default of 3 px
        // applies.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArticlesEducationNineGridLayout);
        mSpacing = a.getDimension(R.styleable.ArticlesEducationNineGridLayout_articles_sapcing, DEFAULT_SPACING);
        a.recycle();
        init(context);

    }

    public NineGridLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context ctx) {
        this.mContext = ctx;
        // mUrlList is always empty at construction, so the view starts GONE until setUrlList
        // receives URLs.
        if (getListSize(mUrlList) == 0) {
            setVisibility(GONE);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Children are not repositioned here; they keep the bounds given to them in refresh. For
     * example, a width of 306 with spacing 3 gives cells of (306 - 6) / 3 = 100.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mTotalWidth = r - l;
        mSingleWidth = (int) ((mTotalWidth - 2 * mSpacing) / 3);
        if (mIsFirst) {
            notifyDataSetChanged();
            mIsFirst = false;
        }
    }

    protected abstract boolean displayOneImage(RatioImageView imageView, String url, int parentWidth);

    protected abstract void displayImage(RatioImageView imageView, String url);

    protected abstract void onClickImage(int i, String url, List<String> urlList);


    public void setSpacing(float spacing) {
        this.mSpacing = spacing;
    }

    public void setIsShowAll(boolean isShowAll) {
        this.mIsShowAll = isShowAll;
    }

    /**
     * A null or empty list hides the view and returns early, leaving the previous URLs in
     * mUrlList. A non-empty list is copied, so later changes to the caller's list are not seen.
     */
    public void setUrlList(List<String> urlList) {
        if (getListSize(urlList) == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mUrlList.clear();
        mUrlList.addAll(urlList);
        if (!mIsFirst) {
            notifyDataSetChanged();
        }
    }


    public void notifyDataSetChanged() {
        // View.post defers refresh until the view is attached and the current pass has finished.
        // The TimerTask serves only as the Runnable here.
        this.post(new TimerTask() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    private  void refresh() {
        // 清除所有view，重新进行排版
        this.removeAllViews();
        final int len = getListSize(mUrlList);
        if (len > 0){
            setVisibility(VISIBLE);
        }else {
            setVisibility(GONE);
        }
        // A lone image is sized as one cell, and this view's height is set to one cell.
        // displayOneImage's return value decides whether the image is then placed through
        // layoutImageView or only added.
        if (len == 1) {
            final int index = 0;
            final String url = mUrlList.get(0);
            RatioImageView iv =  createImageView(index,url);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = mSingleWidth;
            setLayoutParams(layoutParams);
            iv.layout(0,0,  mSingleWidth,  mSingleWidth);
            if (displayOneImage(iv, url, mTotalWidth)) {
                layoutImageView(iv,index,url,false);
            } else {
                this.addView(iv);
            }
        } else {
            // 更加图片数量确定行列数量
            generateChildrenLayout(len);
            layoutParams();
            for (int i = 0; i < len; i++) {
                final String url = mUrlList.get(i);
                // With show-all off, the first eight URLs always fill cells 0 to 7. The ninth cell
                // is plain when there are exactly nine URLs; when there are more, it carries the
                // overlay and the loop stops there. For example, 12 URLs give eight plain cells
                // plus a ninth showing "+3".
                if (!mIsShowAll) {
                    if (i < 8) {
                        layoutImageView(createImageView(i,url),i,url,false);
                    } else {
                        if (len > MAX_COUNT) {
                            layoutImageView(createImageView(i,url),i,url,true);
                            break;
                        } else {
                            layoutImageView(createImageView(i,url),i,url,false);
                        }
                    }
                } else {
                    layoutImageView(createImageView(i,url),i,url,false);
                }
            }
        }
    }

    private void layoutParams() {
        int h = mSingleWidth;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The height is the rows of cells plus the gaps between them: 3 rows of 100 with spacing 3
        // give 306.
        layoutParams.height = (int) (h * mRows + mSpacing * (mRows - 1));
        setLayoutParams(layoutParams);
    }

    private RatioImageView createImageView(final int index, final String url) {
        RatioImageView imageView = new RatioImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared mUrlList is passed, so the handler sees the list as it is at tap
                // time, not a snapshot.
                onClickImage(index, url, mUrlList);
            }
        });
        return imageView;
    }

    private void layoutImageView(RatioImageView imageView, int i, final String url,boolean isShowWrapperLayout) {
        // Uses the same formula as mSingleWidth. Cells step by side length plus spacing: with
        // three columns, index 4 is row 1, column 1, so left = top = 103 for 100-px cells.
        int singleWidth = (int) ((mTotalWidth - 2 * mSpacing) / 3);
        int[] position = findPosition(i);
        int left = (int) ((singleWidth + mSpacing) * position[1]);
        int top = (int) ((singleWidth + mSpacing) * position[0]);

        int right = left + singleWidth;
        int bottom = top + singleWidth;

        imageView.layout(left, top, right, bottom);
        this.addView(imageView);
        // 是否在最后一张图上显示剩余图片数量
        if (isShowWrapperLayout){
            int count = getListSize(mUrlList) - MAX_COUNT;
            if (count > 0){
                TextView view = new TextView(mContext);
                view.setText(String.format("+%s", String.valueOf(count)));
                view.setTextColor(Color.WHITE);
                // The top padding lifts the text toward the cell's vertical middle: half the side
                // length minus the measured line height.
                view.setPadding(0,singleWidth / 2 - getFontHeight(30), 0, 0);
                view.setTextSize(30);
                view.setGravity(Gravity.CENTER);
                view.setBackgroundColor(Color.BLACK);
                // Alpha 120 out of 255 darkens the image underneath while leaving it visible.
                view.getBackground().setAlpha(120);
                view.layout(left, top, right, bottom);
                this.addView(view);
            }
        }
        // The overlay was added after the image, so it draws on top of the image once loading
        // finishes.
        displayImage(imageView, url);
    }

    /**
     * 根据子view的序号确定其所在的行和列
     */
    private int[] findPosition(int childNum) {
        // Scans the grid row by row. An index outside rows × columns leaves the default {0, 0}, so
        // such a child would land in the first cell.
        int[] position = new int[2];
        for (int i = 0; i < mRows; i++) {
            for (int j = 0; j < mColumns; j++) {
                if ((i * mColumns + j) == childNum) {
                    position[0] = i; //行
                    position[1] = j; //列
                    break;
                }
            }
        }
        return position;
    }

    /**
     * 根据图片个数确定行列数量
     */
    private void generateChildrenLayout(int length) {
        // Examples: 2 images give 1×2, 4 give 2×2, and 5 or 6 give 2×3. Seven or more give three
        // columns with three rows, or, with show-all on, enough rows to hold every image (10
        // images give 4 rows).
        if (length <= 3) {
            mRows = 1;
            mColumns = length;
        } else if (length <= 6) {
            mRows = 2;
            mColumns = 3;
            if (length == 4) {
                mColumns = 2;
            }
            //length == 5时，mColumns=3
        } else {
            mColumns = 3;
            if (mIsShowAll) {
                mRows = length / mColumns;
                int remainder = length % mColumns;
                if (remainder > 0) {
                    mRows = mRows + 1;
                }
            } else {
                mRows = 3;
            }

        }
    }
    /**
     * Gives a single image explicit bounds and makes this view exactly that tall, for subclasses
     * that size a lone image themselves.
     */
    protected void setOneImageLayoutParams(RatioImageView imageView, int width, int height){
        android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(width,height);
        imageView.setLayoutParams(params);
        imageView.layout(0, 0, width, height);
        LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    private int getListSize(List<String> list) {
        return list == null || list.size() == 0 ? 0 : list.size();
    }

    /**
     * 前景文字高度
     */
    private int getFontHeight(float fontSize) {
        // Returns the line height in pixels at the given text size, from ascent to descent,
        // rounded up.
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }
}
