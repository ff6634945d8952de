package com.rendator.android.modules.pk.playback.injection;

import com.rendator.android.modules.pk.playback.VideoPlaybackContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the PlaybackView from the module. It is shared by the presenter and the adapter once
 * the component caches it.
 */
public final class PlayerModelFactory implements Factory {
    private final PlaybackModule component;

    public PlayerModelFactory(PlaybackModule component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return createPlayerModel();
    }

    public VideoPlaybackContract.PlaybackView createPlayerModel() {
        return proxyPlayerModel(component);
    }

    public static VideoPlaybackContract.PlaybackView proxyPlayerModel(PlaybackModule instance) {
        return providePlayerModel(instance);
    }

    public static PlayerModelFactory create(PlaybackModule component) {
        return new PlayerModelFactory(component);
    }

    /**
     * A null view from the module throws NullPointerException here rather than reaching the
     * presenter.
     */
    public static VideoPlaybackContract.PlaybackView providePlayerModel(PlaybackModule module) {
        return Preconditions.checkNotNull(module.providePlaybackView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
