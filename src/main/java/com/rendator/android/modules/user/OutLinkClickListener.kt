/*
 * Goes to the link's url by path code, then logs an "app_hashtag_page" event with path_code "501"
 * and the link's title, url and label. A missing title or label becomes an empty string. A null
 * url does nothing at all.
 */
package com.rendator.android.modules.user

import android.os.Bundle
import android.view.View

import com.rendator.android.netdata.user.HomepageFeedResp
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.support.thirdparty.arouter.ARouterAgent

internal class OutLinkClickListener(private val outLink: HomepageFeedResp.OutLink) : View.OnClickListener {

    override fun onClick(v: View?) {
        outLink.url?.let {
            ARouterAgent.navigateByPathCode(it)
            val bundleTravel = Bundle()
            bundleTravel.putString("path_code", "501")
            bundleTravel.putString("click_url_title", outLink.title ?: "")
            bundleTravel.putString("click_url_path", it)
            bundleTravel.putString("click_url_tag", outLink.label ?: "")
            StatAgent.logEvent("app_hashtag_page", bundleTravel)
        }
    }
}
