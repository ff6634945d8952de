/*
 * RxJava Action whose run does nothing, for callback slots that need no work.
 */
package com.rendator.android.modules.compose

import io.reactivex.functions.Action

object EmptyAction : Action {
    override fun run() {
    }

}
