/*
 * Binds an Article with a non-empty image to a row that shows a cover picture on the left beside
 * the title, relative date and status label. It is the counterpart of the no-picture delegate, and
 * the adapter chooses it when isForViewType sees an image. Each convert call fetches the row's
 * views, fills the text, sizes and rounds the cover, starts the image load and then sets the
 * status.
 */
package com.mellavik.my.ui.adapter;

import android.os.Build;
import android.widget.TextView;

import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.base.adapter.recyclerview.delegate.RvItemViewDelegate;
import com.mellavik.base_lib.base.adapter.recyclerview.holder.RvViewHolder;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.DateUtils;
import com.mellavik.base_lib.utils.DensityUtils;
import com.mellavik.base_lib.utils.ResHelper;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.component_ui.widget.ViewStyleSetter;
import com.mellavik.core.entity.Article;
import com.mellavik.my.R;
import com.mellavik.articles.utils.Utils;

/**
 * 资讯item 单图 左
 * </p>
 */
public class ArticleOnePicLeftDelegate implements RvItemViewDelegate<Article> {
    /**
     * These are reassigned on every convert and refer only to the row currently being bound.
     */
    private TextView mTvTitle;
    private TextView mTvStatus;
    private TextView mTvDate;
    private RatioImageView mIvCover;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.my_publish_item_one_pic_left;
    }

    @Override
    public boolean isForViewType(Article item, int position) {
        return CommonUtils.isNotEmpty(item.image);
    }

    @Override
    public void convert(RvViewHolder holder, Article item, int position) {
        mTvTitle = holder.getView(R.id.tv_title);
        mTvStatus = holder.getView(R.id.tv_status);
        mTvDate = holder.getView(R.id.tv_date);
        mIvCover = holder.getView(R.id.iv_cover);

        mTvTitle.setText(item.title);
        if(CommonUtils.isNotEmpty(item.create_time)){
            mTvDate.setText(DateUtils.fromToday(DateUtils.string2DateTime(item.create_time)));
        } else {
            mTvDate.setText(null);
        }

        // The ratio is recomputed from the image string on every bind, since a recycled cover may
        // last have held a picture of another shape.
        float ratio = Utils.getImageRatio(item.image);
        mIvCover.setRatio(ratio);
        // Rounded corners of 2.5dp, converted to pixels for this view's density, are applied only
        // from API 21; older devices keep square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewStyleSetter.setRoundRect(mIvCover, DensityUtils.dp2px(mIvCover.getContext(), 2.5f));
        }
        // The load starts on every bind. The placeholder colour fills the view until the new image
        // arrives, and dontAnimate shows the result without a transition.
        ImageLoaderHelper.getInstance().getDrawableRequestBuilder(mIvCover.getContext(), item.image)
                .placeholder(R.color.base_bg_color)
                .dontAnimate()
                .into(mIvCover);


        // The status mapping is the same as in the no-picture row, and any code other than "0" to
        // "3" leaves the label untouched.
        switch (item.status) {
            case "2":
                mTvStatus.setText("待发布");
                mTvStatus.setTextColor(ResHelper.getColor(BaseApplication.getContext(), R.color.text_c));
                break;
            case "1":
                mTvStatus.setText("已发布");
                mTvStatus.setTextColor(ResHelper.getColor(BaseApplication.getContext(), R.color.text3));
                break;
            case "3":
                mTvStatus.setText("待审核");
                mTvStatus.setTextColor(ResHelper.getColor(BaseApplication.getContext(), R.color.text_c));
                break;
            case "0":
                mTvStatus.setText("未通过");
                mTvStatus.setTextColor(ResHelper.getColor(BaseApplication.getContext(), R.color.material_red));
                break;
        }
    }
}
