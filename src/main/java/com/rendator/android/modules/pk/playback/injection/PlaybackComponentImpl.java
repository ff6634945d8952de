package com.rendator.android.modules.pk.playback.injection;

import com.rendator.android.modules.feedvideo.model.info.FeedVideoInfo;
import com.rendator.android.modules.pk.playback.FeedVideoAdapter;
import com.rendator.android.modules.pk.playback.PlaybackPresenterInjector;
import com.rendator.android.modules.pk.playback.VideoPlaybackContract;
import com.rendator.android.modules.pk.playback.VideoPlaybackFragment;
import com.rendator.android.modules.pk.playback.VideoPlaybackPresenter;
import com.rendator.android.modules.pk.playback.VideoPlaybackPresenterFactory;
import com.rendator.common.base.mvp.MvpBaseFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

/**
 * One component per fragment module. Each provider is wrapped in DoubleCheck, so each value is
 * created once per component and then reused.
 */
public final class PlaybackComponentImpl implements PlaybackComponent {
    private Provider<VideoPlaybackContract.PlaybackView> modelProvider;

    private Provider<VideoPlaybackPresenter> videoPresenterProvider;

    private Provider<List<FeedVideoInfo>> feedVideoListProvider;

    private Provider<FeedVideoAdapter> playbackPresenterProvider;

    private PlaybackComponentImpl(PlaybackComponentBuilder builder) {

        initialize(builder);

    }

    public static PlaybackComponentBuilder builder() {
        return new PlaybackComponentBuilder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final PlaybackComponentBuilder builder) {
        this.modelProvider = DoubleCheck.provider(PlayerModelFactory.create(builder.fragment));
        this.videoPresenterProvider = DoubleCheck.provider(VideoPlaybackPresenterFactory.create(modelProvider));
        // The list is cached like the others, so the adapter keeps the one list the module
        // returned first.
        this.feedVideoListProvider = DoubleCheck.provider(FeedVideoListFactory.create(builder.fragment));
        this.playbackPresenterProvider = DoubleCheck.provider(PresenterProviderFactory.create(builder.fragment, modelProvider, feedVideoListProvider));
    }

    @Override
    public void inject(VideoPlaybackFragment targetFragment) {
        injectFragment(targetFragment);
    }

    private VideoPlaybackFragment injectFragment(VideoPlaybackFragment instance) {
        // The base MVP presenter is set before the adapter; both come from cached providers, so
        // repeated inject calls reuse the same objects.
        MvpBaseFragment_MembersInjector.injectMPresenter(instance, videoPresenterProvider.get());
        PlaybackPresenterInjector.injectPresenter(instance, playbackPresenterProvider.get());
        return instance;
    }

    public static final class PlaybackComponentBuilder {
        private PlaybackModule fragment;

        private PlaybackComponentBuilder() {
        }

        public PlaybackComponent build() {
            // Fails fast when the module was never set, instead of failing later inside a factory.
            if (fragment == null) {
                throw new IllegalStateException(PlaybackModule.class.getCanonicalName() + " must be set");
            }
            return new PlaybackComponentImpl(this);
        }

        public PlaybackComponentBuilder fragment(PlaybackModule fragment) {
            // A null module is rejected here, so build() only has to check that the module was
            // set.
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }
    }
}
