/*
 * A no-op RxJava Action, passed where a completion callback is required.
 */
package com.rendator.android.modules.hongtaoK

import io.reactivex.functions.Action

internal object EmptyAction : Action {
    override fun run() {
    }
}
