// Stand-in for GSYVideoPlayer's player view base (GSYVideoPlayer not served here): lays out the controls, renders through a TextureView, tracks the play state and moves into fullscreen or a small window.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.model.GSYModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.Locale;

import moe.codeest.enviews.ENDownloadView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener, View.OnClickListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public static final int FULLSCREEN_ID = View.generateViewId();
    public static final int SMALL_ID = View.generateViewId();

    private static final int PROGRESS_TICK_MS = 300;

    protected int mCurrentState = -1;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mNeedLockFull;

    protected View mStartButton;
    protected ViewGroup mTextureViewGroup;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ProgressBar mBottomProgressBar;
    protected View mLoadingProgressBar;
    protected ImageView mLockScreen;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected View mThumbImageView;

    private String mUrl;
    private String mTitle;
    private boolean mCache;
    private boolean mLooping;
    private boolean mStartAfterPrepared = true;
    private boolean mPauseBeforePrepared;
    private boolean mIsTouchWiget = true;
    private boolean mIsTouchWigetFull = true;
    private int mBufferPoint;
    private int mSavedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private VideoAllCallBack mVideoAllCallBack;
    private GSYVideoProgressListener mProgressListener;
    private GSYBaseVideoPlayer mOriginPlayer;
    private TextureView mTextureView;
    private Surface mSurface;
    private GestureDetector mGestureDetector;

    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            IPlayerManager player = currentPlayer();
            if (player == null || (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE)) {
                return;
            }
            long position = player.getCurrentPosition();
            long duration = player.getDuration();
            int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
            showProgress(progress, position, duration);
            if (mProgressListener != null) {
                mProgressListener.onProgress(progress, mBufferPoint, (int) position, (int) duration);
            }
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                postDelayed(this, PROGRESS_TICK_MS);
            }
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout of the controls, or 0 for the built-in one. */
    public abstract int getLayoutId();

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToError();

    protected abstract void changeUiToPauseClear();

    protected abstract void updateStartImage();

    // ---- layout ----

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
            mStartButton = find("start");
            mTextureViewGroup = find("surface_container");
            mThumbImageViewLayout = find("thumb");
            mTopContainer = find("layout_top");
            mBottomContainer = find("layout_bottom");
            mBottomProgressBar = find("bottom_progressbar");
            mLoadingProgressBar = find("loading");
            mLockScreen = find("lock_screen");
            mBackButton = find("back");
            mFullscreenButton = find("fullscreen");
            mTitleTextView = find("title");
            mCurrentTimeTextView = find("current");
            mTotalTimeTextView = find("total");
            mProgressBar = find("progress");
        } else {
            buildDefaultLayout(context);
        }
        if (mStartButton != null) {
            mStartButton.setOnClickListener(this);
        }
        // The lock button gets no click handler here, so it never locks anything; in
        // GSYVideoPlayer, tapping it locks and unlocks the fullscreen controls.
        if (mBackButton != null) {
            mBackButton.setOnClickListener(this);
        }
        // Only a double tap is recognised here; GSYVideoPlayer's player also seeks and changes
        // volume and brightness with slides while touch widgets are on.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mIfCurrentIsFullscreen ? mIsTouchWigetFull : mIsTouchWiget) {
                    touchDoubleUp();
                }
                return false;
            }
        });
        if (mTextureViewGroup != null) {
            mTextureViewGroup.setOnClickListener(this);
            mTextureViewGroup.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mGestureDetector.onTouchEvent(event);
                    return false;
                }
            });
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    IPlayerManager player = currentPlayer();
                    if (player != null && player.getDuration() > 0) {
                        player.seekTo(seekBar.getProgress() * player.getDuration() / 100);
                    }
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    private void buildDefaultLayout(Context context) {
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        mTextureViewGroup = new FrameLayout(context);
        addView(mTextureViewGroup, new LayoutParams(match, match));
        mThumbImageViewLayout = new RelativeLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(match, match));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        top.addView(mBackButton, new LinearLayout.LayoutParams(wrap, wrap));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(0xffffffff);
        top.addView(mTitleTextView, new LinearLayout.LayoutParams(0, wrap, 1f));
        mTopContainer = top;
        addView(top, new LayoutParams(match, wrap, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        mCurrentTimeTextView = new TextView(context);
        mCurrentTimeTextView.setTextColor(0xffffffff);
        bottom.addView(mCurrentTimeTextView, new LinearLayout.LayoutParams(wrap, wrap));
        mProgressBar = new SeekBar(context);
        bottom.addView(mProgressBar, new LinearLayout.LayoutParams(0, wrap, 1f));
        mTotalTimeTextView = new TextView(context);
        mTotalTimeTextView.setTextColor(0xffffffff);
        bottom.addView(mTotalTimeTextView, new LinearLayout.LayoutParams(wrap, wrap));
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        bottom.addView(mFullscreenButton, new LinearLayout.LayoutParams(wrap, wrap));
        mBottomContainer = bottom;
        addView(bottom, new LayoutParams(match, wrap, Gravity.BOTTOM));

        mBottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBottomProgressBar.setMax(100);
        addView(mBottomProgressBar, new LayoutParams(match, wrap, Gravity.BOTTOM));
        mLoadingProgressBar = new ENDownloadView(context);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(mLoadingProgressBar, new LayoutParams(size, size, Gravity.CENTER));
        ImageView start = new ImageView(context);
        start.setImageResource(android.R.drawable.ic_media_play);
        mStartButton = start;
        addView(start, new LayoutParams(wrap, wrap, Gravity.CENTER));
        mLockScreen = new ImageView(context);
        mLockScreen.setImageResource(android.R.drawable.ic_lock_lock);
        mLockScreen.setVisibility(GONE);
        addView(mLockScreen, new LayoutParams(wrap, wrap, Gravity.CENTER_VERTICAL | Gravity.START));
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private void showProgress(int progress, long position, long duration) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
            mProgressBar.setSecondaryProgress(mBufferPoint);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(progress);
            mBottomProgressBar.setSecondaryProgress(mBufferPoint);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(time(position));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(time(duration));
        }
    }

    /**
     * Always shows minutes and seconds, so 3,725,000 ms gives 3725 s, shown as 62:05;
     * GSYVideoPlayer's formatter adds an hours field once there is at least one hour, giving
     * 1:02:05.
     */
    private static String time(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    // ---- source and options ----

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setThumbImageView(View view) {
        mThumbImageView = view;
        if (mThumbImageViewLayout != null && view != null) {
            mThumbImageViewLayout.removeAllViews();
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public View getThumbImageView() {
        return mThumbImageView;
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

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isLooping() {
        return mLooping;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public boolean isStartAfterPrepared() {
        return mStartAfterPrepared;
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        mIsTouchWigetFull = isTouchWigetFull;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mProgressListener = listener;
    }

    // ---- playing ----

    private boolean isCurrentListener() {
        return GSYVideoManager.instance().listener() == this;
    }

    private IPlayerManager currentPlayer() {
        return isCurrentListener() ? GSYVideoManager.instance().getPlayer() : null;
    }

    public void startPlayLogic() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
        mPauseBeforePrepared = false;
        mBufferPoint = 0;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        // No headers or cache path reach the model, and the speed is fixed at 1; GSYVideoPlayer's
        // player passes the ones it was set up with.
        GSYVideoManager.instance().prepare(getContext(), new GSYModel(mUrl, null, mLooping, 1f, mCache, null), this);
        addTextureView();
    }

    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            onVideoPause();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
            }
            onVideoResume(false);
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
            }
            startPlayLogic();
        }
    }

    protected void touchDoubleUp() {
        clickStartIcon();
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mTextureViewGroup) {
            if (mCurrentState == CURRENT_STATE_ERROR) {
                clickStartIcon();
            } else {
                onClickUiToggle();
            }
        } else if (v == mBackButton && mIfCurrentIsFullscreen) {
            clearFullscreenLayout();
        }
    }

    /**
     * Controls stay shown until the next tap; GSYVideoPlayer's player also hides them on its own
     * after a short delay while playing.
     */
    private void onClickUiToggle() {
        if (mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE) {
            changeUiToPauseClear();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            changeUiToPauseShow();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            changeUiToPlayingShow();
        }
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                cancelProgressTimer();
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                startProgressTimer();
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                cancelProgressTimer();
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                cancelProgressTimer();
                changeUiToError();
                break;
            default:
                break;
        }
    }

    protected void startProgressTimer() {
        removeCallbacks(mProgressTick);
        post(mProgressTick);
    }

    private void cancelProgressTimer() {
        removeCallbacks(mProgressTick);
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
            return;
        }
        IPlayerManager player = currentPlayer();
        if (player != null && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            player.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    @Override
    public void onVideoResume(boolean seek) {
        // seek is ignored, and play goes on from wherever the engine stands; GSYVideoPlayer's
        // player first seeks back to the saved position when seek is true.
        mPauseBeforePrepared = false;
        IPlayerManager player = currentPlayer();
        if (player != null && mCurrentState == CURRENT_STATE_PAUSE) {
            player.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        if (isCurrentListener()) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    // ---- engine events ----

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        IPlayerManager player = currentPlayer();
        if (player == null) {
            return;
        }
        if (mPauseBeforePrepared || !mStartAfterPrepared) {
            setStateAndUi(CURRENT_STATE_PAUSE);
            return;
        }
        player.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        removeTextureView();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        removeTextureView();
    }

    @Override
    public void onBufferingUpdate(int percent) {
        mBufferPoint = percent;
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        GSYVideoManager.instance().releaseMediaPlayer();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    @Override
    public void onVideoSizeChanged() {
        if (mTextureView != null) {
            mTextureView.requestLayout();
        }
    }

    // ---- rendering ----

    private void addTextureView() {
        if (mTextureViewGroup == null || !isCurrentListener()) {
            return;
        }
        removeTextureView();
        mTextureView = new RenderView(getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                mSurface = new Surface(texture);
                if (isCurrentListener()) {
                    GSYVideoManager.instance().setDisplay(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (isCurrentListener()) {
                    GSYVideoManager.instance().setDisplay(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams lp;
        if (mTextureViewGroup instanceof RelativeLayout) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(match, match);
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp = rlp;
        } else if (mTextureViewGroup instanceof FrameLayout) {
            lp = new FrameLayout.LayoutParams(match, match, Gravity.CENTER);
        } else {
            lp = new ViewGroup.LayoutParams(match, match);
        }
        mTextureViewGroup.addView(mTextureView, 0, lp);
    }

    private void removeTextureView() {
        if (mTextureView != null && mTextureViewGroup != null) {
            mTextureViewGroup.removeView(mTextureView);
        }
        mTextureView = null;
    }

    /** Keeps the video's aspect ratio inside the view unless the show type stretches it. */
    private static final class RenderView extends TextureView {
        RenderView(Context context) {
            super(context);
        }

        /**
         * Only fit-inside and stretch are done here, and the pixel aspect ratio is ignored;
         * GSYVideoPlayer's renderer also handles its other show types and rotation. For a
         * 1080×1080 view and a 1920×1080 video, 1920·1080 > 1080·1080, so the height becomes
         * 1080·1080/1920 = 607.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            IPlayerManager player = GSYVideoManager.instance().getPlayer();
            int width = getDefaultSize(0, widthMeasureSpec);
            int height = getDefaultSize(0, heightMeasureSpec);
            int videoW = player == null ? 0 : player.getVideoWidth();
            int videoH = player == null ? 0 : player.getVideoHeight();
            if (GSYVideoType.getShowType() != GSYVideoType.SCREEN_MATCH_FULL && videoW > 0 && videoH > 0 && width > 0 && height > 0) {
                if (videoW * height > width * videoH) {
                    height = width * videoH / videoW;
                } else {
                    width = height * videoW / videoH;
                }
            }
            setMeasuredDimension(width, height);
        }
    }

    // ---- fullscreen and small window ----

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /** A copy of this player of the same class that takes over playing. */
    private GSYBaseVideoPlayer copyInto(ViewGroup parent, ViewGroup.LayoutParams lp, int id, boolean fullscreen) {
        GSYBaseVideoPlayer copy;
        try {
            copy = getClass().getConstructor(Context.class, Boolean.class).newInstance(getContext(), fullscreen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context, Boolean) constructor", e);
        }
        copy.setId(id);
        copy.mOriginPlayer = this;
        copy.mUrl = mUrl;
        copy.mTitle = mTitle;
        copy.mCache = mCache;
        copy.mLooping = mLooping;
        copy.mStartAfterPrepared = mStartAfterPrepared;
        copy.mIsTouchWiget = mIsTouchWiget;
        copy.mIsTouchWigetFull = mIsTouchWigetFull;
        copy.mVideoAllCallBack = mVideoAllCallBack;
        copy.mProgressListener = mProgressListener;
        copy.mBufferPoint = mBufferPoint;
        if (copy.mTitleTextView != null) {
            copy.mTitleTextView.setText(mTitle);
        }
        parent.addView(copy, lp);
        handOver(copy);
        return copy;
    }

    /** Moves the playing engine, picture and state from this player to the other one. */
    private void handOver(GSYBaseVideoPlayer to) {
        if (isCurrentListener()) {
            GSYVideoManager.instance().setListener(to);
            removeTextureView();
            to.addTextureView();
        }
        to.setStateAndUi(mCurrentState);
    }

    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored, so both bars stay as they are; GSYVideoPlayer's
        // player hides the action bar and the status bar when these are true.
        Activity activity = activityOf(context);
        ViewGroup content = activity.findViewById(android.R.id.content);
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        GSYBaseVideoPlayer full = copyInto(content, new FrameLayout.LayoutParams(match, match), FULLSCREEN_ID, true);
        full.mSavedOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // The small window cannot be dragged here; GSYVideoPlayer's small window can be moved
        // around by touch.
        ViewGroup content = activityOf(getContext()).findViewById(android.R.id.content);
        return copyInto(content, new FrameLayout.LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END), SMALL_ID, false);
    }

    /** Leaves fullscreen: the original player takes playing back and the activity its orientation. */
    public void clearFullscreenLayout() {
        GSYBaseVideoPlayer origin = mOriginPlayer;
        if (origin != null) {
            handOver(origin);
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        activityOf(getContext()).setRequestedOrientation(mSavedOrientation);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    public void showWifiDialog() {
        new AlertDialog.Builder(activityOf(getContext()))
                .setMessage("当前为非WiFi网络，是否继续播放？")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startPlayLogic();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
