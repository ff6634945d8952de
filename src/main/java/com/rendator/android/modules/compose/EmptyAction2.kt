package com.rendator.android.modules.compose

import io.reactivex.functions.Action

object EmptyAction2 : Action {
    override fun run() {}
}
