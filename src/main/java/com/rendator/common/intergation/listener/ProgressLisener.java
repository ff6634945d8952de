package com.rendator.common.intergation.listener;

/**
 * 进度监听
 */
public interface ProgressLisener {

    /**
     * @param progress 进度
     */
    void onProgress(int progress);
}
