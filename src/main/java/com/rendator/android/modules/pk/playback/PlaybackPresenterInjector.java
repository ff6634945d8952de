package com.rendator.android.modules.pk.playback;

/**
 * Writes the adapter straight into the fragment's field, so that field must stay visible to this
 * package. Called from the component after the base presenter is injected.
 */
public final class PlaybackPresenterInjector implements a.a_2<VideoPlaybackFragment> {
    public static void injectPresenter(VideoPlaybackFragment fragment, FeedVideoAdapter interactor){
        fragment.adapter = interactor;
    }
}
