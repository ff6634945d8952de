// Stand-in for the Getui GInsight SDK listener (analytics service not available).
package com.getui.gis.sdk.listener;

public interface IGInsightEventListener {
    void onSuccess(String giuid);

    void onError(String error);
}
