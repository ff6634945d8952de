/*
 * A do-nothing Action, passed where an RxJava completion callback is required.
 */
package com.rendator.android.modules.order

import io.reactivex.functions.Action

internal object EmptyAction : Action {
    override fun run() {
    }

}
