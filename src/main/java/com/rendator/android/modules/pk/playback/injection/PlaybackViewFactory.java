/*
 * Supplies the playback view from PlaybackModule.providePlaybackView. get, createPlaybackView and
 * proxyPlaybackView just forward to providePlaybackView, which enforces non-null. create makes the
 * instance that the component caches.
 */
package com.rendator.android.modules.pk.playback.injection;

import com.rendator.android.modules.pk.playback.VideoPlaybackContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlaybackViewFactory implements Factory {
    private final PlaybackModule module;

    public PlaybackViewFactory(PlaybackModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return createPlaybackView();
    }

    public VideoPlaybackContract.PlaybackView createPlaybackView() {
        return proxyPlaybackView(module);
    }

    public static VideoPlaybackContract.PlaybackView proxyPlaybackView(PlaybackModule instance) {
        return providePlaybackView(instance);
    }

    public static PlaybackViewFactory create(PlaybackModule module) {
        return new PlaybackViewFactory(module);
    }

    /**
     * Because the component wraps this factory in a DoubleCheck provider, the module method is
     * reached only once per component.
     */
    public static VideoPlaybackContract.PlaybackView providePlaybackView(PlaybackModule module) {
        return Preconditions.checkNotNull(module.providePlaybackView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
