/*
 * Plays short raw-resource sounds in one of two ways. The first builds a new MediaPlayer for each
 * call, which releases itself when playback ends or on an I/O error. The second uses one lazily
 * built SoundPool with room for one stream, shared by all calls. That pool path remembers the
 * sound id loaded for each resource, so later calls play it directly, while the first call loads
 * it and plays it from the load-complete listener.
 */
package com.rendator.common.helper

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Build
import java.io.IOException

/**
 * 音频播放辅助类
 */
class AudioPlayHelper {
    companion object {
        /**
         * 使用MediaPlayer播放音效
         */
        fun playSoundEffectsByMediaPlayer(context: Context, resId: Int) {
            val player = MediaPlayer()
            // Releasing on completion frees each per-call player once it finishes, since no field
            // keeps a reference to it.
            player.setOnCompletionListener { it.release() }
            //设置音频流的类型
            player.setAudioStreamType(AudioManager.STREAM_MUSIC)
            val file = context.resources.openRawResourceFd(resId)
            try {
                player.setDataSource(file.fileDescriptor, file.startOffset, file.length)
                // The descriptor is closed once the player has its data source, and prepare runs
                // synchronously before start.
                file.close()
                player.prepare()
                player.start()
            } catch (e: IOException) {
                player.release()
            }
        }

        private val sharedSoundPool: SoundPool by lazy { getSoundPool() }
        private val loadedSounds = HashMap<Int, Int>()

        fun playSoundEffects(context: Context, resId: Int) {
            // All calls share one pool limited to one stream; each sound is loaded once.
            val sp = sharedSoundPool
            loadedSounds[resId]?.let { sp.play(it, 1f, 1f, 1, 0, 1f); return }
            val voiceId = sp.load(context, resId, 1) //加载音频文件
            loadedSounds[resId] = voiceId
            // Each load replaces the pool's single listener, and a failed load drops its entry so
            // the next call loads the resource again.
            sp.setOnLoadCompleteListener { soundPool, sampleId, status -> //监听器 加载完成后播放
                if (status == 0) //成功
                    soundPool.play(sampleId, 1f, 1f, 1, 0, 1f)
                else loadedSounds.values.remove(sampleId)
                //参数依次为：声音id、左声道音量、右声道音量、优先级、是否循环（0不循环；-1永远循环；其他数代表次数）、速率
            }
        }

        private fun getSoundPool(): SoundPool {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val builder = SoundPool.Builder()
                builder.setMaxStreams(1) //设置最大流数量
                //设置播放相关属性
                val attr = AudioAttributes.Builder()
                attr.setLegacyStreamType(AudioManager.STREAM_MUSIC)
                builder.setAudioAttributes(attr.build())
                builder.build()
            } else {
                SoundPool(1, AudioManager.STREAM_MUSIC,0)//第一个参数是最大池数量，第二个是流媒体的类型，第三个是声音品质(质量)
            }
        }
    }

}
