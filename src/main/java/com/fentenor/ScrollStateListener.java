/*
 * Turns a ScrollView's raw scroll and touch events into idle, touch-scroll and fling states, and
 * asks AdhocManager to refresh whenever scrolling settles to idle. Touch events set touchActive
 * and are passed on to the view's previous touch listener, and scroll changes choose touch-scroll
 * or fling from that flag. Once the finger lifts, or a fling moves the view, a main-looper handler
 * polls scrollY every 80 ms. It declares idle only when no finger is down and the position is
 * unchanged between two checks.
 */
package com.fentenor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import com.ixtario.ad.util.Logger2;

public class ScrollStateListener
    implements ViewTreeObserver.OnScrollChangedListener, View.OnTouchListener {

  private static final int SCROLL_STATE_IDLE = 0;
  private static final int SCROLL_STATE_TOUCH_SCROLL = 1;
  private static final int SCROLL_STATE_FLING = 2;

  private boolean touchActive = false;

  private int lastScrollState = SCROLL_STATE_IDLE;

  private final Handler scrollHandler =
      new Handler(Looper.getMainLooper(), new Handler.Callback() {

        // Integer.MIN_VALUE means no previous sample, so the first check after a reset can never
        // match a real scrollY and always schedules one more check.
        private int lastY = Integer.MIN_VALUE;

        @Override public boolean handleMessage(Message msg) {
          if (msg.what == 1) {
            int y = scrollView.getScrollY();
            Logger2.logLongError("AdhocScrollListener",
                "handleMessage: " + "lastY =" + this.lastY + ", y = " + y);
            // scroll checked, no touch: Idle begins
            if (!touchActive && this.lastY == y) {
              lastY = Integer.MIN_VALUE;
              setScrollState(SCROLL_STATE_IDLE);
            } else {
              // check next time
              this.lastY = y;
              scheduleScrollCheck();
            }
            return true;
          }
          return false;
        }
      });

  private ScrollView scrollView;

  private View.OnTouchListener delegateTouchListener;

  public ScrollStateListener(ScrollView scrollView) {
    this.scrollView = scrollView;
    if (this.scrollView == null) return;
    // The existing listener is read before setOnTouchListener replaces it, so onTouch can still
    // forward events to it.
    delegateTouchListener = ClickTagResolver.getTouchListener(scrollView);
    this.scrollView.setOnTouchListener(this);
    Logger2.logLongError("AdhocScrollListener",
        "AdhocScrollListener: OnTouchListener = " + View.OnTouchListener.class.getName());
    registerScrollListener();
  }

  private void setScrollState(int state) {
    // Repeated callbacks in the same state are dropped, so onScrollStateChanged and the refresh
    // fire only on a real transition.
    if (lastScrollState != state) {
      lastScrollState = state;
      onScrollStateChanged(scrollView, state);
    }
  }

  /**
   * 手指按下时记录触摸状态.
   */
  private void handleDownEvent(MotionEvent event) {
    int action = event.getAction();
    if (action == MotionEvent.ACTION_DOWN) {
      Logger2.logLongError("AdhocScrollListener",
          "handleDownEvent: " + event.getAction());
      touchActive = true;
    }
  }

  /**
   * 80ms后检查滚动位置是否停止变化.
   */
  private void scheduleScrollCheck() {
    // remove previous checks
    scrollHandler.removeMessages(1);
    // begin another scroll check
    scrollHandler.sendEmptyMessageDelayed(1, 80);
  }

  private void handleUpEvent(MotionEvent event) {
    int action = event.getAction();
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      Logger2.logLongError("AdhocScrollListener",
          "handleUpEvent: " + event.getAction());
      touchActive = false;
      // Lifting after a drag starts polling here, because a fling may not follow to schedule it.
      scheduleScrollCheck();
    }
  }

  /**
   * 注册滚动监听.
   */
  void registerScrollListener() {
    scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
  }

  /**
   * 滚动状态发生改变时调用.
   */
  public void onScrollStateChanged(ScrollView scrollView, int scrollState) {
    Logger2.logLongError("AdhocScrollListener",
        "onScrollStateChanged: scroll state = " + scrollState);
    if (scrollState == SCROLL_STATE_IDLE) {
      AdhocManager.getInstance().refresh();
    }
  }

  /**
   * 手指按下时为拖动滚动，否则为惯性滚动.
   */
  @Override public void onScrollChanged() {
    if (touchActive) {
      setScrollState(SCROLL_STATE_TOUCH_SCROLL);
    } else {
      setScrollState(SCROLL_STATE_FLING);
      // Each fling movement restarts the 80 ms timer. During a touch scroll, the check is
      // scheduled on finger lift instead.
      scheduleScrollCheck();
    }
  }

  /**
   * 记录触摸状态，并转交原有的触摸监听.
   */
  @Override public boolean onTouch(View v, MotionEvent event) {
    handleDownEvent(event);
    handleUpEvent(event);
    if (delegateTouchListener != null) {
      return delegateTouchListener.onTouch(v, event);
    } else {
      // Returning false leaves the event to the ScrollView's own touch handling, so scrolling
      // still works.
      return false;
    }
  }
}
