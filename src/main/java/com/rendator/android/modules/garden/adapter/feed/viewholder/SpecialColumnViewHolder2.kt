/*
 * Fills a column-list row from a SpecialColumnListItemBean with an avatar, a badge icon and a
 * name. A new click listener is set on each bind. On click it routes by the bean's link and logs a
 * click event with the same five parameters that bind logs as a view event. A null bean leaves the
 * row unchanged.
 */
package com.rendator.android.modules.garden.adapter.feed.viewholder

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.rendator.android.netdata.feed.SpecialColumnListItemBean
import com.rendator.common.cleanarchitecture.AvatarView
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.xiangkan.R

class SpecialColumnViewHolder2(itemView: View, private val context: Context) : RecyclerView.ViewHolder(itemView) {

    /**
     * Both lookups are nullable, and each use goes through ?., so a layout without one of these
     * views skips that step.
     */
    private val avatar = itemView.findViewById<AvatarView?>(R.id.avatar)
    private val userName = itemView.findViewById<TextView?>(R.id.user_name)

    fun bind(bean: SpecialColumnListItemBean?, position: Int) {
        bean ?: return
        avatar?.loadAvatarImg(bean.head ?: "", "default_user_avatar")

        // specialColumn takes priority over kol: when both are true, only ic_column is shown.
        if (bean.specialColumn == true) {
            avatar?.loadIcon(null, "ic_column")
        } else {
            if (bean.kol == true) {
                avatar?.loadIcon(null, "ic_vip")
            } else {
                // When neither flag is true, the icon is hidden so a recycled row does not keep a
                // badge from an earlier item.
                avatar?.showIcon(false)
            }
        }
        userName?.text = bean.name ?: ""
        // The listener captures this bean and the position passed to bind, not adapterPosition.
        itemView.setOnClickListener(SpecialColumnClickListener(bean, this, position))

        //log
        val params = Bundle()
        params.putBoolean("is_kol", bean.kol ?: false)
        params.putBoolean("special_column", bean.specialColumn ?: false)
        // The position is logged as a string, so 3 becomes "3".
        params.putString("kol_position", position.toString())
        params.putString("kol_name", bean.name ?: "")
        params.putString("kol_target", bean.link ?: "")
        StatAgent.logEvent("app_kol_view", params)
    }

    private class SpecialColumnClickListener(private val bean: SpecialColumnListItemBean, private val holder: SpecialColumnViewHolder2, private val position: Int) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View?) {
            // With a null link there is no navigation and no click event, but trackViewOnClick
            // still runs.
            bean.link?.let {
                ARouterAgent.navigateByPathCode(it)

                val params = Bundle()
                params.putBoolean("is_kol", bean.kol ?: false)
                params.putBoolean("special_column", bean.specialColumn ?: false)
                params.putString("kol_position", position.toString())
                params.putString("kol_name", bean.name ?: "")
                params.putString("kol_target", bean.link ?: "")
                StatAgent.logEvent("app_kol_click", params)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }
}
