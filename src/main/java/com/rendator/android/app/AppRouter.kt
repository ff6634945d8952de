/*
 * Turns string codes into navigation: in-app routes through ARouterAgent, WeChat mini programs, or
 * intents that open other apps. kkRouter and web send logged-out users to the login screen instead
 * of login-gated pages. skip chooses a target by action type, and gotoOtherApp opens an explicit
 * component of another package. Codes that match no branch do nothing.
 */
package com.rendator.android.app

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast

import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.tencent.WXApi
import com.rendator.support.utils.SupportActivityUtils

/**
 * 页面路由
 */
object AppRouter {

  fun kkRouter(jumpType: String) {
    // There is no else branch, so an unknown jumpType is ignored.
    when (jumpType) {
      "xiangdong" -> ARouterAgent.build("/app/sharing_go").navigation()
      "story" -> ARouterAgent.build("/app/story_index").navigation()
      "tuan" -> ARouterAgent.build("/app/group_buy").navigation()
      "songshu" -> if (DataCenter.isLogin()) {
        ARouterAgent.build("/app/webview_index")
                .withString("url", "https://promo.example/activity/books/promo")
                .withString("title", "送书")
                .withString("type", "songshu")
                .navigation()
      } else {
        SupportActivityUtils.startLoginActivity()
      }
      "signin" -> ARouterAgent.build("/app/main").withInt("position",2).navigation()

    }

  }

  fun skip(context: Context, action: String, path: String) {
    when (action) {
      "url" -> {
        // "url" and "active" are handled the same way, by resolving the path code through
        // ARouterAgent.
        ARouterAgent.navigateByPathCode(path)
      }
      "mp" -> {
        WXApi.openMiniProject(path)
      }
      "active" -> {
        ARouterAgent.navigateByPathCode(path)
      }
      "app" -> {
        //other app
        try {
          val uri = Uri.parse(path)
          val intent = Intent(Intent.ACTION_VIEW, uri)
          // NEW_TASK is required when the context is not an Activity, such as an application
          // context.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          context.startActivity(intent)
        } catch (e: Exception) {
          // Any failure, including no installed app able to handle the URI, ends in this toast
          // rather than a crash.
          Toast.makeText(context, "未安装相关应用", Toast.LENGTH_SHORT).show()
        }
      }
    }
  }

  private fun getQueryMap(str: String): Map<String, String> {
    //查询字符串 a=1&b=2 转换为Map值
    var str: String? = str
    if (TextUtils.isEmpty(str)) {
      return HashMap()
    }
    val split = str!!.split("?")
    // Only the text after the first "?" is kept. For example, "page?a=1&b=2" becomes "a=1&b=2",
    // and a string without "?" is used whole.
    if (str.contains("?") && split.size >= 2)
      str = split[1]
    // dropLastWhile removes empty trailing pieces, such as the one left by a final "&".
    val strSplit = str.split("&").dropLastWhile { it.isEmpty() }.toTypedArray()
    val queryMap = HashMap<String, String>()
    for (s in strSplit) {
      // For "a=1", the key is "a" and the value is "1"; a later duplicate key overwrites the
      // earlier one.
      val key = s.split("=").dropLastWhile { it.isEmpty() }.toTypedArray()[0]
      val value = s.split("=").toTypedArray()[1]
      queryMap.put(key, value)
    }
    return queryMap
  }

  /**
   * Shows the page in the shared webview route only for logged-in users; type and title default to
   * empty strings.
   */
  fun web(url: String, type: String? = "", title: String? = "") {
    if (DataCenter.isLogin()) {
      ARouterAgent.build("/app/webview_index")
              .withString("url", url)
              .withString("title", title)
              .withString("type", type)
              .navigation()
    } else {
      SupportActivityUtils.startLoginActivity()
    }
  }

  fun startActivity(url: String?) {
    // A null or empty route is ignored without navigating.
    url?.takeIf { url.isNotEmpty() }?.let {
      ARouterAgent.build(url)
              .navigation()
    }
  }

  fun gotoOtherApp(context: Context, pakageName: String, cls: String) {
    try {
      val intent = Intent(Intent.ACTION_MAIN)
      val cn = ComponentName(pakageName, cls)
      intent.addCategory(Intent.CATEGORY_LAUNCHER)
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      intent.component = cn
      // Only ActivityNotFoundException is caught, so other exceptions from startActivity reach the
      // caller.
      context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
    }
  }

}
