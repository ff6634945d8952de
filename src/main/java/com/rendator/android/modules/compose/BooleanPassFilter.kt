/*
 * RxJava predicate that lets an item through only when it is true.
 */
package com.rendator.android.modules.compose

import io.reactivex.functions.Predicate

object BooleanPassFilter : Predicate<Boolean> {
    override fun test(flag: Boolean): Boolean {
        return flag == true
    }
}
