// Stand-in for the Getui GInsight SDK (analytics service not available): initialisation always reports the service as unavailable.
package com.getui.gis.sdk;

import android.content.Context;

import com.getui.gis.sdk.listener.IGInsightEventListener;

public class GInsightManager {

    private static final GInsightManager INSTANCE = new GInsightManager();

    public static GInsightManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, IGInsightEventListener listener) {
        if (listener != null) {
            listener.onError("GInsight service not available");
        }
    }
}
