/*
 * Turns HTML text that contains user-profile links into a SpannableStringBuilder in which each
 * "@name" is a coloured, clickable span that routes to that user's home page. splitMentions cuts
 * the text at the link prefixes, so every piece after the first begins with a user id.
 * formatMentions then parses each piece that holds "</a>". It can also fill a caller-supplied list
 * with name and link pairs, which are the matching AtEditText.UserNameId values.
 */
package com.rendator.android.common2

import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import com.rendator.android.R
import com.rendator.android.app.ShareApplication
import com.rendator.android.ui.widgt.AtEditText
import com.rendator.support.thirdparty.arouter.RouterManager
import java.util.ArrayList

object MentionFormatter {

    fun formatMentions(html: String?, color: Int? = null, list:ArrayList<AtEditText.UserNameId>? = null): SpannableStringBuilder {
        if (TextUtils.isEmpty(html)) {
            return SpannableStringBuilder("")
        }
        val builder = SpannableStringBuilder()
        for (str in splitMentions(html!!)) {
            if (str.contains("</a>")) {
                try {
                    val idFromPrefixEnd = str.indexOf("\">")
                    val uid = str.substring(0, idFromPrefixEnd)
                    val startIn = str.indexOf("@")
                    val endIn = str.indexOf("</a>")
                    val subStr = str.substring(startIn, endIn)
                    val spannalbe = SpannableStringBuilder(subStr)
                    spannalbe.setSpan(MentionSpan(uid, color), 0, subStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    val url = "<a href=\"/pages/mine/ucenter/index?code=501&userId=$uid\">$subStr</a>"
                    list?.add(AtEditText.UserNameId(subStr,url))
                    builder.append(spannalbe)

                    val tail = str.substring(str.indexOf("</a>") + 4, str.length)
                    builder.append(tail)
                } catch (t: Throwable) {
                    t.printStackTrace()
                    builder.append(str)
                }
            } else {
                builder.append(str)
            }
        }

        return builder
    }

    // Splits the text at both the "userId=" and the "user_id=" mention link prefixes.
    private fun splitMentions(html: String): List<String> {
        val list = arrayListOf<String>()
        // Text before the first link stays as the first piece, and it contains no id.
        val splited = html.split("<a href=\"/pages/mine/ucenter/index?code=501&userId=")
        splited.forEach {
            val secSpilt = it.split("<a href=\"/pages/mine/ucenter/index?code=501&user_id=")
            if (secSpilt.isNotEmpty()) {
                list.addAll(secSpilt)
            } else {
                list.add(it)
            }
        }
        return list
    }

    /**
     * Application context used to resolve span colours, so a MentionSpan does not depend on any
     * activity.
     */
    private val app:ShareApplication = ShareApplication.getInstance()

    class MentionSpan(private val userId: String, private val color: Int?): ClickableSpan() {
        override fun onClick(widget: View) {
            RouterManager.userHomeIndex(userId)
        }
        // color is treated as a colour resource id and resolved by ContextCompat.getColor. When it
        // is null, R.color.colorTheme is used.
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(app, color ?: R.color.colorTheme)
        }
    }
}
