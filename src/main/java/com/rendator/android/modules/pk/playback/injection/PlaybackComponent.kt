package com.rendator.android.modules.pk.playback.injection

import com.rendator.android.modules.pk.playback.VideoPlaybackFragment
import com.rendator.common.base.mvp.scope.FragmentScope

@FragmentScope
interface PlaybackComponent {
    /**
     * Fills the playback fragment's presenter and adapter within the fragment scope.
     */
    fun inject(fragment: VideoPlaybackFragment)
}
