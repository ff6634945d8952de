/*
 * Loads a GIF resource into an ImageView with Glide and can call a callback once playback should
 * have finished. loadGif attaches a GifLoadListener. When the resource is ready, the listener sets
 * the loop count and reads each frame's delay by reflection, going from Glide's internal GifState
 * through frameLoader to gifDecoder. It multiplies the summed delay by the loop count and posts
 * the callback on the view after that time. Both listener methods return false, so Glide still
 * displays the result or handles the failure.
 */
package com.rendator.android.gif

import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.rendator.common.network.glide.GlideApp

object GifLoader {

    interface Callback {
        fun onComplete()
    }

    private class GifLoadListener(private val loopCount: Int, private val customDelay: Long?, private val view: ImageView, private val callback: Callback?) : RequestListener<GifDrawable> {
        /**
         * When loading fails, the callback is never called.
         */
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(resource: GifDrawable?, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            return scheduleCallback(resource, model, target, dataSource, isFirstResource)
        }

        // Sums the frame delays read from Glide's private GIF decoder so the callback fires when playback ends.
        private fun scheduleCallback(resource: GifDrawable?, model: Any?, target: Target<*>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            try {
                var delay = 0L
                val stateField = GifDrawable::class.java.getDeclaredField("state")
                stateField.isAccessible = true
                val stateClazz = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable\$GifState")
                val frameLoaderField = stateClazz.getDeclaredField("frameLoader")
                frameLoaderField.isAccessible = true
                val frameLoaderClazz = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader")
                val gifDecoderField = frameLoaderClazz.getDeclaredField("gifDecoder")
                gifDecoderField.isAccessible = true
                val decodeerClazz = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder")
                val getDelayMethod = decodeerClazz.getDeclaredMethod("getDelay", Int::class.java)
                getDelayMethod.isAccessible = true
                val state = stateField.get(resource)
                val frameLoader = frameLoaderField.get(state)
                val gifDecoder = gifDecoderField.get(frameLoader)
                resource?.setLoopCount(loopCount)
                // A null resource counts as zero frames, which gives zero delay. Example: three
                // frames of 100 ms with loopCount 2 give 600 ms.
                for (i in 0 until (resource?.frameCount ?: 0)) {
                    delay += getDelayMethod.invoke(gifDecoder, i) as Int
                }
                delay *= loopCount
                // A caller-supplied delay always replaces the computed one. For example, a delay
                // of 1000 wins over a computed 600.
                delay = customDelay ?: delay
                view.postDelayed({
                    Log.i("devuser01", "delay = $delay")
                    callback?.onComplete()
                }, delay)

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
    }

    /**
     * loopCount defaults to 1. Exceptions raised while building the request are printed and
     * swallowed, so the callback never fires.
     */
    fun loadGif(resId: Int, view: ImageView, callback: Callback? = null, delay: Long? = null, loopCount: Int = 1) {
        try {
            val requestBuilder = GlideApp.with(view)
                    .asGif()
                    .load(resId)
            requestBuilder.listener(GifLoadListener(loopCount, delay, view, callback)).into(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
