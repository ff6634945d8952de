/*
 * Same as ImageMediaMapper, except that the second Media argument is 2 instead of 1.
 */
package com.rendator.android.modules.compose

import com.rendator.android.netdata.publish.Media
import io.reactivex.functions.Function

object MediaTypeTwoMapper : Function<String, Media> {
    override fun apply(t: String): Media {
        return Media(t, 2, 1)
    }

}
