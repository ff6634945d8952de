/*
 * Each click passes the url of the links object given at construction to
 * ARouterAgent.navigateByPathCode. The clicked view itself is not used.
 */
package com.rendator.android.modules.feedvideo.widget

import android.view.View

import com.rendator.android.modules.feedvideo.model.info.FeedVideoInfo
import com.rendator.support.thirdparty.arouter.ARouterAgent

internal class OuterLinkClickListener(private val links: FeedVideoInfo.TopicOuterLinks) : View.OnClickListener {
    override fun onClick(view: View) {
        ARouterAgent.navigateByPathCode(links.url)
    }
}
