package com.rendator.android.modules.compose

import io.reactivex.functions.Action

object EmptyAction4 : Action {
    override fun run() {
    }

}
