/*
 * Extends the base video player to show a cover frame taken from the video, keep that cover up
 * until playback is actually running, and tell a single tap from a double tap on the video
 * surface. UI changes from the base class arrive through the changeUiTo* overrides, which adjust
 * the bottom bar and then forward the event to an optional VideoStateListener. setStateAndUi
 * records each new state in lastState, which resumeProgressTimer reads. Hiding the cover and
 * starting playback on a single tap are both posted to the main thread with a delay through
 * TaskQueue, and a later event cancels them.
 */
package com.rendator.android.modules.feedvideo.player;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.rendator.android.R;
import com.rendator.common.utils.task.TaskQueue;

import moe.codeest.enviews.ENDownloadView;

public class CustomVideoPlayer extends StandardGSYVideoPlayer {

    /**
     * Cover image view looked up from the custom layout in init; loadThumbnail draws into it.
     */
    ImageView thumbView;


    /**
     * Last cover URL and placeholder, kept so startWindowFullscreen can load the same cover into
     * the fullscreen copy.
     */
    String videoUrl;
    int placeholderRes;
    String topicId;

    int position;

    /**
     * Latest state passed to setStateAndUi, seeded from getCurrentState in init.
     */
    private int lastState;

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private VideoDoubleClickListener doubleClickListener;
    private VideoStateListener stateListener;
    /**
     * Calls the superclass setViewShowState directly, so the delayed hide skips the state check in
     * this class's override.
     */
    Runnable hideThumbTask = new Runnable() {
        @Override
        public void run() {
            CustomVideoPlayer.super.setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        }
    };

    /**
     * Leaves touch gestures at the base class settings, unlike the other two constructors, which
     * turn them off.
     */
    public CustomVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CustomVideoPlayer(Context context) {
        super(context);
        setIsTouchWigetFull(false);
        setIsTouchWiget(false);
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIsTouchWigetFull(false);
        setIsTouchWiget(false);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        thumbView = findViewById(R.id.thumbImage);

        // -1 is checked along with normal and error so the cover shows before any state has been
        // set.
        if (mThumbImageViewLayout != null
                && (mCurrentState == -1
                || mCurrentState == CURRENT_STATE_NORMAL
                || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        lastState = getCurrentState();
    }

    @Override
    public int getLayoutId() {
        return R.layout.social_custom_video_player;
    }


    /**
     * frame(1000000) asks Glide for the video frame at 1,000,000 microseconds, one second in, and
     * placeholderRes is used both while loading and on error. The application context keeps the
     * request from being tied to this view's activity.
     */
    public void loadThumbnail(String url, int placeholderRes) {
        this.videoUrl = url;
        this.placeholderRes = placeholderRes;
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .frame(1000000)
                                .error(placeholderRes)
                                .placeholder(placeholderRes))
                .load(url)
                .into(thumbView);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer player = super.startWindowFullscreen(context, actionBar, statusBar);
        // The cast assumes the base class built the fullscreen copy as a CustomVideoPlayer; the
        // copy has its own thumbView, so the cover is loaded into it again.
        CustomVideoPlayer customPlayer = (CustomVideoPlayer) player;
        customPlayer.loadThumbnail(videoUrl, placeholderRes);
        return player;
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        CustomVideoPlayer player = (CustomVideoPlayer) super.showSmallVideo(size, actionBar, statusBar);
        // The small-window copy hides its start button and drops the reference; updateStartImage's
        // instanceof test is false for null, so the icon is left alone from then on.
        player.mStartButton.setVisibility(GONE);
        player.mStartButton = null;
        return player;
    }

    /**
     * 隐藏 对应的View  封面需要缓冲完成才能隐藏
     */
    @Override
    protected void setViewShowState(View view, int visibility) {
        // A request to hide the cover is ignored unless the state is playing, error or
        // auto-complete. For example, a hide while preparing or buffering keeps the cover up,
        // while a hide during playing goes on to the delayed path below.
        if (view == mThumbImageViewLayout
                && visibility != VISIBLE
                && mCurrentState != CURRENT_STATE_PLAYING
                && mCurrentState != CURRENT_STATE_ERROR
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
            return;
        }
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            // The hide runs 300 ms later through hideThumbTask, so the first video frames can draw
            // before the cover disappears.
            TaskQueue.mainPostDelay(hideThumbTask, 300);
        } else {
            if (view == mThumbImageViewLayout) {
                // Showing the cover cancels any pending hide, so a hide requested just before
                // cannot blank it afterwards.
                TaskQueue.removeCallbacks(hideThumbTask);
            }
            super.setViewShowState(view, visibility);
        }
    }

