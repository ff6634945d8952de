package com.fentenor;

import android.support.v4.view.ViewPager;
import com.ixtario.ad.util.Logger2;

/**
 * pager-changed listener delegator.
 *
 */
public class PageChangeDelegator implements ViewPager.OnPageChangeListener {
  /**
   * May stay null; every callback checks it before forwarding.
   */
  ViewPager.OnPageChangeListener delegate;

  public void setDelegate(ViewPager.OnPageChangeListener delegate) {
    this.delegate = delegate;
  }

  @Override public void onPageScrollStateChanged(int state) {
    Logger2.logLongError("AdhocPagerChangeListener",
        "onPageScrollStateChanged -------- state = " + state);
    // The wrapped listener runs first, so its handling happens before any refresh below.
    if (delegate != null) {
      delegate.onPageScrollStateChanged(state);
    }
    // ViewRenderState reads "running" as busy (isReady() false: layout passes don't render), so
    // the state is held running while paging. At idle a pending refresh runs and the state stays
    // running for it; otherwise it is stopped (ready) again.
    if (state == ViewPager.SCROLL_STATE_IDLE) {
      if (AdhocManager.getInstance().isRefreshPending()) {
        AdhocManager.getInstance().refresh();
        RenderManager.getInstance().getRenderState().start();
      } else {
        RenderManager.getInstance().getRenderState().stop();
      }
    } else {
      RenderManager.getInstance().getRenderState().start();
    }
  }

  @Override public void onPageScrolled(int position, float positionOffset,
      int positionOffsetPixels) {
    if (delegate == null) return;
    delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
  }

  /**
   * 界面被选中时触发.
   */
  @Override public void onPageSelected(int position) {
    Logger2.logLongError("AdhocPagerChangeListener",
        "onPageSelected -------- position = " + position);
    if (delegate == null) return;
    delegate.onPageSelected(position);
  }
}
