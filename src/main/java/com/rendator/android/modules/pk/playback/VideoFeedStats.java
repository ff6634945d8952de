/*
 * Logs the app_video_feed analytics event and its timer through StatAgent. buildVideoFeedBundle
 * builds the parameters, and the same bundle can then go to logVideoFeed or endTimer. startTimer
 * is meant to run before endTimer under the same event name.
 */
package com.rendator.android.modules.pk.playback;

import com.rendator.common.intergation.stat.StatAgent;
import com.rendator.common.intergation.stat.internal.BundleBuilder;
import com.rendator.support.thirdparty.arouter.ARouterAgent;

public class VideoFeedStats {

    public static void logVideoFeed(BundleBuilder bundleBuilder) {
        StatAgent.logEvent("app_video_feed", bundleBuilder.build());
    }

    public static BundleBuilder buildVideoFeedBundle(String topicId, int position) {
        BundleBuilder builder = BundleBuilder.newBuilder().put("topic_id", topicId).put("video_index", String.valueOf(position));
        // Only the first video, at index 0, also records the previous route code and path.
        if (position == 0) {
            builder.put("previous_path_code", ARouterAgent.getPrePathCode()).put("previous_url", ARouterAgent.getPrePath());
        }
        return builder;
    }

    public static void startTimer() {
        StatAgent.trackTimerStart("app_video_feed");
    }

    public static void endTimer(BundleBuilder bundle) {
        StatAgent.trackTimerEnd("app_video_feed", bundle.build());
    }
}
