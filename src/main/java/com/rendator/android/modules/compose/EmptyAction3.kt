package com.rendator.android.modules.compose

import io.reactivex.functions.Action

object EmptyAction3 : Action {
    override fun run() {
    }

}
