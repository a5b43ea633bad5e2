// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): a plain video player view that shows its title
// and cover, offers the usual buttons and plays nothing.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * The player view: a cover (the layout of {@link #getLayoutId()} plus the thumb area), a top bar
 * with back button and title, a centred start button, a bottom bar with the fullscreen button, a
 * thin progress bar and, in fullscreen, a lock button. Starting shows that the video can't be
 * played here. Fullscreen opens a second player of the same class over the Activity's content.
 */
public abstract class GSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mLockCurScreen;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected GestureDetector gestureDetector;
    protected RelativeLayout mThumbImageViewLayout;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ProgressBar mBottomProgressBar;
    protected View mStartButton;
    protected ImageView mLockScreen;
    protected OrientationUtils mOrientationUtils;

    private TextView mTitleTextView;
    private ImageView mBackButton;
    private ImageView mFullscreenButton;
    private TextView mHintText;
    private String mUrl;
    private String mTitle;
    private boolean mRotateViewAuto = true;
    private boolean mNeedLockFull;
    private boolean mIsTouchWiget = true;
    private VideoAllCallBack mVideoAllCallBack;
    private LockClickListener mLockClickListener;
    private GSYVideoPlayer mFullWindowPlayer;
    private GSYVideoPlayer mSmallPlayer;

    public GSYVideoPlayer(Context context) {
        this(context, (AttributeSet) null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    /**
     * @return a layout inflated as the cover under the controls, or 0 for none
     */
    public abstract int getLayoutId();

    protected void init(Context context) {
        setBackgroundColor(Color.BLACK);
        // In the library this layout is the whole player, and its controls are looked up in it by
        // id; here it only adds a cover, and every control below is built in code.
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        int dp = (int) context.getResources().getDisplayMetrics().density;
        mThumbImageViewLayout = new RelativeLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = icon(context, android.R.drawable.ic_menu_revert, "返回");
        top.addView(mBackButton, new LinearLayout.LayoutParams(40 * dp, 40 * dp));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setSingleLine();
        top.addView(mTitleTextView);
        mTopContainer = top;
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = icon(context, android.R.drawable.ic_media_play, "播放");
        mStartButton.setOnClickListener(v -> startPlayLogic());
        addView(mStartButton, new LayoutParams(56 * dp, 56 * dp, Gravity.CENTER));
        mHintText = new TextView(context);
        mHintText.setTextColor(Color.WHITE);
        mHintText.setText("视频暂不可播放");
        LayoutParams hint = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        hint.topMargin = 64 * dp;
        addView(mHintText, hint);

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mFullscreenButton = icon(context, android.R.drawable.ic_menu_zoom, "全屏");
        bottom.addView(mFullscreenButton, new LinearLayout.LayoutParams(40 * dp, 40 * dp));
        mBottomContainer = bottom;
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mBottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(mBottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 2 * dp, Gravity.BOTTOM));

        mLockScreen = icon(context, android.R.drawable.ic_lock_idle_lock, "锁定");
        mLockScreen.setOnClickListener(v -> {
            lockTouchLogic();
            if (mLockClickListener != null) {
                mLockClickListener.onClick(v, mLockCurScreen);
            }
        });
        addView(mLockScreen, new LayoutParams(40 * dp, 40 * dp, Gravity.START | Gravity.CENTER_VERTICAL));

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickUiToggle();
                return true;
            }
        });
        mCurrentState = CURRENT_STATE_NORMAL;
        changeUiToNormal();
        updateStartImage();
    }

    private static ImageView icon(Context context, int drawable, String description) {
        ImageView view = new ImageView(context);
        view.setImageResource(drawable);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setContentDescription(description);
        return view;
    }

    /**
     * Used by GSYVideoOptionBuilder.build.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored, and the result is always true.
        mUrl = url;
        mTitle = title;
        mTitleTextView.setText(title);
        return true;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setLockClickListener(LockClickListener listener) {
        mLockClickListener = listener;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
        setViewShowState(mLockScreen, mIfCurrentIsFullscreen && needLockFull ? VISIBLE : GONE);
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public GSYVideoPlayer getFullWindowPlayer() {
        return mFullWindowPlayer;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public boolean isRotateViewAuto() {
        return mRotateViewAuto;
    }

    /**
     * Nothing can be played here, so the player goes to the error state and says so.
     */
    public void startPlayLogic() {
        mCurrentState = CURRENT_STATE_ERROR;
        changeUiToError();
        updateStartImage();
    }

    /**
     * Nothing plays, so there is nothing to pause.
     */
    public void onVideoPause() {
    }

    /**
     * Nothing plays, so there is nothing to resume.
     */
    public void onVideoResume(boolean seek) {
    }

    public void release() {
        // Only the state and the controls are reset; unlike the library, there is no playing
        // kernel to stop and free.
        mCurrentState = CURRENT_STATE_NORMAL;
        changeUiToNormal();
        updateStartImage();
    }

    /**
     * Opens a player of this class in fullscreen over the Activity's content.
     */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activity(context);
        ViewGroup content = activity.findViewById(android.R.id.content);
        GSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass() + " needs a (Context, Boolean) constructor", e);
        }
        full.mSmallPlayer = this;
        full.setUp(mUrl, false, mTitle);
        full.setVideoAllCallBack(mVideoAllCallBack);
        full.setLockClickListener(mLockClickListener);
        full.setRotateViewAuto(mRotateViewAuto);
        full.setNeedLockFull(mNeedLockFull);
        full.mOrientationUtils = mOrientationUtils;
        full.mCurrentState = mCurrentState;
        if (mCurrentState == CURRENT_STATE_ERROR) {
            full.changeUiToError();
        }
        full.updateStartImage();
        full.getFullscreenButton().setOnClickListener(v -> GSYVideoManager.backFromWindowFull(v.getContext()));
        full.getBackButton().setOnClickListener(v -> GSYVideoManager.backFromWindowFull(v.getContext()));
        // actionBar is ignored, so only the status bar is hidden; the library also hides the
        // action bar when asked.
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullWindowPlayer = full;
        return full;
    }

    /**
     * Closes this fullscreen player and gives control back to the inline one.
     */
    public void clearFullscreenLayout() {
        if (mSmallPlayer != null) {
            // Unlike the library, this doesn't first turn the screen back through
            // mOrientationUtils and wait for that delay; the inline player takes over at once.
            activity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mSmallPlayer.resolveNormalVideoShow(this, (ViewGroup) getParent(), this);
        }
    }

    /**
     * Removes the fullscreen player from its parent and reports the end of fullscreen.
     */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (vp != null && oldF != null) {
            vp.removeView(oldF);
        }
        mFullWindowPlayer = null;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mIfCurrentIsFullscreen && mFullWindowPlayer == null) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (mFullWindowPlayer != null) {
            GSYVideoManager.backFromWindowFull(activity);
        }
    }

    private static Activity activity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps reach the GestureDetector. The library also turns drags into seeking, volume
        // and brightness changes, which never happen here, so mChangePosition, mChangeVolume and
        // mBrightness stay false.
        if (mIsTouchWiget && gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    protected void onClickUiToggle() {
        if (mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
        } else if (mTopContainer.getVisibility() == VISIBLE) {
            changeUiToClear();
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            changeUiToError();
        } else {
            changeUiToNormal();
        }
    }

    protected void touchDoubleUp() {
        // The library toggles play and pause on a double tap once playback has begun; here a
        // double tap goes to the error state, the same as the start button.
        startPlayLogic();
    }

    protected void lockTouchLogic() {
        mLockCurScreen = !mLockCurScreen;
        mLockScreen.setImageResource(mLockCurScreen ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
        showControls(mLockCurScreen ? INVISIBLE : VISIBLE, mLockCurScreen ? INVISIBLE : VISIBLE);
    }

    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    protected void setTextAndProgress(int secProgress, boolean forceChange) {
        // forceChange is ignored, and the main progress is always 0 because nothing plays; the
        // library fills the bar from the playing position.
        mBottomProgressBar.setProgress(0);
        mBottomProgressBar.setSecondaryProgress(secProgress);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Shows or hides the top and bottom bars and the start button, and the hint that nothing
     * plays; the lock button shows only in fullscreen when asked for.
     */
    private void showControls(int bars, int start) {
        setViewShowState(mTopContainer, bars);
        setViewShowState(mBottomContainer, bars);
        setViewShowState(mStartButton, start);
        setViewShowState(mHintText, mCurrentState == CURRENT_STATE_ERROR && start == VISIBLE ? VISIBLE : GONE);
        setViewShowState(mBottomProgressBar, bars == VISIBLE ? INVISIBLE : VISIBLE);
        setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);
    }

    protected void changeUiToNormal() {
        showControls(VISIBLE, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    protected void changeUiToPreparingShow() {
        showControls(VISIBLE, INVISIBLE);
    }

    protected void changeUiToPrepareingClear() {
        showControls(INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPlayingShow() {
        showControls(VISIBLE, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
    }

    protected void changeUiToPlayingClear() {
        showControls(INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPauseShow() {
        showControls(VISIBLE, VISIBLE);
    }

    protected void changeUiToPauseClear() {
        showControls(INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPlayingBufferingShow() {
        showControls(VISIBLE, INVISIBLE);
    }

    protected void changeUiToPlayingBufferingClear() {
        showControls(INVISIBLE, INVISIBLE);
    }

    protected void changeUiToCompleteShow() {
        showControls(VISIBLE, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    protected void changeUiToCompleteClear() {
        showControls(INVISIBLE, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    protected void changeUiToError() {
        showControls(VISIBLE, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    protected void changeUiToClear() {
        showControls(INVISIBLE, INVISIBLE);
    }
}
