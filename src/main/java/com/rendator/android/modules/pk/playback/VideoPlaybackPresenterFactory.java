/*
 * Builds a VideoPlaybackPresenter from the playback view. get and createPresenter delegate to
 * newInstance, which asks the view provider for a view on every call and passes it to the
 * presenter constructor. create is the static entry point the component uses to build this
 * factory.
 */
package com.rendator.android.modules.pk.playback;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoPlaybackPresenterFactory implements Factory {
    private final Provider<VideoPlaybackContract.PlaybackView> viewProvider;

    public VideoPlaybackPresenterFactory(Provider<VideoPlaybackContract.PlaybackView> viewProvider) {
        this.viewProvider = viewProvider;
    }

    @Override
    public Object get() {
        return createPresenter();
    }

    public VideoPlaybackPresenter createPresenter() {
        return newInstance(viewProvider);
    }

    public static VideoPlaybackPresenter newInstance(Provider<VideoPlaybackContract.PlaybackView> viewProvider) {
        return new VideoPlaybackPresenter(viewProvider.get());
    }

    public static VideoPlaybackPresenterFactory create(Provider<VideoPlaybackContract.PlaybackView> viewProvider) {
        return new VideoPlaybackPresenterFactory(viewProvider);
    }
}
