/*
 * Adapts IjkMediaPlayer to the GSYVideoPlayer IPlayerManager interface. initVideoPlayer must run
 * first: it creates the player, sets decoding and low-latency buffering options, picks a data
 * source (cache manager, raw resource provider, or URL with headers), then applies caller-supplied
 * options. The playback, query and volume methods forward to that player and fall back to neutral
 * values when it does not yet exist. The last display surface is kept so releaseSurface can free
 * it separately from release.
 */
package com.rendator.android.modules.feedvideo.player2;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.model.GSYModel;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.RawDataSourceProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkLibLoader;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoPlayer implements IPlayerManager {

  /**
   * Shared by all instances. When set, it is passed to the IjkMediaPlayer constructor to load the
   * native libraries; otherwise the default loader is used.
   */
  private static IjkLibLoader libLoader;
  /**
   * Passed to native_setLogLevel on each initVideoPlayer call. It is static, as is the native log
   * setting it feeds.
   */
  private static int logLevel = 1;
  /**
   * Filled by setOptions, and by setSpeed when soundtouch is requested; read back through
   * getOptions.
   */
  private List<VideoOptionModel> options;
  private IjkMediaPlayer player;
  /**
   * The surface most recently handed to showDisplay, kept so releaseSurface can release it.
   */
  private Surface surface;


  @Override
  public IMediaPlayer getMediaPlayer() {
    return player;
  }

  /**
   * Each call creates a new player and assigns it to the field.
   */
  @Override
  public void initVideoPlayer(Context context, Message msg, List<VideoOptionModel> optionList, ICacheManager cacheTool) {

    if (libLoader == null) {
      player = new IjkMediaPlayer();
    } else {
      player = new IjkMediaPlayer(libLoader);
    }

    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    player.setOnNativeInvokeListener(new IjkMediaPlayer.OnNativeInvokeListener() {

      @Override
      public boolean onNativeInvoke(int type, Bundle args) {
        return true;
      }
    });
    // msg.obj must be a GSYModel; any other object throws ClassCastException before any option is
    // set.
    GSYModel gsyModel = (GSYModel) msg.obj;
    String url = gsyModel.getUrl();
    try {

      // Hardware decoding is enabled only when the global GSYVideoType flag is on, together with
      // auto-rotation and resolution-change handling.
      if (GSYVideoType.isMediaCodec()) {
        Debuger.printfLog("enable mediaCodec");
        player.setOption(
            tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        player.setOption(
            tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "mediacodec-auto-rotate", 1);
        player.setOption(
            tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "mediacodec-handle-resolution-change", 1);
      }

      // Small probing limits let format detection end sooner, so playback can start before the
      // stream is fully analysed.
      player.setOption(
          tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_FORMAT,
          "analyzemaxduration", 100L);
      //探测的最大缓存大小
      player.setOption(
          tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_FORMAT,
          "probesize", 10240L);
      // Packets are flushed immediately, player-side packet buffering is turned off, and framedrop
      // lets the player drop video frames when they fall behind.
      player.setOption(
          tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_FORMAT,
          "flush_packets", 1L);
      //设置是否开启缓冲，0表示不开启，1表示开启
      player
          .setOption(tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER,
              "packet-buffering", 0);
      player
          .setOption(tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop",
              1);
      // When caching is requested and a cache manager exists, the cache manager sets the data
      // source itself. Otherwise the URL is opened directly.
      if (gsyModel.isCache() && cacheTool != null) {
        //交给cache去处理
        cacheTool.doCacheLogic(context, player, url,
            gsyModel.getMapHeadData(), gsyModel.getCachePath());
      } else {
        if (!TextUtils.isEmpty(url)) {
          Uri uri = Uri.parse(url);
          // android.resource URIs are opened through RawDataSourceProvider. Every other scheme is
          // passed as a string together with the model's headers.
          if ("android.resource".equals(uri.getScheme())) {
            RawDataSourceProvider rawDataSourceProvider = RawDataSourceProvider.create(context,
                uri);
            player.setDataSource(rawDataSourceProvider);
          } else {
            player.setDataSource(url, gsyModel.getMapHeadData());
          }
        } else {
          player.setDataSource(url, gsyModel.getMapHeadData());
        }
      }
      player.setLooping(gsyModel.isLooping());
      // The speed is set only when it is positive and not 1. For example, 0.5 and 2 are applied,
      // while 1 keeps the default and 0 or negative values are ignored.
      if (gsyModel.getSpeed() != 1 && gsyModel.getSpeed() > 0) {
        player.setSpeed(gsyModel.getSpeed());
      }
      tv.danmaku.ijk.media.player.IjkMediaPlayer.native_setLogLevel(logLevel);
      // The caller's options are applied after the built-in ones, so an entry with the same
      // category and name replaces the value set above.
      applyOptions(player, optionList);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void showDisplay(Message msg) {

    // A null obj detaches the surface. A non-null obj is kept so releaseSurface() can release it later, and is
    // attached only while valid.
    if (msg.obj == null && player != null) {
      player.setSurface(null);
    } else {
      surface = (Surface) msg.obj;
      if (player != null && surface.isValid()) {
        player.setSurface(surface);
      }
    }
  }

  @Override
  public void setSpeed(float speed, boolean soundTouch) {
    // Written as !(speed > 0) so NaN is also rejected, because NaN > 0 is false.
    if (!(speed > 0))
      return;
    // An exception from the player is swallowed, so the soundtouch option below is still recorded.
    try {
      if (player != null) {
        player.setSpeed(speed);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (soundTouch) {
      VideoOptionModel soundtouchOption = new VideoOptionModel(tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER,
          "soundtouch", 1);
      // Appends to the existing list or starts a new one. Repeated calls add another soundtouch
      // entry each time.
      List<VideoOptionModel> options = getOptions();
      if (options != null) {
        options.add(soundtouchOption);
      } else {
        options = new ArrayList<>();
        options.add(soundtouchOption);
      }
      setOptions(options);
    }
  }

  @Override
  public void setNeedMute(boolean mute) {

    if (player != null) {
      if (mute) {
        // Muting sets both channels to volume 0, and unmuting restores both to full volume 1.
        player.setVolume(0, 0);
      } else {
        player.setVolume(1, 1);
      }
    }
  }

  @Override
  public void releaseSurface() {

    // The field is cleared after release, so a second call does nothing.
    if (surface != null) {
      surface.release();
      surface = null;
    }
  }

  @Override
  public void release() {

    if (player != null) {
      player.release();
    }
  }

  @Override
  public long getNetSpeed() {
    long tcpSpeed = 0;
    if (player != null) {
      tcpSpeed = player.getTcpSpeed();
    }
    return tcpSpeed;
  }

  /**
   * Unlike setSpeed(float, boolean), this sets soundtouch on the live player and does not check the speed
   * value.
   */
  @Override
  public void setSpeedPlaying(float speed, boolean soundTouch) {
    if (player != null) {
      player.setSpeed(speed);
      // The soundtouch option is set to 1 or 0 on the player directly, instead of being added to
      // the stored options list.
      player.setOption(tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER,
          "soundtouch", soundTouch ? 1L : 0L);
    }
  }

  @Override
  public void start() {

    if (player != null) {
      player.start();
    }
  }

  @Override
  public void stop() {

    if (player != null) {
      player.stop();
    }
  }

  @Override
  public void pause() {

    if (player != null) {
      player.pause();
    }
  }

  @Override
  public int getVideoWidth() {
    // Width and height read 0 until a player exists.
    int width = 0;
    if (player != null) {
      width = (int) player.getVideoWidth();
    }
    return width;
  }

  @Override
  public int getVideoHeight() {
    int height = 0;
    if (player != null) {
      height = (int) player.getVideoHeight();
    }
    return height;
  }

  @Override
  public boolean isPlaying() {
    boolean isPlaying = false;
    if (player != null) {
      isPlaying = player.isPlaying();
    }
    return isPlaying;
  }

  @Override
  public void seekTo(long time) {

    if (player != null) {
      player.seekTo(time);
    }
  }

  @Override
  public long getCurrentPosition() {
    long time = 0;
    if (player != null) {
      time = player.getCurrentPosition();
    }
    return time;
  }

  @Override
  public long getDuration() {
    long time = 0;
    if (player != null) {
      time = player.getDuration();
    }
    return time;
  }

  @Override
  public int getVideoSarNum() {
    // Defaults to 1, so a ratio built from getVideoSarNum() and getVideoSarDen() never divides by zero before a player
    // exists.
    int videoSarNum = 1;
    if (player != null) {
      videoSarNum = player.getVideoSarNum();
    }
    return videoSarNum;
  }

  @Override
  public int getVideoSarDen() {
    // Defaults to 1 like getVideoSarNum, so without a player the aspect ratio is 1/1 = 1.
    int videoSarDen = 1;
    if (player != null) {
      videoSarDen = player.getVideoSarDen();
    }
    return videoSarDen;
  }

  /**
   * A value type of 0 sends the int value; any other type sends the string value. A null or empty
   * list changes nothing.
   */
  private void applyOptions(IjkMediaPlayer ijkMediaPlayer, List<VideoOptionModel> options) {
    if (options != null && options.size() > 0) {
      for (VideoOptionModel option : options) {
        if (option.getValueType() == 0) {
          ijkMediaPlayer.setOption(option.getCategory(), option.getName(), option.getValueInt());
        } else {
          ijkMediaPlayer.setOption(option.getCategory(), option.getName(), option.getValueString());
        }
      }
    }
  }

  public List<VideoOptionModel> getOptions() {
    return options;
  }

  public void setOptions(List<VideoOptionModel> options) {
    this.options = options;
  }

  @Override
  public int getBufferedPercentage() {
    // Always -1; this manager does not report a buffered percentage.
    return -1;
  }

  @Override
  public boolean isSurfaceSupportLockCanvas() {
    // Always reports that lockCanvas is supported on the surface.
    return true;
  }
}
