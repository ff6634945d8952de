/*
 * Opens the debug screen through ARouter on a long-press and consumes the event.
 */
package com.rendator.android.modules.concerns

import android.view.View
import com.rendator.support.thirdparty.arouter.ARouterAgent

internal object AboutUsDebugLongClickListener : View.OnLongClickListener{

  override fun onLongClick(v: View?): Boolean {
    ARouterAgent.build("/support/debug").navigation()
    return true
  }
}
