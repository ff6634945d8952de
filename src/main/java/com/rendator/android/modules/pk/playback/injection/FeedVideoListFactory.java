/*
 * Supplies the feed video list from PlaybackModule.provideFeedVideoList. get, createFeedVideoList
 * and proxyFeedVideoList only forward down to provideFeedVideoList, which enforces non-null.
 * create makes the instance that the component wraps in a caching provider.
 */
package com.rendator.android.modules.pk.playback.injection;

import com.rendator.android.modules.feedvideo.model.info.FeedVideoInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class FeedVideoListFactory implements Factory {
    private final PlaybackModule module;

    public FeedVideoListFactory(PlaybackModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return createFeedVideoList();
    }

    public List<FeedVideoInfo> createFeedVideoList() {
        return proxyFeedVideoList(module);
    }

    public static List<FeedVideoInfo> proxyFeedVideoList(PlaybackModule instance) {
        return provideFeedVideoList(instance);
    }

    public static FeedVideoListFactory create(PlaybackModule module) {
        return new FeedVideoListFactory(module);
    }

    /**
     * An empty list passes the check. Only null is rejected, with a NullPointerException carrying
     * the message.
     */
    public static List<FeedVideoInfo> provideFeedVideoList(PlaybackModule module) {
        return Preconditions.checkNotNull(module.provideFeedVideoList(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
