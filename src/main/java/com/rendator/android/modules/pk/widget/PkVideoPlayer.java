/*
 * Feed video player view built on the GSY standard player, with its own layout and a thumbnail
 * taken from a frame of the video. It also adds delayed thumbnail hiding, single and double tap
 * handling on the video surface, and a listener told of each UI state change. The base player's
 * state transitions call the changeUiTo overrides, which keep the base behaviour, adjust the
 * bottom bars and then notify PlayStateListener. Surface taps either toggle playback at once or,
 * when a DoubleClickListener is set, wait to see whether a second tap follows. Full-screen and
 * small-window players are separate instances, so those overrides reload the thumbnail or remove
 * the start button on the copy.
 */
package com.rendator.android.modules.pk.widget;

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
import timber.log.Timber;

/**
 * pk播放
 */
public class PkVideoPlayer extends StandardGSYVideoPlayer {
    int position;
    String topicId;
    /**
     * videoUrl and placeholderRes are kept so that startWindowFullscreen can load the same
     * thumbnail on the full-screen copy.
     */
    String videoUrl;
    int placeholderRes;
    ImageView thumbImage;
    /**
     * Calls the base setViewShowState directly, skipping this class's override, so the delayed
     * hide is not filtered or postponed a second time.
     */
    Runnable hideThumbTask = () -> {
        super.setViewShowState(mThumbImageViewLayout, INVISIBLE);
    };

    /**
     * Posted after a first surface tap and removed if a second tap arrives within the double-tap
     * window.
     */
    Runnable clickStartTask = () -> {
        clickStartIcon();
    };

    private DoubleClickListener doubleClickListener;
    private PlayStateListener stateListener;
    /**
     * Time of the last unmatched surface tap in milliseconds. A value of 0 means no tap is
     * pending.
     */
    private long lastClickTime = 0;

    public PkVideoPlayer(Context context) {
        super(context);
        // The two ordinary constructors turn off the touch gestures on the video surface.
        setIsTouchWigetFull(false);
        setIsTouchWiget(false);
    }

