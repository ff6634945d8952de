package com.ixtario.ad.core;

import android.content.Context;
import android.view.ViewGroup;

import com.ixtario.ad.util.AdLoader;

/**
 * 用以创建广告并绑定视图数据。
 */
public final class XPandAdCreator{


    /**
     * 数据加载器
     */
    private AdLoader ad;


    /**
     * Instantiates a new creator.
     */
    public XPandAdCreator() {
    }

    /**
     * Get 数据加载器
     *
     * @return 数据加载器
     */
    public AdLoader getAd() {
        return ad == null ? ad = new AdLoader() : ad;
    }

    public final void create(Context c, String tag, XpandAdListener l, ImageLoader il) {
        getAd().loadAd(c , tag, l, il, false);
    }

    public final void create(Context c, String tag, XpandAdListener l, ImageLoader il, Boolean debug) {
        getAd().loadAd(c, tag, l, il, debug);
    }

    public final void bindViewData(ViewGroup vg, boolean processed){
        getAd().bindContainer(vg,processed);
    }


}
