package com.rendator.android.modules.pk.playback.injection;

import com.rendator.android.modules.feedvideo.model.info.FeedVideoInfo;
import com.rendator.android.modules.pk.playback.FeedVideoAdapter;
import com.rendator.android.modules.pk.playback.VideoPlaybackContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

/**
 * Builds the FeedVideoAdapter from the module, using the shared PlaybackView and the feed list.
 */
public final class PresenterProviderFactory implements Factory {
    private final PlaybackModule component;

    private final Provider<VideoPlaybackContract.PlaybackView> modelProvider;

    private final Provider<List<FeedVideoInfo>> feedVideoListProvider;

    public PresenterProviderFactory(PlaybackModule component, Provider<VideoPlaybackContract.PlaybackView> modelProvider,
                                    Provider<List<FeedVideoInfo>> feedVideoListProvider) {
        this.component = component;
        this.modelProvider = modelProvider;
        this.feedVideoListProvider = feedVideoListProvider;
    }

    @Override
    public Object get() {
        return createPresenter();
    }

    public FeedVideoAdapter createPresenter() {
        return newInstance(component, modelProvider, feedVideoListProvider);
    }

    /**
     * Both providers are read on every call, so without an outer cache each call could see new
     * upstream values.
     */
    public static FeedVideoAdapter newInstance(PlaybackModule module, Provider<VideoPlaybackContract.PlaybackView>
            modelProvider, Provider<List<FeedVideoInfo>> feedVideoListProvider) {
        return providePresenter(module, modelProvider.get(), feedVideoListProvider.get());
    }

    public static PresenterProviderFactory create(PlaybackModule component, Provider<VideoPlaybackContract.PlaybackView>
            modelProvider, Provider<List<FeedVideoInfo>> feedVideoListProvider) {
        return new PresenterProviderFactory(component, modelProvider, feedVideoListProvider);
    }

    /**
     * A null result from the module throws NullPointerException with this message, so callers
     * never get a null adapter.
     */
    public static FeedVideoAdapter providePresenter(PlaybackModule module, VideoPlaybackContract.PlaybackView modelProvider,
                                                        List<FeedVideoInfo> feedVideoList) {
        return Preconditions.checkNotNull(module.provideFeedVideoAdapter(modelProvider, feedVideoList),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
