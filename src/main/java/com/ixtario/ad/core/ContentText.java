package com.ixtario.ad.core;

/**
 * 文本资源：广告返回的一段文字。<p>
 * {@link #name name:} 文本名（title、subtitle、description、appname、packagename），与布局中的视图对应。<br/>
 * {@link #text text:} 文字内容。
 */
public class ContentText {
	public String name = "";
	public String text = "";
}
