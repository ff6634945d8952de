package com.rendator.android.modules.feedvideo.player2;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.b.b;
import com.shuyu.gsyvideoplayer.d.c_2;
import com.shuyu.gsyvideoplayer.e.a_2;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.RawDataSourceProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkLibLoader;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Wraps one IjkMediaPlayer. Every call made before the player exists returns a neutral value: 0,
 * false, or 1 for the aspect ratio parts.
 */
public class IjkVideoPlayer implements a_2 {

  private static IjkLibLoader libLoader;
  private static int logLevel = 1;
  private List<c_2> options;
  private IjkMediaPlayer player;
  private Surface surface;


  @Override
  public IMediaPlayer a() {
    return player;
  }

  @Override
  public void a(Context context, Message msg, List<c_2> optionList, b cacheTool) {

    // With no loader set, the player loads its native libraries the default way.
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
    // msg.obj must hold this model. Any other type throws ClassCastException outside the try
    // block.
    com.shuyu.gsyvideoplayer.d.a_2 gsyModel = (com.shuyu.gsyvideoplayer.d.a_2) msg.obj;
    String url = gsyModel.a();
    try {

      // Hardware decoding options are set only when the global media codec flag is on.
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

      // Small probe limits shorten stream analysis so playback can start sooner.
      player.setOption(
          tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_FORMAT,
          "analyzemaxduration", 100L);
      //探测的最大缓存大小
      player.setOption(
          tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_FORMAT,
          "probesize", 10240L);
      player.setOption(
          tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_FORMAT,
          "flush_packets", 1L);
      //设置是否开启缓冲，0表示不开启，1表示开启
      player
          .setOption(tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER,
              "packet-buffering", 0);
      // Lets the player drop frames when video falls behind audio.
      player
          .setOption(tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop",
              1);
      // The cache tool, when used, sets the data source itself. Otherwise it is set directly
      // below.
      if (gsyModel.e() && cacheTool != null) {
        //交给cache去处理
        cacheTool.a(context, player, url,
            gsyModel.b(), gsyModel.f());
      } else {
        if (!TextUtils.isEmpty(url)) {
          Uri uri = Uri.parse(url);
          // android.resource URIs are read through RawDataSourceProvider, because they are neither
          // file paths nor network URLs.
          if ("android.resource".equals(uri.getScheme())) {
            RawDataSourceProvider rawDataSourceProvider = RawDataSourceProvider.create(context,
                uri);
            player.setDataSource(rawDataSourceProvider);
          } else {
            player.setDataSource(url, gsyModel.b());
          }
        } else {
          // An empty url is passed to the player unchanged.
          player.setDataSource(url, gsyModel.b());
        }
      }
      player.setLooping(gsyModel.c());
      // Speed is changed only when it is positive and not 1. Zero, negative and normal speed leave
      // the player's default.
      if (gsyModel.d() != 1 && gsyModel.d() > 0) {
        player.setSpeed(gsyModel.d());
      }
      // The native log level applies to all players, not just this one.
      tv.danmaku.ijk.media.player.IjkMediaPlayer.native_setLogLevel(logLevel);
      // Applied after the built-in options, so a caller option with the same name replaces the
      // value set above.
      applyOptions(player, optionList);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void a(Message msg) {

    // A null obj detaches the surface. A non-null obj is kept so b() can release it later, and is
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
  public void b(float speed, boolean soundTouch) {
    // The negated comparison also rejects NaN.
    if (!(speed > 0))
      return;
    try {
      if (player != null) {
        player.setSpeed(speed);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Adds soundtouch to the stored option list only; the running player is not changed here.
    if (soundTouch) {
      c_2 soundtouchOption = new c_2(tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER,
          "soundtouch", 1);
      List<c_2> options = getOptions();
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
  public void a(boolean mute) {

    if (player != null) {
      if (mute) {
        player.setVolume(0, 0);
      } else {
        player.setVolume(1, 1);
      }
    }
  }

  @Override
  public void b() {

    // Releases only the surface last passed in; the player is not told.
    if (surface != null) {
      surface.release();
      surface = null;
    }
  }

  @Override
  public void c() {

    if (player != null) {
      player.release();
    }
  }

  @Override
  public long e() {
    long tcpSpeed = 0;
    if (player != null) {
      tcpSpeed = player.getTcpSpeed();
    }
    return tcpSpeed;
  }

  /**
   * Unlike b(float, boolean), this sets soundtouch on the live player and does not check the speed
   * value.
   */
  @Override
  public void a(float speed, boolean soundTouch) {
    if (player != null) {
      player.setSpeed(speed);
      player.setOption(tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER,
          "soundtouch", soundTouch ? 1L : 0L);
    }
  }

  @Override
  public void g() {

    if (player != null) {
      player.start();
    }
  }

  @Override
  public void h() {

    if (player != null) {
      player.stop();
    }
  }

  @Override
  public void i() {

    if (player != null) {
      player.pause();
    }
  }

  @Override
  public int j() {
    int width = 0;
    if (player != null) {
      width = (int) player.getVideoWidth();
    }
    return width;
  }

  @Override
  public int k() {
    int height = 0;
    if (player != null) {
      height = (int) player.getVideoHeight();
    }
    return height;
  }

  @Override
  public boolean l() {
    boolean isPlaying = false;
    if (player != null) {
      isPlaying = player.isPlaying();
    }
    return isPlaying;
  }

  @Override
  public void a(long time) {

    if (player != null) {
      player.seekTo(time);
    }
  }

  @Override
  public long m() {
    long time = 0;
    if (player != null) {
      time = player.getCurrentPosition();
    }
    return time;
  }

  @Override
  public long n() {
    long time = 0;
    if (player != null) {
      time = player.getDuration();
    }
    return time;
  }

  @Override
  public int o() {
    // Defaults to 1, so a ratio built from o() and p() never divides by zero before a player
    // exists.
    int videoSarNum = 1;
    if (player != null) {
      videoSarNum = player.getVideoSarNum();
    }
    return videoSarNum;
  }

  @Override
  public int p() {
    int videoSarDen = 1;
    if (player != null) {
      videoSarDen = player.getVideoSarDen();
    }
    return videoSarDen;
  }

  private void applyOptions(IjkMediaPlayer ijkMediaPlayer, List<c_2> options) {
    // A null or empty list applies nothing.
    if (options != null && options.size() > 0) {
      for (c_2 option : options) {
        if (option.a() == 0) {
          ijkMediaPlayer.setOption(option.b(), option.d(), option.c());
        } else {
          ijkMediaPlayer.setOption(option.b(), option.d(), option.e());
        }
      }
    }
  }

  public List<c_2> getOptions() {
    return options;
  }

  public void setOptions(List<c_2> options) {
    this.options = options;
  }

  @Override
  public int d() {
    return -1;
  }

  @Override
  public boolean f() {
    return true;
  }
}
