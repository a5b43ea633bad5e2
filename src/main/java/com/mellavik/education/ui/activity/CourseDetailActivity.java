/*
 * Shows one course looked up by the int "id" extra. setData shows a loading view and requests the
 * course detail through the education provider; on success it fills the cover, title and lecturer
 * line and builds the intro and lessons tabs, and on error it shows the returned message as a
 * toast.
 */
package com.mellavik.education.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.base.adapter.BaseFragmentPagerAdapter;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.base_lib.utils.ToastHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.component_imgloader.utils.ImageLoaderHelper;
import com.mellavik.component_net.http.IResCallBack;
import com.mellavik.component_net.http.model.BaseResp;
import com.mellavik.component_ui.widget.RatioImageView;
import com.mellavik.core.entity.Course;
import com.mellavik.core.provider.IEducationProvider;
import com.mellavik.articles.utils.Utils;
import com.mellavik.education.R;
import com.mellavik.education.provider.EducationProviderImp;
import com.mellavik.education.ui.fragment.CourseIntroFragment;
import com.mellavik.education.ui.fragment.CourseListFragment;

import retrofit2.Call;

/**
 * /education/course/detail: loads course id, shows its cover, title and lecturer, and two tabs,
 * the intro page and the lessons list, each given the course under the Bundle key "course".
 */
public class CourseDetailActivity extends BaseActivity {
    /**
     * Stays 0 when the extra is missing, because injection keeps the field's current value as its
     * default.
     */
    int id;
    private RatioImageView mIvCover;
    private TextView mTvTitle;
    private TextView mTvDesc;
    private TabLayout mTab;
    private ViewPager mViewPager;
    IEducationProvider educationProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // id must be in place before the base class runs setData.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public int contentLayoutId() {
        return R.layout.education_activity_course_detail;
    }

    @Override
    public void initView(View rootView) {
        mIvCover = rootView.findViewById(R.id.iv_cover);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvDesc = rootView.findViewById(R.id.tv_desc);
        mTab = rootView.findViewById(R.id.tab);
        mViewPager = rootView.findViewById(R.id.viewPager);
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        ToolBarHelper.setTitleText(toolbar, "课程详情");
        ToolBarHelper.setDefault(toolbar, this);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initParams() {
        // setData sends its request through this provider, so it is created here.
        educationProvider = new EducationProviderImp();
    }

    @Override
    public void setData() {
        showLoading("正在努力加载...");
        // The request runs asynchronously; both callbacks hide the loading view before anything
        // else.
        Call<BaseResp<Course>> call = educationProvider.detail(id);
        call.enqueue(new IResCallBack<Course>() {
            @Override
            public void onSuccess(Course course, String msg) {
                hideLoading();
                showCourse(course);
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                ToastHelper.initialized(getContext()).show(msg);
            }
        });
    }

    private void showCourse(Course course) {
        // The cover is shown only when the course has an image url, and its aspect ratio is set
        // from that url before the image is loaded.
        if (CommonUtils.isNotEmpty(course.image)) {
            mIvCover.setVisibility(View.VISIBLE);
            mIvCover.setRatio(Utils.getImageRatio(course.image));
            // base_bg_color fills the view while loading, and dontAnimate shows the image without
            // a transition.
            ImageLoaderHelper.getInstance().getDrawableRequestBuilder(mIvCover.getContext(), course.image)
                    .placeholder(R.color.base_bg_color)
                    .dontAnimate()
                    .into(mIvCover);
        } else {
            mIvCover.setVisibility(View.GONE);
        }
        mTvTitle.setText(course.title);
        // For lecturer "A" and 120 views the line reads "讲师：A    120人已学习"; without a lecturer it
        // is just "120人已学习".
        String lecturer = CommonUtils.isNotEmpty(course.lecturer_name) ? StringHelper.append("讲师：", course.lecturer_name, "    ") : "";
        mTvDesc.setText(StringHelper.append(lecturer, course.views, "人已学习"));

        // Both tabs share one Bundle; putSerializable here requires Course to be Serializable.
        Bundle bundle = new Bundle();
        bundle.putSerializable("course", course);
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), getContext());
        adapter.addTab("课程介绍", "intro", CourseIntroFragment.class, bundle);
        adapter.addTab("课程目录", "list", CourseListFragment.class, bundle);
        mViewPager.setAdapter(adapter);
        // TabLayout builds its tabs from the adapter's page titles and keeps the selected tab in
        // step with the pager.
        mTab.setupWithViewPager(mViewPager);
    }

    @Override
    public void onOtherClick(View v) {

    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }
}
