package com.ixtario.ad.core;

/**
 * 小程序信息：点击广告时拉起的微信小程序。<p>
 * {@link #appid appid:} 微信开放平台的应用 id。<br/>
 * {@link #originid originid:} 小程序原始 id。<br/>
 * {@link #jump_page_path jump_page_path:} 小程序页面路径。
 */
public class XCInfo {
	public String appid = null;
	public String originid = null;
	public String jump_page_path = null;
}
