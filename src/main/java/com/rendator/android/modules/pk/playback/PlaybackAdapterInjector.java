/*
 * Sets the adapter field of a VideoPlaybackFragment. injectMembers takes a fresh value from the
 * provider on each call and hands it to injectAdapter, which the playback component also calls
 * directly.
 */
package com.rendator.android.modules.pk.playback;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaybackAdapterInjector implements MembersInjector<VideoPlaybackFragment> {
    private final Provider<FeedVideoAdapter> adapterProvider;

    public PlaybackAdapterInjector(Provider<FeedVideoAdapter> adapterProvider) {
        this.adapterProvider = adapterProvider;
    }

    @Override
    public void injectMembers(VideoPlaybackFragment instance) {
        injectAdapter(instance, adapterProvider.get());
    }

    public static void injectAdapter(VideoPlaybackFragment fragment, FeedVideoAdapter adapter){
        fragment.mVideoPlaybackAdapter = adapter;
    }
}
