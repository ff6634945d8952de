/*
 * Rx consumer that puts each received item into the disk cache under its one fixed key, the same
 * way CacheWriter does.
 */
package com.rendator.android.network.api2

import com.rendator.support.thirdparty.disk.DiskLruCacheHelper
import io.reactivex.functions.Consumer
import java.io.Serializable

class CacheWriterSecond(val helper: DiskLruCacheHelper, val key: String) : Consumer<Any> {
    override fun accept(it: Any) {
        // A non-Serializable item fails this cast with ClassCastException before put runs.
        helper.put(key, it as Serializable)
    }
}
