/*
 * Produces the FeedVideoAdapter by delegating to PlaybackModule.provideFeedVideoAdapter. The
 * instance path runs get, then createAdapter, then newInstance, which resolves the view and the
 * feed list from their providers at that moment. provideAdapter then calls the module and rejects
 * a null result. create builds the factory that the component wraps in its caching provider.
 */
package com.rendator.android.modules.pk.playback.injection;

import com.rendator.android.modules.feedvideo.model.info.FeedVideoInfo;
import com.rendator.android.modules.pk.playback.FeedVideoAdapter;
import com.rendator.android.modules.pk.playback.VideoPlaybackContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class FeedVideoAdapterFactory implements Factory {
    private final PlaybackModule module;

    private final Provider<VideoPlaybackContract.PlaybackView> viewProvider;

    private final Provider<List<FeedVideoInfo>> feedVideoListProvider;

    public FeedVideoAdapterFactory(PlaybackModule module, Provider<VideoPlaybackContract.PlaybackView> viewProvider,
                                    Provider<List<FeedVideoInfo>> feedVideoListProvider) {
        this.module = module;
        this.viewProvider = viewProvider;
        this.feedVideoListProvider = feedVideoListProvider;
    }

    @Override
    public Object get() {
        return createAdapter();
    }

    public FeedVideoAdapter createAdapter() {
        return newInstance(module, viewProvider, feedVideoListProvider);
    }

    public static FeedVideoAdapter newInstance(PlaybackModule module, Provider<VideoPlaybackContract.PlaybackView>
            viewProvider, Provider<List<FeedVideoInfo>> feedVideoListProvider) {
        // Both providers are read on each call. In the component they are caching providers, so
        // every call receives the same view and the same list.
        return provideAdapter(module, viewProvider.get(), feedVideoListProvider.get());
    }

    public static FeedVideoAdapterFactory create(PlaybackModule module, Provider<VideoPlaybackContract.PlaybackView>
            viewProvider, Provider<List<FeedVideoInfo>> feedVideoListProvider) {
        return new FeedVideoAdapterFactory(module, viewProvider, feedVideoListProvider);
    }

    public static FeedVideoAdapter provideAdapter(PlaybackModule module, VideoPlaybackContract.PlaybackView view,
                                                        List<FeedVideoInfo> feedVideoList) {
        // If the module returns null, this throws a NullPointerException with this message instead
        // of passing null on to the fragment.
        return Preconditions.checkNotNull(module.provideFeedVideoAdapter(view, feedVideoList),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
