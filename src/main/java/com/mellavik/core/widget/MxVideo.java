/*
 * Customizes a GSY standard video player. It picks a portrait or landscape layout, draws its own
 * start and lock icons in fullscreen, and replaces the tap gesture handling. It can keep a
 * scrolling parent from stealing touches. Every UI-state override calls the parent first and then
 * forces the thumbnail layer visible, so the cover image is never hidden by a state change.
 */
package com.mellavik.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mellavik.core.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * 自定义视频播放控件
 */
public class MxVideo extends StandardGSYVideoPlayer {

    /**
     * When true and the player is not fullscreen, onInterceptTouchEvent asks the parent not to
     * intercept touches. The default is false.
     */
    private boolean isLinkScroll = false;

    public MxVideo(Context context) {
        super(context);
    }

    public MxVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MxVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // The thumbnail is shown only while the player is idle, in normal state, or in error. The
        // -1 state is included alongside these.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }

        // The detector is built in a posted Runnable, so it replaces the gestureDetector field
        // after init has returned. Taps handled before that pass use whatever detector the field
        // held.
        this.post(new Runnable() {
            @Override
            public void run() {
                gestureDetector = new GestureDetector(getContext().getApplicationContext(),
                        new GestureDetector.SimpleOnGestureListener() {
                            @Override
                            public boolean onDoubleTap(MotionEvent e) {
                                // A double tap calls touchDoubleUp.
                                touchDoubleUp();
                                return super.onDoubleTap(e);
                            }

                            @Override
                            public boolean onSingleTapConfirmed(MotionEvent e) {
                                // A single tap toggles the controls only when no seek, volume or
                                // brightness drag is in progress, so finishing a drag does not
                                // also flip the UI.
                                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                                    onClickUiToggle();
                                }
                                return super.onSingleTapConfirmed(e);
                            }

                            @Override
                            public void onLongPress(MotionEvent e) {
                                super.onLongPress(e);
                            }
                        });
            }
        });
    }


    @Override
    public int getLayoutId() {
        // The fullscreen instance inflates the landscape layout and the inline one the normal
        // layout. The two layouts must expose the views the parent class looks up.
        if (mIfCurrentIsFullscreen) {
            return R.layout.core_layout_video_land;
        }
        return R.layout.core_layout_video_normal;
    }

    @Override
    protected void updateStartImage() {
        if (mIfCurrentIsFullscreen) {
            // Only an ImageView start button is updated. In fullscreen it shows the pause icon
            // while playing and the play icon in every other state, including error.
            if (mStartButton instanceof ImageView) {
                ImageView imageView = (ImageView) mStartButton;
                if (mCurrentState == CURRENT_STATE_PLAYING) {
                    imageView.setImageResource(R.drawable.video_click_pause_selector);
                } else if (mCurrentState == CURRENT_STATE_ERROR) {
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                } else {
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                }
            }
        } else {
            super.updateStartImage();
        }
    }


    @Override
    protected void lockTouchLogic() {
        // Toggles the lock. Unlocking shows the top and bottom bars and the start button. Locking
        // hides them. The bottom progress bar is hidden in both cases.
        if (mLockCurScreen) {
            mLockScreen.setImageResource(R.mipmap.ag_btn_locking);
            mLockCurScreen = false;
            setViewShowState(mBottomContainer, VISIBLE);
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomProgressBar, View.INVISIBLE);
            setViewShowState(mStartButton, VISIBLE);
        } else {
            mLockScreen.setImageResource(R.mipmap.ag_btn_locking_pre);
            mLockCurScreen = true;
            setViewShowState(mBottomContainer, View.INVISIBLE);
            setViewShowState(mTopContainer, View.INVISIBLE);
            setViewShowState(mBottomProgressBar, View.INVISIBLE);
            setViewShowState(mStartButton, View.INVISIBLE);
        }
        // Rotation is disabled while locked. When unlocked it follows isRotateViewAuto.
        if (!mLockCurScreen) {
            if (mOrientationUtils != null) {
                mOrientationUtils.setEnable(isRotateViewAuto());
            }
        } else {
            if (mOrientationUtils != null) {
                mOrientationUtils.setEnable(false);
            }
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Applies only to the inline player, so a scrolling container cannot take over drags meant
        // for the video.
        if (isLinkScroll && !isIfCurrentIsFullscreen()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // Assumes the player passed in is an MxVideo. Any other subclass throws ClassCastException
        // here. The dialogs are dismissed before the parent restores the inline view.
        MxVideo myVideoPlayer = (MxVideo) gsyVideoPlayer;
        myVideoPlayer.dismissProgressDialog();
        myVideoPlayer.dismissVolumeDialog();
        myVideoPlayer.dismissBrightnessDialog();

        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
    }

    public void setLinkScroll(boolean linkScroll) {
        isLinkScroll = linkScroll;
    }


    /**
     * 亮度，声音，进度条UI消失
     */
    @Override
    protected void changeUiToCompleteClear() {
        // Resets the time text and progress to zero after playback completes, then brings back the
        // thumbnail.
        super.changeUiToCompleteClear();
        setTextAndProgress(0,true);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    /**
     * 播放完成，显示
     */
    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        setTextAndProgress(0,true);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    /**
     * 普通状态
     */
    @Override
    protected void changeUiToNormal() {
        // From here on each state override runs the parent's UI change first and then re-shows the
        // thumbnail layer. Reversing that order would let the parent hide it again.
        super.changeUiToNormal();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    /*********************************************************显示**********************************************************************/
    /**
     * 准备中
     */
    @Override
    protected void changeUiToPreparingShow() {
        // Preparing state: the parent updates the controls, then the cover is shown again.
        super.changeUiToPreparingShow();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    /**
     * 播放中
     */
    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    /**
     * 暂停中
     */
    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    /**
     * 缓冲中
     */
    @Override
    protected void changeUiToPlayingBufferingShow() {
        // Buffering state: same pattern, the parent updates the controls, then the cover is shown.
        super.changeUiToPlayingBufferingShow();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    /**
     * 错误状态
     */
    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    /*********************************************************准备消失**********************************************************************/

    /**
     * 准备中，明显变化地方就是控制界面的显示
     */
    @Override
    protected void changeUiToPrepareingClear() {
        // The "Clear" variants hide the controls in the parent class, but the thumbnail still
        // stays visible.
        super.changeUiToPrepareingClear();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    /**
     * 播放中
     */
    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    /**
     * 暂停中，明显变化地方就是控制界面的显示
     */
    @Override
    protected void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    /**
     * 缓冲中，明显变化地方就是控制界面的显示
     */
    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    /**
     * 自动播放结束
     */
    @Override
    protected void changeUiToClear() {
        // After autoplay ends, the cover image stays visible as well.
        super.changeUiToClear();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }
}
