/*
 * Declares a feed-video presenter contract that adds nothing to IPresenter.
 */
package com.rendator.android.modules.feedvideo;

import com.rendator.common.base.mvp.IPresenter;

public interface VideoPresenter extends IPresenter {}
