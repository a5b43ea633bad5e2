/*
 * Full-screen image pager that reads its images, start index and source type from the shared
 * SelectionSpec singleton and shows a 1-based "current/total" counter. onCreate takes the spec,
 * setData converts its images into the list the adapter receives, and page changes update the
 * counter. Once the screen is finishing, onStop calls SelectionSpec.getCleanInstance.
 */
package com.mellavik.component_imgchoose.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mellavik.base_lib.base.activity.BaseCustomActivity;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.Base64Helper;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.component_imgchoose.R;
import com.mellavik.component_imgchoose.adapter.ImageViewPagerAdapter;
import com.mellavik.component_imgchoose.widget.photo.SelectionSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends BaseCustomActivity implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private ImageView mIvBack;
    private TextView mTvHint;
    private SelectionSpec mSpec;
    /**
     * Raw list whose element type depends on the spec type: File objects, the spec's objects
     * unchanged, or decoded byte arrays; for "url" it is replaced by the spec's own list.
     */
    private List list = new ArrayList();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the field is set before the base activity's setup runs.
        mSpec = SelectionSpec.getInstance();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        // Only when the screen is finishing: a screen that is recreated reads the spec again.
        if (isFinishing()) SelectionSpec.getCleanInstance();
        super.onStop();
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public int contentLayoutId() {

        return R.layout.activity_preview;
    }

    @Override
    public void initView() {
        mViewPager = findViewById(R.id.viewPager);
        mIvBack = findViewById(R.id.iv_back);
        mTvHint = findViewById(R.id.tv_hint);
    }

    @Override
    public void setStatusBar() {
    }

    @Override
    public void setListener() {
        // Only the back arrow gets a click listener, and its clicks are handled in onOtherClick.
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void initParams() {
    }

    @Override
    public void setData() {
        // Start index into the images, which also sets the counter's first value.
        int position = mSpec.position;
        // A type matching no case leaves the list empty, giving a pager with no pages and a
        // counter such as "1/0".
        switch (mSpec.type) {
            // File entries must be path strings; a non-String entry throws ClassCastException.
            case "file"://图片文件
                for (Object imgFileUrl : mSpec.imgs) {
                    list.add(new File((String) imgFileUrl));
                }
                break;
            case "uri":
                for (Object uri : mSpec.imgs) {
                    list.add(uri);
                }
                break;
            case "base64":
                for (Object imgBase64 : mSpec.imgs) {
                    // Every Base64 string is decoded up front, so all images are held in memory as
                    // bytes at once.
                    list.add(Base64Helper.str2Bytes((String) imgBase64));
                }
                break;
            case "url":
                // The spec's list is assigned, not copied, so the pager shares that list with
                // SelectionSpec.
                list = mSpec.imgs;
        }

        ImageViewPagerAdapter adapter = new ImageViewPagerAdapter(getActivity(), list);
        mViewPager.setAdapter(adapter);
        // The page is set before the listener is added, so the counter below is written directly
        // rather than through onPageSelected.
        mViewPager.setCurrentItem(position);
        mViewPager.addOnPageChangeListener(this);
        // Example: position 2 with 5 images shows "3/5".
        mTvHint.setText(StringHelper.append(position + 1, "/", list.size()));


    }

    @Override
    public void onOtherClick(View v) {
        if (v.getId() == mIvBack.getId()) {
            finish();

        }
    }

    @Override
    public void addFunctions(FunctionManager functionManager) {
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Converts the 0-based page index to 1-based: page 0 of 4 shows "1/4".
        mTvHint.setText(StringHelper.append(position + 1, "/", list.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
