package com.rendator.android.modules.pk.playback;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoPlaybackPresenterFactory implements Factory {
    private final Provider<VideoPlaybackContract.PlaybackView> modelProvider;

    public VideoPlaybackPresenterFactory(Provider<VideoPlaybackContract.PlaybackView> modelProvider) {
        this.modelProvider = modelProvider;
    }

    @Override
    public Object get() {
        return createPresenter();
    }

    public VideoPlaybackPresenter createPresenter() {
        return newInstance(modelProvider);
    }

    /**
     * The provider is read at construction time, so the presenter gets whatever view the provider
     * yields at that moment.
     */
    public static VideoPlaybackPresenter newInstance(Provider<VideoPlaybackContract.PlaybackView> modelProvider) {
        return new VideoPlaybackPresenter(modelProvider.get());
    }

    public static VideoPlaybackPresenterFactory create(Provider<VideoPlaybackContract.PlaybackView> modelProvider) {
        return new VideoPlaybackPresenterFactory(modelProvider);
    }
}
