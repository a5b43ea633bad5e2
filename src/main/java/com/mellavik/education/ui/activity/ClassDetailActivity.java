/*
 * Plays one lesson passed as the Serializable "courseItem" extra. setData fills the title and a
 * line of hour title, media kind and creation time, then, only when the lesson's media has a
 * non-empty url, creates the player, configures it and starts playback; otherwise it hides the
 * player area. Back, pause, resume and destroy are forwarded to the player when one exists.
 */
package com.mellavik.education.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.base_lib.base.activity.BaseActivity;
import com.mellavik.base_lib.function.FunctionManager;
import com.mellavik.base_lib.mvp.BasePresenter;
import com.mellavik.base_lib.utils.CommonUtils;
import com.mellavik.base_lib.utils.DensityUtils;
import com.mellavik.base_lib.utils.StringHelper;
import com.mellavik.base_lib.utils.ToolBarHelper;
import com.mellavik.core.entity.CourseItem;
import com.mellavik.core.entity.Media;
import com.mellavik.core.widget.MxVideo;
import com.mellavik.education.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

/**
 * /education/class/detail: one lesson of a course (the courseItem extra) played in the app's
 * video player; audio lessons play in the same player.
 */
public class ClassDetailActivity extends BaseActivity {
    CourseItem courseItem;
    private FrameLayout mVideoLayout;
    private TextView mTvTitle;
    private TextView mTvDesc;
    /**
     * Stays null when the lesson has no media; the lifecycle methods check for that.
     */
    private MxVideo mVideoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // courseItem must be in place before the base class runs initView and setData.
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
        return R.layout.education_activity_class_detail;
    }

    @Override
    public void initView(View rootView) {
        mVideoLayout = rootView.findViewById(R.id.videoLayout);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvDesc = rootView.findViewById(R.id.tv_desc);
    }

    @Override
    public void setToolBar(Toolbar toolbar) {
        // Without an injected lesson the toolbar shows the generic "lesson" title instead of the
        // hour title.
        ToolBarHelper.setTitleText(toolbar, courseItem != null ? courseItem.hour_title : "课时");
        ToolBarHelper.setDefault(toolbar, this);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initParams() {

    }

    @Override
    public void setData() {
        // A missing extra leaves courseItem null; the text views and video area then stay as the
        // layout defines them.
        if (courseItem == null) {
            return;
        }
        mTvTitle.setText(courseItem.title);
        // Video is checked before audio, and any other sectiontype gives an empty label, so the
        // description still has its two separators around nothing.
        String kind = Media.isVideo(courseItem.sectiontype) ? "视频" : Media.isRadio(courseItem.sectiontype) ? "音频" : "";
        mTvDesc.setText(StringHelper.append(courseItem.hour_title, "  ", kind, "  ", courseItem.create_time));
        if (courseItem.media != null && CommonUtils.isNotEmpty(courseItem.media.url)) {
            initVideo();
            // Options are applied to the player before startPlayLogic: touch gestures on, no
            // rotation following the device, and caching while playing.
            new GSYVideoOptionBuilder()
                    .setIsTouchWiget(true)
                    .setRotateViewAuto(false)
                    .setCacheWithPlay(true)
                    .setUrl(courseItem.media.url)
                    .setVideoTitle(courseItem.title)
                    .build(mVideoPlayer);
            mVideoPlayer.startPlayLogic();
        } else {
            // No playable url: the player area leaves the layout and mVideoPlayer stays null.
            mVideoLayout.setVisibility(View.GONE);
        }
    }

    private void initVideo() {
        // The player is added first so it has layout params from its FrameLayout parent; only the
        // height is then set, 190dp converted to pixels.
        mVideoPlayer = new MxVideo(getContext());
        mVideoLayout.addView(mVideoPlayer);
        ViewGroup.LayoutParams params = mVideoPlayer.getLayoutParams();
        params.height = DensityUtils.dp2px(getContext(), 190f);
        mVideoPlayer.setLayoutParams(params);
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        // The fullscreen button opens the player in window fullscreen; onBackPressed leaves that
        // mode before leaving the screen.
        mVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoPlayer.startWindowFullscreen(getActivity(), true, true);
            }
        });
    }

    @Override
    public void onOtherClick(View v) {

    }

    @Override
    public void addFunctions(FunctionManager functionManager) {

    }

    @Override
    public void onBackPressed() {
        // Back first leaves a fullscreen player, and only then the screen.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // Playback pauses when the screen leaves the foreground and resumes on return; both steps
        // are skipped for lessons without media.
        if (mVideoPlayer != null) {
            mVideoPlayer.onVideoPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mVideoPlayer != null) {
            mVideoPlayer.onVideoResume(false);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released after the base onDestroy, and only if setData created one.
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
    }
}