    /**
     * 处理IconView图标显隐
     */
    @Override
    protected void updateStartImage() {
        // Playing hides the icon, error shows the error drawable, and every other state shows the
        // pause drawable.
        if (mStartButton instanceof ImageView) {
            ImageView iconView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                iconView.setVisibility(GONE);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                iconView.setVisibility(VISIBLE);
                iconView.setImageResource(R.drawable.social_ic_feed_video_error);
            } else {
                iconView.setVisibility(VISIBLE);
                iconView.setImageResource(R.drawable.social_ic_feed_video_pause);
            }
        }
    }

    @Override
    public void showWifiDialog() {
        super.showWifiDialog();
    }

    /**
     * Empty body, so a double tap does nothing through the base class; double taps are detected in
     * onClick instead.
     */
    @Override
    protected void touchDoubleUp() {
    }

    /**
     * Time of the tap that opened the current double-tap window; 0 means no window is open.
     */
    private long lastClickTime = 0;
    Runnable clickStartTask = new Runnable() {
        @Override
        public void run() {
            clickStartIcon();
        }
    };

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // With a double-click listener set, a first tap at t=0 stores the time and schedules a
        // start at 520 ms. A second tap at t=300 falls within 500 ms, cancels that start, resets
        // lastClickTime to 0 and fires onDoubleClick. A third tap then measures against 0, so it
        // opens a new window.
        if (id == R.id.surface_container) {
            if (mCurrentState == CURRENT_STATE_ERROR) {
                // In the error state, surface taps go to the base handler instead of the
                // double-tap logic.
                super.onClick(v);
            } else {
                if (doubleClickListener != null) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime <= 500) {
                        TaskQueue.removeCallbacks(clickStartTask);
                        lastClickTime = 0;
                        doubleClickListener.onDoubleClick();
                    } else {
                        lastClickTime = currentTime;
                        // 520 ms is just past the 500 ms window, so the single-tap start runs only
                        // if no second tap has cancelled it.
                        TaskQueue.mainPostDelay(clickStartTask, 520);
                    }
                } else {
                    clickStartIcon();
                }
            }
        } else {
            super.onClick(v);
        }

        // Runs for every click, whichever branch handled it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Empty body, so the base class makes no UI change when it asks for this state.
     */
    @Override
    public void changeUiToPauseClear() {
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (lastState != state && state != CURRENT_STATE_PLAYING) {
        }
        lastState = state;
    }

    @Override
    protected void changeUiToNormal() {
        timber.log.Timber.d("changeUiToNormal");
        super.changeUiToNormal();
        if (stateListener != null) {
            stateListener.onNormal();
        }
    }

    @Override
    protected void changeUiToPreparingShow() {
        timber.log.Timber.d("changeUiToPreparingShow");
        super.changeUiToPreparingShow();
        // These calls go through the override above, which passes views other than the cover
        // straight to the base class.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);

        if (stateListener != null) {
            stateListener.onPreparing();
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        timber.log.Timber.d("changeUiToPlayingShow");
        super.changeUiToPlayingShow();
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);

        if (stateListener != null) {
            stateListener.onPlaying();
        }
    }

    @Override
    protected void changeUiToPauseShow() {
        timber.log.Timber.d("changeUiToPauseShow");
        super.changeUiToPauseShow();
        if (stateListener != null) {
            stateListener.onPause();
        }
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        timber.log.Timber.d("changeUiToPlayingBufferingShow");
        super.changeUiToPlayingBufferingShow();
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        if (stateListener != null) {
            stateListener.onBuffering();
        }
    }

    @Override
    protected void changeUiToCompleteShow() {
        timber.log.Timber.d("changeUiToCompleteShow");
        super.changeUiToCompleteShow();
        if (stateListener != null) {
            stateListener.onComplete();
        }
    }

    @Override
    protected void changeUiToError() {
        timber.log.Timber.d("changeUiToError");
        // The base changeUiToError is not called; showErrorUi sets every control itself.
        showErrorUi();
        if (stateListener != null) {
            stateListener.onError();
        }
    }

    private void showErrorUi() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        // The lock button shows only in fullscreen with full-screen locking enabled, and is
        // removed from layout otherwise.
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ENDownloadView endv = (ENDownloadView) mLoadingProgressBar;
            endv.reset();
        }
        // Refreshes the start icon from mCurrentState, which gives the error drawable when the
        // state is error.
        updateStartImage();
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        if (stateListener != null) {
            stateListener.onSeekComplete();
        }
    }

    /**
     * 播放中时重新启动进度计时器
     */
    public void resumeProgressTimer() {
        // Restarts the timer only when the last recorded state was playing; otherwise does
        // nothing.
        if (lastState != CURRENT_STATE_PLAYING) {
            return;
        }
        startProgressTimer();
    }

    /**
     * 设置VideoSurface双击监听器
     */
    public void setOnVideoSurfaceDoubleClickListener(VideoDoubleClickListener listener) {
        // Replaces any previous listener; null makes surface taps start playback at once, with no
        // double-tap delay.
        doubleClickListener = listener;
    }


    /**
     * VideoSurface双击监听器
     */
    public interface VideoDoubleClickListener {
        void onDoubleClick();
    }


    /**
     * 播放状态监听器
     */
    public interface VideoStateListener {
        void onNormal();
        void onPreparing();
        void onBuffering();
        void onPlaying();
        void onPause();
        void onError();
        void onComplete();
        void onSeekComplete();
    }

    /**
     * Replaces any previous listener; null stops all state callbacks.
     */
    public void setOnVideoStateChangeListener(VideoStateListener listener) {
        stateListener = listener;
    }


}
