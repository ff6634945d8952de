/*
 * Fetches one ad on a worker thread and hands the result back to the handler's thread as one of
 * the owner's inner tasks.
 */
package com.ixtario.ad.util;

import android.os.Handler;

import com.ixtario.ad.core.XPandAdAgent;
import com.ixtario.ad.core.XPandAdData;
import com.ixtario.ad.core.XpandAdListener;

import java.util.concurrent.Callable;

class AdLoadTask implements Callable<Boolean> {
    final AdLoader owner;
    final String adId;
    final String slot;
    final Handler handler;
    final XpandAdListener listener;

    AdLoadTask(AdLoader owner, String adId, String slot, Handler handler, XpandAdListener listener) {
        this.owner = owner;
        this.adId = adId;
        this.slot = slot;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public Boolean call() {
        try {
            // Any throwable from the request, runtime errors included, lands in the catch. So the
            // listener hears back through either AdResultTask or AdFailTask posted to the handler,
            // and the data is stored on adBinder before the post.
            XPandAdData data = owner.util.requestAd(XPandAdAgent.getAppContext(), adId, slot);
            Logger2.logDebug(">>>>> 开始处理广告结果");
            owner.adBinder.adData = data;
            handler.post(owner.new AdResultTask(data, listener));
            return true;
        } catch (Throwable e) {
            Logger2.logError(e);
            handler.post(owner.new AdFailTask(listener));
            return false;
        }
    }

}
