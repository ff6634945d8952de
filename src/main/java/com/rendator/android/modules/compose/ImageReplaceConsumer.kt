/*
 * Writes each received Media into the activity's publish.images at the index fixed at
 * construction, replacing the entry already there.
 */
package com.rendator.android.modules.compose

import com.rendator.android.netdata.publish.Media
import io.reactivex.functions.Consumer

class ImageReplaceConsumer(
    private val index: Int,
    private val activity: PublishTreasureActivity,
    private val list: MutableList<Media>?
) : Consumer<Media> {
    override fun accept(t: Media) {
        activity.publish.images.set(index, t)
    }
}
