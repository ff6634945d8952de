/*
 * Binds each NavInfo entry into a table cell. The count is drawn in a bundled condensed font and
 * formatted by getNumber, and the title is shown as is. A tap logs an "app_user_center" event
 * carrying the title, then routes by the entry's path code. The font is loaded once per adapter
 * and reused for every cell.
 */
package com.rendator.social.modules.my.fragment.adapter

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView

import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.utils.SpanUtils
import com.rendator.common.utils.StringUtils
import com.rendator.common.utils.Utils
import com.rendator.common.view.table.TableAdapter
import com.rendator.social.R
import com.rendator.social.modules.my.fragment.model.info.NavInfo
import com.rendator.support.thirdparty.arouter.ARouterAgent

class MyActionAdapter(data: MutableList<NavInfo>, layoutId: Int) :
    TableAdapter<NavInfo>(data, layoutId) {

    private val face: Typeface

    init {
        face = Typeface.createFromAsset(Utils.getApp().assets, "font/din_condensed_bold.ttf")
    }

    override fun convert(view: View?, item: NavInfo, position: Int) {
        view!!.findViewById<TextView>(R.id.number).apply {
            typeface = face
            text = getNumber(item.num)
        }

        view.findViewById<TextView>(R.id.title).text = item.title

        view.setOnClickListener {
            StatAgent.logEvent(
                "app_user_center",
                BundleBuilder.newBuilder().put("view", item.title)
                    .build()
            )
            ARouterAgent.navigateByPathCode(item.path)
        }
    }

    private fun getNumber(number: Int): SpannableStringBuilder {
        // Values from 10,000,000 up are shown in units of 10,000 with 万 appended, and integer
        // division drops the remainder, so 12,345,678 becomes "1234万". Smaller values go through
        // number2Currency.
        return if (number >= 10000000) {
            SpanUtils()
                .append((number / 10000).toString())
                .append("万")
                .setFontProportion(0.4f)
                .create()
        } else {
            SpanUtils()
                .append(StringUtils.number2Currency(number))
                .create()
        }

    }
}
