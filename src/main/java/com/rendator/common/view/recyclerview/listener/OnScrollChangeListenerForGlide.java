/*
 * Pauses the Glide image requests tied to the RecyclerView's context while the user drags the
 * list, and resumes them once scrolling stops.
 */
package com.rendator.common.view.recyclerview.listener;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * 监听RecyclerView滑动，控制Glide加载图片
 */
public class OnScrollChangeListenerForGlide extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) //停止滚动，恢复图片加载
            Glide.with(recyclerView.getContext()).resumeRequests();
        // The settling state after a fling matches neither check, so requests stay paused until
        // the list goes idle.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) //手指拖动中
            Glide.with(recyclerView.getContext()).pauseRequests();//暂停图片加载
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

}
