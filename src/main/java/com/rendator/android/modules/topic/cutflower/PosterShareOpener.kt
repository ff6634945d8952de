/*
 * Rx consumer that takes a poster URL and opens the share-poster route, passing type "poster" and
 * that URL.
 */
package com.rendator.android.modules.topic.cutflower

import com.rendator.support.thirdparty.arouter.ARouterAgent

import io.reactivex.functions.Consumer

object PosterShareOpener: Consumer<String>{
    override fun accept(t: String?) {
        sharePoster(t)
    }

    private fun sharePoster(url: String?){
        ARouterAgent.build("/app/share_poster")
            .withString("type", "poster")
            .withString("url", url)
            .navigation()
    }
}
