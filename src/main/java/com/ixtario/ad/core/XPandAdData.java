package com.ixtario.ad.core;

import android.content.Context;
import android.view.View;

import com.ixtario.ad.util.AdClickHelper;
import com.ixtario.ad.util.AdTracker;

import java.util.List;

/**
 * XPandAdData 是从后台获取的广告数据。<p>
 *
 * 成员包括：<br/>
 * {@link #c c:} 请求广告数据时的状态码。<br/>
 * {@link #d d:} 信息。<br/>
 * {@link #cat cat:} 广告大类。<br/>
 * {@link #tcs tcs:} 文本内容。<br/>
 * {@link #mcs mcs:} 素材内容。<br/>
 * {@link #asn asn:} 品牌名字。
 */
public class XPandAdData{

	public int c = 0; // 请求广告数据时的状态码
	
	public String d = "";

	
	public int adt = 2; // 广告类型
	
	/**
	 * 品牌名字
	 */
	public String asn = null;
	

	public List<MaterialUrl> mcs = null; // 素材资源信息
	
	public List<ContentText> tcs = null; // 文本资源信息
	
	
	public int cat = 2; // 广告大类
	

	
	public String cu = "";
	
	public List<String> extck;// 外部曝光监测地址
	
	public List<String> ctck;// 点击监测地址
	
	public XPandAdData(int c, String d){
		this.c = c;
		this.d = d;
	}
	
	public XPandAdData(int c, String d, int adt, String asn, List<MaterialUrl> mcs,
			List<ContentText> content, int cat, String cu, List<String> extck, List<String> ctck, String price, String deeplinkpackage, String deeplink,
			XCInfo xcxinfo) {
		this.c = c;
		this.d = d;
		this.adt = adt;
		this.asn = asn;
		this.mcs = mcs;
		this.tcs = content;
		this.cat = cat;
		this.cu = cu;
		this.extck = extck;
		this.ctck = ctck;
		this.price = price;
		this.deeplinkpackage = deeplinkpackage;
		this.deeplink = deeplink;
		this.xcxinfo = xcxinfo;
	}

    public String price = null; // 价格


	public String deeplinkpackage = null; // deeplink 包名


	public String deeplink = null; // deeplink 地址


	public XCInfo xcxinfo = null; // 小程序信息

	private AdTracker reporter = null;
	
	private AdTracker getTracker(){
		if(reporter==null){
			synchronized (this) {
				if(reporter==null){
					reporter = new AdTracker();
				}
			}
		}
		return reporter;
	}
	
	/**
	 * 返回本广告是否已上报过曝光。
	 * 
	 * @return 已上报过则返回 true，否则返回 false。
	 */
	public Boolean isReportedExposure(){
		return getTracker().getExposed();
	}
	
	/**
	 * 上报一次广告曝光。
	 * 
	 * @param adView 广告容器view
	 */
    public void reportExposure( View adView){
		getTracker().reportExposure(this, adView);
    }
	
	/**
	 * 处理广告点击事件。
	 * 
	 * @param adView 广告容器view
	 * @param context 容器的上下文
	 * @param adId 广告位 ID，拉起小程序时带在页面路径的参数里
	 */
    public void onAdClick(View adView, Context context, String adId){
    	AdClickHelper.handleClick(getTracker(), adView, context, this, adId);
    }

}