    public PkVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIsTouchWigetFull(false);
        setIsTouchWiget(false);
    }

    /**
     * Unlike the other two constructors, this one leaves the touch gesture settings as the base
     * player sets them.
     */
    public PkVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    @Override
    protected void init(Context context) {
        super.init(context);
        // The layout from getLayoutId must contain thumbImage, because loadThumbnail loads into
        // it.
        thumbImage = findViewById(R.id.thumbImage);

        // The thumbnail layout is shown while the state is -1, normal or error.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        // Seeds lastState with the state at creation, so the first setStateAndUi has a value to
        // compare against.
        lastState = getCurrentState();
    }


    /**
     * 设置播放显示的预览图
     */
    public void loadThumbnail(String videoUrl, int placeholderRes) {
        this.videoUrl = videoUrl;
        this.placeholderRes = placeholderRes;
        // Glide is bound to the application context, so the request follows the application's
        // lifecycle rather than this view's screen. frame asks for the video frame at 1000000
        // microseconds, which is one second. The placeholder shows both while loading and on
        // failure.
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .frame(1000000)
                                .error(placeholderRes)
                                .placeholder(placeholderRes))
                .load(videoUrl)
                .into(thumbImage);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The cast expects the full-screen copy to be a PkVideoPlayer. The stored URL and
        // placeholder are then loaded into that copy's own thumbImage.
        PkVideoPlayer gsyBaseVideoPlayer = (PkVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        gsyBaseVideoPlayer.loadThumbnail(this.videoUrl, this.placeholderRes);
        return gsyBaseVideoPlayer;
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        PkVideoPlayer gsyBaseVideoPlayer = (PkVideoPlayer) super.showSmallVideo(size, actionBar, statusBar);
        // 小屏幕的时候不需要开始按钮
        gsyBaseVideoPlayer.mStartButton.setVisibility(View.GONE);
        // Setting the field to null makes the instanceof check in updateStartImage fail, so the
        // small window never shows a start icon afterwards.
        gsyBaseVideoPlayer.mStartButton = null;
        return gsyBaseVideoPlayer;

    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // A request to hide the thumbnail is ignored unless the state is playing, error or
        // auto-complete. For example, a hide requested while preparing leaves the thumbnail
        // visible.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            // 仅在播放中、出错或播放完成时才允许隐藏thumb_view，其他状态下忽略隐藏请求
            if (visibility != VISIBLE && mCurrentState != CURRENT_STATE_PLAYING
                    && mCurrentState != CURRENT_STATE_ERROR
                    && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
                return;
            }
        }

        // 延时隐藏thumb_view
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            // The hide is delayed 300 ms so that a later show request can cancel it. For example,
            // if a hide is posted at t=0 while playing and a show arrives at t=200, the task is
            // removed and the thumbnail never disappears.
            TaskQueue.mainPostDelay(hideThumbTask, 300);
        } else {
            if (view == mThumbImageViewLayout) {
                // A show request for the thumbnail cancels any hide that is still pending before
                // the view is made visible.
                TaskQueue.removeCallbacks(hideThumbTask);
            }
            super.setViewShowState(view, visibility);
        }
    }

    @Override
    protected void updateStartImage() {
        // Only an ImageView start button is updated. A button of another type, or one set to null,
        // is left untouched.
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            // The button is hidden while playing, shows the error icon in the error state, and
            // shows the pause drawable in every other state.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setVisibility(View.GONE);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.social_ic_feed_video_error);
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.social_ic_feed_video_pause);
            }
        }
    }

    @Override
    protected void touchDoubleUp() {
        //Disable
    }

    @Override
    public void showWifiDialog() {
        super.showWifiDialog();
    }

    /**
     * Left empty so that the base pause-clear UI changes are not applied.
     */
    @Override
    public void changeUiToPauseClear() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only taps on the surface outside the error state get custom handling. Every other view,
        // and the surface while in error, goes to the base click handling.
        if (v.getId() == R.id.surface_container &&
                mCurrentState != CURRENT_STATE_ERROR) {
            // 处理双击
            if (doubleClickListener != null) {
                long currentTime = System.currentTimeMillis();
                // Two taps at t=1000 and t=1400 are 400 ms apart, which is within 500, so they
                // count as a double tap. Taps at 1000 and 1600 are 600 ms apart, so the second tap
                // starts a new pending single tap.
                if (currentTime - lastClickTime <= 500) {
                    TaskQueue.removeCallbacks(clickStartTask);
                    // Resetting to 0 makes a third tap start a new pair instead of firing a second
                    // double tap.
                    lastClickTime = 0;
                    if (doubleClickListener != null) {
                        doubleClickListener.onDoubleClick();
                    }

                } else {
                    lastClickTime = currentTime;
                    // The 520 ms delay is longer than the 500 ms window, so any second tap that
                    // counts as a double arrives before the single-tap task runs.
                    TaskQueue.mainPostDelay(clickStartTask, 520);
                }

            } else {
                clickStartIcon();
            }

        } else {
            super.onClick(v);
        }
        // The click is reported for analytics whichever branch handled it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private int lastState;

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (lastState != state && state != CURRENT_STATE_PLAYING) {
        }
        lastState = state;
    }

    @Override
    protected void changeUiToNormal() {
        Timber.d("changeUiToNormal");

        super.changeUiToNormal();
        if (stateListener != null) {
            stateListener.onNormal();
        }
    }

    @Override
    protected void changeUiToPreparingShow() {
        Timber.d("changeUiToPreparingShow");

        super.changeUiToPreparingShow();
        // While preparing, playing and buffering, the bottom control bar stays hidden and the thin
        // bottom progress bar stays shown.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        if (stateListener != null) {
            stateListener.onPreparing();
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        Timber.d("changeUiToPlayingShow");

        super.changeUiToPlayingShow();
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        if (stateListener != null) {
            stateListener.onPlaying();
        }
    }

    @Override
    protected void changeUiToPauseShow() {
        Timber.d("changeUiToPauseShow");

        super.changeUiToPauseShow();
        if (stateListener != null) {
            stateListener.onPaused();
        }
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        Timber.d("changeUiToPlayingBufferingShow");

        super.changeUiToPlayingBufferingShow();
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        if (stateListener != null) {
            stateListener.onBuffering();
        }
    }

    @Override
    protected void changeUiToCompleteShow() {
        Timber.d("changeUiToCompleteShow");

        super.changeUiToCompleteShow();
        if (stateListener != null) {
            stateListener.onComplete();
        }
    }

    @Override
    protected void changeUiToError() {
        Timber.d("changeUiToError");

        // Does not call the base version. showErrorState builds the error UI itself, and the
        // listener is told afterwards.
        showErrorState();
        if (stateListener != null) {
            stateListener.onError();
        }
    }

    private void showErrorState() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        // The lock button appears only in full screen with locking enabled. Otherwise it is set to
        // GONE and removed from the layout.
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ?
                VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        // Picks the start icon from mCurrentState, so the error icon shows only if the state is
        // already error.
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
     * Only one listener is held, and a new call replaces it. Setting null turns off double-tap
     * detection, so surface taps then toggle playback immediately.
     */
    public void setOnVideoSurfaceDoubleClickListener(DoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    /**
     * Only one state listener is held. Every callback checks it for null, so passing null stops
     * notifications.
     */
    public void setOnVideoStateChangeListener(PlayStateListener listener) {
        this.stateListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_pk_video_player;
    }

    /**
     * Receives one call per UI state change made by the player, each after the player has updated
     * its own UI, plus onSeekComplete after a seek finishes.
     */
    public interface PlayStateListener {
        void onNormal();

        void onPreparing();

        void onBuffering();

        void onPlaying();

        void onPaused();

        void onError();

        void onComplete();

        void onSeekComplete();
    }

    /**
     * Called when two surface taps land within 500 ms. The single-tap start toggle is cancelled
     * for that pair.
     */
    public interface DoubleClickListener {
        void onDoubleClick();
    }
}
