/*
 * Wraps one AdLoader that is created on first use. create passes a load request with its tag,
 * listener and image loader to that loader, and bindViewData passes a container to the same
 * instance.
 */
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

    /**
     * Same as the five-argument form with debug set to false.
     */
    public final void create(Context context, String tag, XpandAdListener listener, ImageLoader imageLoader) {
        getAd().loadAd(context , tag, listener, imageLoader, false);
    }

    public final void create(Context context, String tag, XpandAdListener listener, ImageLoader imageLoader, Boolean debug) {
        getAd().loadAd(context, tag, listener, imageLoader, debug);
    }

    public final void bindViewData(ViewGroup container, boolean processed){
        getAd().bindContainer(container,processed);
    }


}
