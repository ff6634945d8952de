/*
 * Function-typed supplier that builds a new Gson instance on every call, with nothing cached.
 */
package com.rendator.android.modules.compose

import com.google.gson.Gson

object GsonProvider : () -> Gson {
    override fun invoke(): Gson {
        return Gson()
    }

}
