/*
 * Fills each service row from a ServiceInfo: a title, an icon from a bundled resource or a remote
 * URL, an optional description, a badge, a divider image and a tap handler. The description and
 * divider are made visible or hidden on each branch because holders are reused across items. A tap
 * logs the same "app_user_center" event as the action table and then navigates by path code.
 */
package com.rendator.social.modules.my.fragment.adapter

import android.content.Context
import android.view.View

import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.utils.StringUtils
import com.rendator.common.view.BadgeView
import com.rendator.common.view.recyclerview.adapter.base.viewholder.ViewHolder
import com.rendator.common.view.recyclerview.adapter.multil.SingleItemAdapter
import com.rendator.social.R
import com.rendator.social.modules.my.fragment.model.info.ServiceInfo
import com.rendator.support.thirdparty.arouter.ARouterAgent

class MyServiceAdapter(
    context: Context, layoutId: Int, datas: MutableList<ServiceInfo>
) :
    SingleItemAdapter<ServiceInfo>(context, layoutId, datas) {
    override fun convert(holder: ViewHolder, serviceInfo: ServiceInfo, position: Int) {
        //设置标题
        holder.setText(R.id.serviceTitle, serviceInfo.title)

        //设置图片
        if (StringUtils.isEmpty(serviceInfo.icon))
            // An empty icon URL falls back to the item's defaultIcon resource. Otherwise the URL
            // is loaded with the common default image set as both placeholder and error image.
            holder.setImageResource(R.id.serviceAvatar, serviceInfo.defaultIcon)
        else {
            holder.requestImage(R.id.serviceAvatar, serviceInfo.icon)
                .error(R.drawable.common_default_image)
                .placeHolder(R.drawable.common_default_image).load()
        }

        //设置描述
        if (!StringUtils.isEmpty(serviceInfo.desc)) {
            holder.setVisible(R.id.serviceInfo, true)
            holder.setText(R.id.serviceInfo, serviceInfo.desc)
        } else {
            holder.setVisible(R.id.serviceInfo, false)
        }

        //设置徽章
        holder.getView<BadgeView>(R.id.badge).run {
            // badgeTp 0 hides the badge, 1 shows a dot, and 2 shows the badge count. Other values
            // change nothing here.
            when (serviceInfo.badgeTp) {
                0 -> visibility = View.GONE
                1 -> showPoint()
                2 -> showNumber(serviceInfo.badge)
            }
        }

        //设置列表间分割线
        if (!StringUtils.isEmpty(serviceInfo.lineIcon)) {
            holder.setVisible(R.id.leftLine, true)
            holder.setImageUrl(R.id.leftLine, serviceInfo.lineIcon)
        } else {
            // With no line URL, a lineDefaultIcon of -1 means no divider. Any other value is used
            // as a drawable resource.
            if (serviceInfo.lineDefaultIcon == -1) {
                holder.setVisible(R.id.leftLine, false)
            } else {
                holder.setVisible(R.id.leftLine, true)
                holder.setImageResource(R.id.leftLine, serviceInfo.lineDefaultIcon)
            }
        }

        holder.itemView.setOnClickListener {
            StatAgent.logEvent(
                "app_user_center",
                BundleBuilder.newBuilder().put("view", serviceInfo.title)
                    .build()
            )
            ARouterAgent.navigateByPathCode(serviceInfo.path)
        }
    }

}
