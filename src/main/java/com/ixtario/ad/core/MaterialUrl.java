package com.ixtario.ad.core;

/**
 * 素材资源：广告返回的一张图片。<p>
 * {@link #name name:} 素材名（image、icon、image1、image2、image3），与布局中的视图对应。<br/>
 * {@link #url url:} 图片地址。
 */
public class MaterialUrl {
	public String name = "";
	public String url = "";
}
