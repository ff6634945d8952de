/*
 * Only onADLoaded and onAdFailed must be implemented; every other method has an empty default, so
 * a listener overrides just the events it cares about.
 */
package com.ixtario.ad.core;

import java.util.List;

/**
 * 广告侦听器，用于监听广告请求结果、状态变更以及广告展示事件。回调都在主线程。
 */
public interface XpandAdListener {

	/**
	 * 广告数据加载成功。
	 */
	void onADLoaded(XPandAdData adData);

	/**
	 * 广告请求或展示失败。
	 */
	void onAdFailed(XPandErr err);

	/**
	 * 广告数据可绑定到自定义视图；加载成功后依次以第一个素材/全部素材与第一段描述/全部文本各调用一次。
	 */
	default void onAdViewBind(MaterialUrl material, ContentText description) {
	}

	default void onAdViewBind(MaterialUrl material, List<ContentText> contents) {
	}

	default void onAdViewBind(List<MaterialUrl> materials, ContentText description) {
	}

	default void onAdViewBind(List<MaterialUrl> materials, List<ContentText> contents) {
	}

	/**
	 * 广告已展示（曝光）。
	 */
	default void onAdDisplay() {
	}

	/**
	 * 广告被点击。
	 */
	default void onAdClicked() {
	}

	/**
	 * 广告关闭（倒计时结束、点击关闭或跳过）。
	 *
	 * @return true 保留视图内容，false 清空广告视图
	 */
	default boolean onAdClosed() {
		// This default clears the ad view whenever the ad closes, unless the listener overrides it
		// to return true.
		return false;
	}
}
