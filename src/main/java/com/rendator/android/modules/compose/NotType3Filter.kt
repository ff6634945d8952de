/*
 * Predicate that passes every integer except 3, dropping 3 from the stream.
 */
package com.rendator.android.modules.compose

import io.reactivex.functions.Predicate

object NotType3Filter : Predicate<Int> {
    override fun test(t: Int): Boolean {
        return t != 3
    }

}
