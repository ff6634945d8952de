// Stand-in for GSYVideoPlayer's GSYVideoManager (GSYVideoPlayer not served here): one shared engine for the player view that plays now; hands engine events to that view.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Message;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.GSYModel;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class GSYVideoManager {

    private static GSYVideoManager instance;

    private IPlayerManager playerManager;
    private GSYMediaPlayerListener listener;
    private Surface surface;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public IPlayerManager getPlayer() {
        return playerManager;
    }

    /** Stops what plays now (its view is told it completed) and starts preparing the model for the new view. */
    public void prepare(Context context, GSYModel model, final GSYMediaPlayerListener newListener) {
        // The steps from here to prepareAsync all run on the caller's thread, unlike
        // GSYVideoPlayer, whose manager hands preparation to its own handler thread.
        if (listener != null && listener != newListener) {
            GSYMediaPlayerListener old = listener;
            listener = null;
            old.onCompletion();
        }
        releaseMediaPlayer();
        listener = newListener;
        final IPlayerManager manager = PlayerFactory.getPlayManager();
        try {
            Message msg = new Message();
            msg.obj = model;
            // Passes no engine options and no cache manager, so the model's cache flag has no
            // effect here; GSYVideoPlayer passes its configured options and cache manager at this
            // point.
            manager.initVideoPlayer(context.getApplicationContext(), msg, new ArrayList<VideoOptionModel>(), null);
            playerManager = manager;
            IMediaPlayer mp = manager.getMediaPlayer();
            mp.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer p) {
                    if (current(manager)) {
                        listener.onPrepared();
                    }
                }
            });
            mp.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer p) {
                    if (current(manager)) {
                        listener.onAutoCompletion();
                    }
                }
            });
            mp.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(IMediaPlayer p, int percent) {
                    if (current(manager)) {
                        listener.onBufferingUpdate(percent);
                    }
                }
            });
            mp.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer p) {
                    if (current(manager)) {
                        listener.onSeekComplete();
                    }
                }
            });
            mp.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer p, int width, int height, int sarNum, int sarDen) {
                    if (current(manager)) {
                        listener.onVideoSizeChanged();
                    }
                }
            });
            mp.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer p, int what, int extra) {
                    if (current(manager)) {
                        listener.onError(what, extra);
                    }
                    return true;
                }
            });
            mp.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer p, int what, int extra) {
                    if (current(manager)) {
                        listener.onInfo(what, extra);
                    }
                    return false;
                }
            });
            if (surface != null) {
                setDisplay(surface);
            }
            mp.prepareAsync();
        } catch (RuntimeException e) {
            releaseMediaPlayer();
            newListener.onError(-1, 0);
        }
    }

    private boolean current(IPlayerManager manager) {
        return playerManager == manager && listener != null;
    }

    public void setDisplay(Surface surface) {
        this.surface = surface;
        if (playerManager != null) {
            Message msg = new Message();
            msg.obj = surface;
            playerManager.showDisplay(msg);
        }
    }

    public void releaseMediaPlayer() {
        if (playerManager != null) {
            IPlayerManager manager = playerManager;
            playerManager = null;
            manager.release();
        }
    }

    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYMediaPlayerListener old = manager.listener;
        manager.listener = null;
        if (old != null) {
            old.onCompletion();
        }
        manager.releaseMediaPlayer();
    }

    public static void onPause() {
        if (instance().listener != null) {
            instance().listener.onVideoPause();
        }
    }

    /** Resumes the active player; seek: whether it should seek back to where it paused. */
    public static void onResume(boolean seek) {
        if (instance().listener != null) {
            instance().listener.onVideoResume(seek);
        }
    }

    /** Leaves fullscreen if the activity shows a fullscreen player. @return whether it did */
    public static boolean backFromWindowFull(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        View full = content == null ? null : content.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID);
        if (full instanceof GSYBaseVideoPlayer) {
            ((GSYBaseVideoPlayer) full).clearFullscreenLayout();
            return true;
        }
        return false;
    }
}
