/*
 * Wires the playback screen. The builder requires a PlaybackModule, initialize creates one caching
 * provider per dependency, and inject fills a VideoPlaybackFragment's presenter and adapter. Each
 * DoubleCheck provider creates its value on the first get and returns the same object afterwards.
 * Because of that, the presenter and the adapter share one view instance, and the adapter receives
 * one list.
 */
package com.rendator.android.modules.pk.playback.injection;

import com.rendator.android.modules.feedvideo.model.info.FeedVideoInfo;
import com.rendator.android.modules.pk.playback.FeedVideoAdapter;
import com.rendator.android.modules.pk.playback.PlaybackAdapterInjector;
import com.rendator.android.modules.pk.playback.VideoPlaybackContract;
import com.rendator.android.modules.pk.playback.VideoPlaybackFragment;
import com.rendator.android.modules.pk.playback.VideoPlaybackPresenter;
import com.rendator.android.modules.pk.playback.VideoPlaybackPresenterFactory;
import com.rendator.common.base.mvp.MvpBaseFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class PlaybackComponentImpl implements PlaybackComponent {
    private Provider<VideoPlaybackContract.PlaybackView> viewProvider;

    private Provider<VideoPlaybackPresenter> videoPresenterProvider;

    private Provider<List<FeedVideoInfo>> feedVideoListProvider;

    private Provider<FeedVideoAdapter> adapterProvider;

    private PlaybackComponentImpl(PlaybackComponentBuilder builder) {

        initialize(builder);

    }

    public static PlaybackComponentBuilder builder() {
        return new PlaybackComponentBuilder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final PlaybackComponentBuilder builder) {
        // The view provider has to be created first because the presenter and adapter providers
        // both take it. Moving this line down would hand those factories a null provider, which
        // would fail on the first get.
        this.viewProvider = DoubleCheck.provider(PlaybackViewFactory.create(builder.module));
        this.videoPresenterProvider = DoubleCheck.provider(VideoPlaybackPresenterFactory.create(viewProvider));
        this.feedVideoListProvider = DoubleCheck.provider(FeedVideoListFactory.create(builder.module));
        // Needs viewProvider and feedVideoListProvider to be assigned already, for the same
        // ordering reason.
        this.adapterProvider = DoubleCheck.provider(FeedVideoAdapterFactory.create(builder.module, viewProvider, feedVideoListProvider));
    }

    @Override
    public void inject(VideoPlaybackFragment targetFragment) {
        injectFragment(targetFragment);
    }

    /**
     * The presenter is injected before the adapter. Both come from the cached providers, so a
     * second fragment injected by the same component gets the same presenter and adapter objects.
     */
    private VideoPlaybackFragment injectFragment(VideoPlaybackFragment instance) {
        MvpBaseFragment_MembersInjector.injectMPresenter(instance, videoPresenterProvider.get());
        PlaybackAdapterInjector.injectAdapter(instance, adapterProvider.get());
        return instance;
    }

    public static final class PlaybackComponentBuilder {
        private PlaybackModule module;

        private PlaybackComponentBuilder() {
        }

        public PlaybackComponent build() {
            // A component without a module could not create any provider. The missing module is
            // therefore reported here, at build time, rather than at injection.
            if (module == null) {
                throw new IllegalStateException(PlaybackModule.class.getCanonicalName() + " must be set");
            }
            return new PlaybackComponentImpl(this);
        }

        public PlaybackComponentBuilder module(PlaybackModule module) {
            // A null module fails immediately with a NullPointerException. Calling this method
            // again replaces the earlier module.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
