package com.rendator.android.modules.compose

import android.media.MediaPlayer

/**
 * Rewinds the beep when it has finished playing.
 */
internal object RewindOnCompletion : MediaPlayer.OnCompletionListener {
    /**
     * Seeking to the start makes the next start() replay the beep from its beginning.
     */
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        mediaPlayer.seekTo(0)
    }
}
