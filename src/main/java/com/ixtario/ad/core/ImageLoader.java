package com.ixtario.ad.core;

import android.widget.ImageView;

/**
 * 图片加载器，由接入方用自己的图片库实现，把广告素材加载到视图中。
 */
public interface ImageLoader {

	/**
	 * @param adData    所属广告
	 * @param imageView 目标视图
	 * @param url       图片地址
	 * @param width     视图宽度，未测量时为 0
	 * @param height    视图高度，未测量时为 0
	 * @param cache     是否使用缓存
	 */
	void loadImage(XPandAdData adData, ImageView imageView, String url, int width, int height, boolean cache);
}
