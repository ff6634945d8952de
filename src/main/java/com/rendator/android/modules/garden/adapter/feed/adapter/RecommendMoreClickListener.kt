/*
 * Stateless singleton listener: any click, whatever the view, opens the /app/recommend_users route
 * through ARouterAgent.
 */
package com.rendator.android.modules.garden.adapter.feed.adapter

import android.view.View
import com.rendator.support.thirdparty.arouter.ARouterAgent

internal object RecommendMoreClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouterAgent.build("/app/recommend_users").navigation()
    }
}
